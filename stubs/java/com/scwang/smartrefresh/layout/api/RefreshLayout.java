// Stand-in for SmartRefreshLayout's RefreshLayout: what a refresh layout offers its listeners and owners.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout {

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    /**
     * Starts a refresh as if the user had pulled, on the main looper's next turn; false when a
     * refresh or load-more is already running.
     */
    boolean autoRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore(boolean success);

    /**
     * While set, no load-more starts and the footer says there is no more data.
     */
    RefreshLayout setNoMoreData(boolean noMoreData);
}
