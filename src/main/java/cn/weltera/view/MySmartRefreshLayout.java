package cn.weltera.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 刷新控件，刷新和加载更多用同一个方法结束
 */
public class MySmartRefreshLayout extends SmartRefreshLayout {

    public MySmartRefreshLayout(Context context) {
        super(context);
    }

    public MySmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * kind 0 ends a refresh and any other kind (the screens pass 1) ends a load-more, as succeeded
     * or failed; noMoreData then sets or clears the no-more-data state either way.
     */
    public void finish(int kind, boolean success, boolean noMoreData) {
        if (kind == 0) {
            finishRefresh(success);
        } else {
            finishLoadMore(success);
        }
        setNoMoreData(noMoreData);
    }
}
