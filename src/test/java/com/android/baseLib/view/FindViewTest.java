/*
 * Checks that FindView.init fills @FindViewId fields from a view tree by id, including private
 * fields and a field declared in a superclass. A field whose id has no view is left null.
 */
package com.android.baseLib.view;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.baseLib.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FindViewTest {
    /**
     * The id-1 field sits only in the superclass, so filling it requires the lookup to walk up the
     * class hierarchy.
     */
    static class Base {
        @FindViewId(id = 1) TextView inherited;
    }

    static class Target extends Base {
        @FindViewId(id = 2) private TextView own;
        /**
         * No view with id 3 is added, so this field must stay null rather than make init fail.
         */
        @FindViewId(id = 3) private TextView absent;
    }

    @Test
    public void fillsAnnotatedFieldsOfClassAndSuperclasses() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        TextView one = new TextView(root.getContext());
        TextView two = new TextView(root.getContext());
        // Views built in code have no id until one is set, so ids 1 and 2 are given by hand.
        one.setId(1);
        two.setId(2);
        root.addView(one);
        root.addView(two);
        Target target = new Target();
        FindView.init(target, root);
        assertSame(one, target.inherited);
        assertSame(two, target.own);
        assertNull(target.absent);
    }
}
