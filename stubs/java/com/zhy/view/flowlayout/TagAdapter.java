// Stand-in for FlowLayout's TagAdapter: makes the view of each tag for a TagFlowLayout from a list.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /**
     * The view of the tag at this position; parent is the layout it will be added to.
     */
    public abstract View getView(FlowLayout parent, int position, T t);
}
