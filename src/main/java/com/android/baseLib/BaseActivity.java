/*
 * Base activity that adds itself to the live-activity list on create and removes itself on
 * destroy, fills the @FindViewId fields whenever a layout is set, and keeps one fragment visible
 * in a container at a time. setDefaultFragment records the first fragment; switchFragment then
 * hides the recorded one and shows or adds the new one. Hidden fragments stay added, so they keep
 * their state.
 */
package com.android.baseLib;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;

import com.android.baseLib.manager.MyActivityManager;
import com.android.baseLib.view.FindView;

/**
 * 基础Activity：注入@FindViewId控件，管理Fragment的切换
 */
public class BaseActivity extends AppCompatActivity {

    public BaseActivity mActivity;
    public LayoutInflater mInflater;

    /**
     * The fragment now shown by setDefaultFragment or switchFragment.
     */
    private Fragment mCurrentFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mInflater = LayoutInflater.from(this);
        MyActivityManager.getInstance().add(this);
    }

    /**
     * Sets the layout and then fills the @FindViewId fields from it.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after super, so the decor view already holds the inflated layout when the fields
        // are filled.
        FindView.init(this, getWindow().getDecorView());
    }

    /**
     * 设置默认显示的Fragment
     */
    public void setDefaultFragment(Fragment fragment, int containerId) {
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
        // Recorded so the first switchFragment call knows which fragment to hide.
        mCurrentFragment = fragment;
    }

    /**
     * 切换Fragment：已添加的只显示，未添加的先添加，当前的隐藏
     */
    public void switchFragment(Fragment fragment, int containerId) {
        // Switching to the fragment already shown would hide it and show it again in one
        // transaction; returning early leaves it as it is.
        if (fragment == mCurrentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        // isAdded chooses between show and add, so a fragment is added to the container only once
        // and keeps its views while it is hidden.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment);
        }
        transaction.commit();
        mCurrentFragment = fragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing it here keeps the manager's list limited to activities that are still alive.
        MyActivityManager.getInstance().remove(this);
    }
}
