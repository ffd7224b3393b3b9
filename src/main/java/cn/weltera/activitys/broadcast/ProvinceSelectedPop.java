/*
 * Shows province names as a four-column grid of tags in a full-screen popup, with the tag at the
 * selected index highlighted, and reports taps to a TagOnClickListener. setProvinceNameList swaps
 * in a new list and selection and rebuilds the grid. A tag tap reports its index and name, and a
 * tap on the recycler_view area reports a dismiss request; the popup does not close itself on
 * either.
 */
package cn.weltera.activitys.broadcast;

import android.graphics.Color;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.weltera.R;

import com.android.baseLib.BaseActivity;
import com.android.baseLib.popup.MyPopupWindow;
import com.android.baseLib.view.FindViewId;

import java.util.ArrayList;
import java.util.List;

public class ProvinceSelectedPop extends MyPopupWindow {
    @FindViewId(id = R.id.radio_station)
    private GridLayout mGridLayout;
    private TagOnClickListener mTagListener;
    private List<String> provinceNameList = new ArrayList<>();
    /**
     * An index outside the list, such as -1, leaves every tag unselected.
     */
    private int selectedIndex;
    @FindViewId(id = R.id.recycler_view)
    private View recyclerView;

    public void setmTagListener(TagOnClickListener mTagListener) {
        this.mTagListener = mTagListener;
    }

    public ProvinceSelectedPop(BaseActivity context) {
        super(context);
        setContentView(R.layout.popwindow_provice_select, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // At this point the list is empty, so this call only clears the grid.
        initView();
    }

    /**
     * Keeps the given list itself. Each call to initView replaces the tags in mGridLayout with a
     * full new set.
     */
    public void setProvinceNameList(List<String> provinceNameList, int selected) {
        this.provinceNameList = provinceNameList;
        this.selectedIndex = selected;
        initView();
    }

    private void initView() {
        // Clearing first keeps repeated calls from stacking a second set of tags.
        mGridLayout.removeAllViews();
        for (int i = 0; i < provinceNameList.size(); i++) {
            View layout = mInflater.inflate(R.layout.item_province_tag, null);
            TextView tagV = layout.findViewById(R.id.tag_tv);
            tagV.setText("" + provinceNameList.get(i));
            if (i == selectedIndex) {
                tagV.setBackgroundResource(R.drawable.shape_province_tag_selected);
                tagV.setTextColor(Color.parseColor("#ffffff"));
            } else {
                tagV.setBackgroundResource(R.drawable.shape_province_tag_unselected);
                tagV.setTextColor(Color.parseColor("#333333"));
            }

            // Index i goes to row i / 4 and column i % 4, so index 9 lands in row 2, column 1;
            // weight 1 with zero width and height makes the cells share the space equally.
            GridLayout.Spec rowSpec = GridLayout.spec(i / 4, 1f);
            GridLayout.Spec columnSpec = GridLayout.spec(i % 4, 1f);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
            params.height = 0;
            params.width = 0;
            mGridLayout.addView(layout, params);

            final int finalI = i;
            tagV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTagListener != null) {
                        mTagListener.OnTagClick(finalI, provinceNameList.get(finalI));
                    }
                }
            });
            // Set inside the loop, so it is reassigned once per tag, and with an empty list this
            // code attaches no listener to it.
            recyclerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTagListener != null) {
                        mTagListener.OnDismissClick();
                    }
                }
            });
        }
    }

    /**
     * OnTagClick receives a tag's position in the list with its name, and OnDismissClick is called
     * for taps outside the tags.
     */
    public interface TagOnClickListener {
        void OnTagClick(int index, String provinceName);

        void OnDismissClick();
    }

}
