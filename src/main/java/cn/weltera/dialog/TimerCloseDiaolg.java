/*
 * Bottom-sheet list of sleep-timer choices that tells the player when to pause and saves the
 * choice. initData builds the rows: cancel, then a "finish current track" row for albums only,
 * then the 10 to 90 minute delays, each carrying a duration from CacheTimerCloseData. Tapping a
 * row's icon works out a pause time, passes it to pausePlayInMillis, marks only that row selected,
 * saves its index and posts an album or radio clock event. rebackTimerList resets the selection to
 * the cancel row without calling the player.
 */
package cn.weltera.dialog;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltera.R;
import cn.weltera.cache.CacheTimerCloseData;
import cn.weltera.entitiy.TimerBean;
import cn.weltera.event.AlbumClockEvent;
import cn.weltera.event.RadioClockEvent;
import cn.weltera.view.MySmartRefreshLayout;

import com.android.baseLib.BaseActivity;
import com.android.baseLib.BaseDialog;
import com.android.baseLib.util.PrintLogUtil;
import com.android.baseLib.view.FindViewId;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TimerCloseDiaolg extends BaseDialog implements OnRefreshLoadMoreListener {
    private BaseQuickAdapter<TimerBean, BaseViewHolder> mAdapter;
    /**
     * The adapter wraps this same list, so changing a row's selected flag shows after a redraw.
     */
    private List<TimerBean> timerStrList;

    @FindViewId(id = R.id.refreshLayout)
    private MySmartRefreshLayout mRefreshLayout;
    @FindViewId(id = R.id.recycler)
    private RecyclerView recyclerView;
    @FindViewId(id = R.id.close)
    private TextView closeTv;
    /**
     * When true, the "finish current track" row is left out, so every later row moves up one
     * index, e.g. position 1 is the 10-minute row for radio but the finish-track row for albums.
     */
    private boolean isRadio = true;

    private XmPlayerManager xmPlayerManager;

    public TimerCloseDiaolg(BaseActivity context, final XmPlayerManager xmPlayerManager, boolean isRadio) {
        super(context);
        timerStrList = new ArrayList<>();
        this.xmPlayerManager = xmPlayerManager;
        this.isRadio = isRadio;
        // Reuses the album list layout, which supplies the refresh layout, recycler and close ids
        // bound above.
        setContentView(R.layout.dialog_program_album, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.BOTTOM);
        // Must run after isRadio is set, because isRadio decides how many rows there are, and
        // before the adapter is built over the list.
        initData();
        mRefreshLayout.setOnLoadMoreListener(this);
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new BaseQuickAdapter<TimerBean, BaseViewHolder>(R.layout.item_timer_selected, timerStrList) {

            @Override
            protected void convert(BaseViewHolder helper, TimerBean item) {

                helper.setText(R.id.tv_timer, item.getTimerStr());
                ImageView img_selected = helper.getView(R.id.selected_img);

                img_selected.setImageResource(item.isSelected() ? R.drawable.ic_radiobutton_selected :
                        R.drawable.ic_radiobutton_unselected);
                // Captured at bind time; the loop below compares every row index against it.
                final int position = helper.getAdapterPosition();
                img_selected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long closeTime;
                        for (int i = 0; i < timerStrList.size(); i++) {
                            // For an album, tapping position 2 gives the current time plus that
                            // row's stored duration; for radio, position 1 skips the finish-track
                            // branch because of the !isRadio check and uses its duration the same
                            // way.
                            if (i == position) {
                                // 取消定时关闭
                                if (position == 0) {
                                    closeTime = 0l;

                                } else if (position == 1 && !TimerCloseDiaolg.this.isRadio) {
                                    //播放完本集
                                    closeTime = -1;
                                } else {
                                    // 关闭的时间点
                                    closeTime = System.currentTimeMillis() + timerStrList.get(i).getTimerlong();
                                }
                                PrintLogUtil.log("<<定时关闭:>>closeTime:" + closeTime);
                                // Receives 0 for cancel, -1 for finishing the current album track,
                                // or an absolute time in milliseconds.
                                xmPlayerManager.pausePlayInMillis(closeTime);
                                timerStrList.get(position).setSelected(true);


                                // 保存定时关闭的位置
                                CacheTimerCloseData.saveTimeIndex(position, TimerCloseDiaolg.this.isRadio);
                                // Albums and radio post different event types, each carrying the
                                // row index just saved.
                                if (!TimerCloseDiaolg.this.isRadio) {
                                    EventBus.getDefault().post(new AlbumClockEvent(position));
                                } else {
                                    EventBus.getDefault().post(new RadioClockEvent(position));
                                }


                            } else {
                                timerStrList.get(i).setSelected(false);
                            }
                        }

                        // Redraws every row so the old selection's icon turns off and the new
                        // one's turns on.
                        mAdapter.notifyDataSetChanged();

                    }
                });
            }
        };

        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 新的专辑，活着电台 请回复到最初的状态
     */
    public void rebackTimerList() {
        // Selects row 0, the cancel row, and clears the rest; only the on-screen state changes,
        // and any exception is printed and ignored.
        try {
            for (int i = 0; i < timerStrList.size(); i++) {
                if (i == 0) {
                    timerStrList.get(i).setSelected(true);
                } else {
                    timerStrList.get(i).setSelected(false);
                }
            }
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void initData() {
        // Every row starts unselected, so no icon is checked until a tap or rebackTimerList.
        timerStrList.add(new TimerBean("取消定时关闭", false, CacheTimerCloseData.tiemrs[0]));
        if (!isRadio) {
            timerStrList.add(new TimerBean("播放完当前声音", false, CacheTimerCloseData.tiemrs[1]));
        }
        timerStrList.add(new TimerBean("10分钟后", false, CacheTimerCloseData.tiemrs[2]));
        timerStrList.add(new TimerBean("20分钟后", false, CacheTimerCloseData.tiemrs[3]));
        timerStrList.add(new TimerBean("30分钟后", false, CacheTimerCloseData.tiemrs[4]));
        timerStrList.add(new TimerBean("60分钟后", false, CacheTimerCloseData.tiemrs[5]));
        timerStrList.add(new TimerBean("90分钟后", false, CacheTimerCloseData.tiemrs[6]));
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Ends the load-more state at once; this list never loads more rows.
        mRefreshLayout.finish(1, true, false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        mRefreshLayout.finish(0, true, false);
    }
}
