package com.android.baseLib;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.baseLib.view.FindView;

/**
 * 基础Fragment，所在的Activity须为BaseActivity
 */
public class BaseFragment extends Fragment {

    public BaseActivity mActivity;
    public LayoutInflater mInflater;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (BaseActivity) context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Inflates the layout and fills the @FindViewId fields from it. Call it from onCreateView and
     * return the view it gives.
     */
    public View setContentView(LayoutInflater inflater, int layoutId, ViewGroup container, boolean attachToRoot) {
        View view = inflater.inflate(layoutId, container, attachToRoot);
        FindView.init(this, view);
        return view;
    }
}
