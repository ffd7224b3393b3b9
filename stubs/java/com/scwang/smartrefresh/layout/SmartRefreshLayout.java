// Stand-in for SmartRefreshLayout: a layout around one content view that refreshes on a pull down or autoRefresh() and loads more on a pull up or when the content list scrolls to its end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * The first child that is not the layout's own header or footer is the content. The header text
 * sits above the content and slides in with it while pulling or refreshing; the footer text takes
 * a line below the content while loading, after a load and while there is no more data.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int PULLING_DOWN = 1;
    private static final int PULLING_UP = 2;
    private static final int REFRESHING = 3;
    private static final int LOADING = 4;
    /**
     * How long "done" or "failed" stays on show after a refresh or load-more ends.
     */
    private static final long MESSAGE_TIME = 500;

    private final TextView mHeader;
    private final TextView mFooter;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private final int mTriggerDistance;
    private View mContent;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private int mState = IDLE;
    private boolean mNoMoreData;
    private String mHeaderMessage;
    private String mFooterMessage;
    private float mDownY;
    private float mPull;

    private final Runnable mAutoRefresh = new Runnable() {
        @Override
        public void run() {
            if (mState != REFRESHING && mState != LOADING) {
                startRefresh();
            }
        }
    };

    private final Runnable mLoadMoreAtEnd = new Runnable() {
        @Override
        public void run() {
            if (mState == IDLE && mLoadMoreListener != null && !mNoMoreData) {
                startLoadMore();
            }
        }
    };

    private final Runnable mHideHeaderMessage = new Runnable() {
        @Override
        public void run() {
            mHeaderMessage = null;
            update();
        }
    };

    private final Runnable mHideFooterMessage = new Runnable() {
        @Override
        public void run() {
            mFooterMessage = null;
            update();
        }
    };

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Posted, so the listener does not change the list in the middle of a scroll.
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                mHandler.post(mLoadMoreAtEnd);
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * density);
        mHeader = newStateText(context, density);
        mFooter = newStateText(context, density);
        addView(mHeader);
        addView(mFooter);
        update();
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mState == REFRESHING || mState == LOADING) {
            return false;
        }
        mHandler.removeCallbacks(mAutoRefresh);
        mHandler.post(mAutoRefresh);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (mState == REFRESHING) {
            mState = IDLE;
            mHeaderMessage = success ? "刷新完成" : "刷新失败";
            mHandler.removeCallbacks(mHideHeaderMessage);
            mHandler.postDelayed(mHideHeaderMessage, MESSAGE_TIME);
            update();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (mState == LOADING) {
            mState = IDLE;
            mFooterMessage = success ? "加载完成" : "加载失败";
            mHandler.removeCallbacks(mHideFooterMessage);
            mHandler.postDelayed(mHideFooterMessage, MESSAGE_TIME);
            update();
        }
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        update();
        return this;
    }

    private void startRefresh() {
        mState = REFRESHING;
        mHandler.removeCallbacks(mHideHeaderMessage);
        mHeaderMessage = null;
        update();
        // The state is set first: listeners often finish the refresh before they return.
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mState = LOADING;
        mHandler.removeCallbacks(mHideFooterMessage);
        mFooterMessage = null;
        update();
        mLoadMoreListener.onLoadMore(this);
    }

    /**
     * Brings the header and footer texts, their visibility and the content's slide in line with
     * the state.
     */
    private void update() {
        boolean headerShown = mState == PULLING_DOWN || mState == REFRESHING || mHeaderMessage != null;
        if (mState == PULLING_DOWN) {
            mHeader.setText(mPull >= mTriggerDistance ? "释放立即刷新" : "下拉可以刷新");
        } else if (mState == REFRESHING) {
            mHeader.setText("正在刷新...");
        } else if (mHeaderMessage != null) {
            mHeader.setText(mHeaderMessage);
        }
        mHeader.setVisibility(headerShown ? VISIBLE : INVISIBLE);
        slideContent();

        String footerText;
        if (mState == LOADING) {
            footerText = "正在加载...";
        } else if (mState == PULLING_UP) {
            footerText = mPull >= mTriggerDistance ? "释放立即加载" : "上拉加载更多";
        } else if (mNoMoreData) {
            footerText = "没有更多数据了";
        } else {
            footerText = mFooterMessage;
        }
        if (footerText != null) {
            mFooter.setText(footerText);
        }
        mFooter.setVisibility(footerText != null ? VISIBLE : GONE);
    }

    /**
     * Slides the header and the content down by the pull, or by the header's height while the
     * header is on show.
     */
    private void slideContent() {
        float offset = mState == PULLING_DOWN ? mPull : mHeader.getVisibility() == VISIBLE ? mHeader.getHeight() : 0;
        mHeader.setTranslationY(offset);
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    /**
     * The content view; a RecyclerView content also starts a load-more when scrolled to its end.
     */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                if (child != mContent) {
                    mContent = child;
                    if (child instanceof RecyclerView) {
                        ((RecyclerView) child).addOnScrollListener(mScrollListener);
                    }
                }
                return child;
            }
        }
        return null;
    }

    /**
     * Starts a pull once the finger has moved past the touch slop, down when the content is at its
     * top and up when it is at its end.
     */
    private void startPullIfDragged(float dy) {
        if (mState != IDLE || Math.abs(dy) <= mTouchSlop) {
            return;
        }
        View content = getContent();
        if (content == null) {
            return;
        }
        if (dy > 0 && mRefreshListener != null && !content.canScrollVertically(-1)) {
            mState = PULLING_DOWN;
        } else if (dy < 0 && mLoadMoreListener != null && !mNoMoreData && !content.canScrollVertically(1)) {
            mState = PULLING_UP;
        } else {
            return;
        }
        mPull = 0;
        update();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startPullIfDragged(ev.getY() - mDownY);
                break;
            default:
                break;
        }
        return mState == PULLING_DOWN || mState == PULLING_UP;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                startPullIfDragged(dy);
                if (mState == PULLING_DOWN) {
                    mPull = Math.max(0, dy - mTouchSlop) / 2;
                    update();
                } else if (mState == PULLING_UP) {
                    mPull = Math.max(0, -dy - mTouchSlop) / 2;
                    update();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP && mPull >= mTriggerDistance;
                int pulled = mState;
                if (pulled == PULLING_DOWN || pulled == PULLING_UP) {
                    mState = IDLE;
                    mPull = 0;
                    if (release && pulled == PULLING_DOWN) {
                        startRefresh();
                    } else if (release) {
                        startLoadMore();
                    } else {
                        update();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(mHeader, widthMeasureSpec, heightMeasureSpec);
        int footerHeight = 0;
        if (mFooter.getVisibility() != GONE) {
            measureChild(mFooter, widthMeasureSpec, heightMeasureSpec);
            footerHeight = mFooter.getMeasuredHeight();
        }
        int contentWidth = 0;
        int contentHeight = 0;
        View content = getContent();
        if (content != null && content.getVisibility() != GONE) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, footerHeight);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            contentWidth = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            contentHeight = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int width = Math.max(contentWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        int height = Math.max(contentHeight + footerHeight + getPaddingTop() + getPaddingBottom(),
                getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        mHeader.layout(left, top - mHeader.getMeasuredHeight(), right, top);
        View content = getContent();
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int contentLeft = left + lp.leftMargin;
            int contentTop = top + lp.topMargin;
            content.layout(contentLeft, contentTop, contentLeft + content.getMeasuredWidth(),
                    contentTop + content.getMeasuredHeight());
        }
        if (mFooter.getVisibility() != GONE) {
            mFooter.layout(left, bottom - mFooter.getMeasuredHeight(), right, bottom);
        }
        // The header's height is known only now, and a refresh shows it by that height.
        slideContent();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    private static TextView newStateText(Context context, float density) {
        TextView text = new TextView(context);
        int padding = (int) (12 * density);
        text.setPadding(0, padding, 0, padding);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setTextColor(0xFF999999);
        text.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return text;
    }
}
