/*
 * Shows one radio station's schedule for a chosen weekday in a list, and decides for each row
 * whether it can be played back, is live or has not started. The host calls setRadioData first.
 * onCreateView then binds the adapter and asks CommonRequest.getSchedules for that station and
 * weekday, and the success callback swaps in a new mScheduleList and re-attaches the adapter. The
 * row renderer and the click handler both read the shared mScheduleList, mDayIndex and
 * programName. For day index 2 they repeat the same time test, so a row's label matches what a tap
 * on it does.
 */
package cn.weltera.activitys.playdetails;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.weltera.R;

import com.android.baseLib.BaseFragment;
import com.android.baseLib.util.PrintToastUtil;
import com.android.baseLib.util.TimeUtil;
import com.android.baseLib.view.FindViewId;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电台节目列表
 */
public class RadioProgramFragment extends BaseFragment{

    @FindViewId(id = R.id.listview)
    private ListView listView;

    private String mRadioId;       //当前的电台id
    /**
     * Sent as the request's weekday parameter.
     */
    private String dayWeek;
    private String programName;
    private Radio mRadio;
    /**
     * Selects row and click behaviour: 1 lets every item play back, 3 treats every item as not
     * started, and 2 compares each item with the current time. With any other value no state is
     * set and a tap only logs the analytics event.
     */
    private int mDayIndex;

    /**
     * Starts empty, so getCount is 0 until the request returns; on success the whole list is
     * replaced.
     */
    private List<Schedule> mScheduleList = new ArrayList<>();

    /**
     * 设置电台数据
     * @param radio
     * @param dayWeek
     * @param dayIndex
     */
    public void setRadioData(Radio radio, String dayWeek, int dayIndex){
        // Must run before onCreateView, because initData reads mRadioId and dayWeek when the view
        // is created; radio must not be null.
        this.mRadio = radio;
        this.dayWeek = dayWeek;
        this.mDayIndex = dayIndex;
        // The id becomes text by string concatenation because the request map holds strings.
        mRadioId = radio.getDataId() + "";
        // The programme the station is airing; a today row counts as live only if its programme
        // name equals this.
        programName = radio.getProgramName();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(inflater,R.layout.fragment_radio_program,container,false);
        // initView uses listView, so it runs after the layout is set; initData then starts the
        // asynchronous request.
        initView();
        initData();
        return view;
    }

    private void initView(){
        // The adapter reads mScheduleList on each call, so the list shows empty until the request
        // succeeds.
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击节目，按日期播放回听或给出提示
                MobclickAgent.onEvent(mActivity, "android_click_listenback");
                // The host activity must be a RadioPlayDetailActivity or this cast throws; the
                // local name hides the field of the same name.
                RadioPlayDetailActivity mActivity = (RadioPlayDetailActivity) RadioProgramFragment.this.mActivity;
                // Past day: the whole list is passed along with the tapped position to start
                // playback.
                if(mDayIndex == 1) {
                    mActivity.playSchedueData(mScheduleList, position);
                }else if(mDayIndex == 3){
                    PrintToastUtil.showToast("该节目还未开始");
                }else if(mDayIndex == 2){
                    Schedule schedule = mScheduleList.get(position);
                    String mName = schedule.getRelatedProgram().getProgramName();
                    // Now, formatted with TimeUtil.HOUR so it can be compared with the schedule's
                    // start and end strings.
                    String cur_time = TimeUtil.getDateToString(System.currentTimeMillis(), TimeUtil.HOUR);
                    String startTime = schedule.getStartTime();
                    String runTime = schedule.getEndTime();

                    // As in the row label, an item is live only while the present time lies
                    // between its start and its end; the day's last item ends at 23:59.
                    if (runTime.equals("00:00") && position == mScheduleList.size() - 1){
                        runTime = "23:59";
                    }
                    // A false startResult is treated below as not yet started; endResult compares
                    // the possibly adjusted end time with now.
                    boolean startResult = TimeUtil.compareHourTime(cur_time,startTime);
                    boolean endResult = TimeUtil.compareHourTime(runTime,cur_time);

                    // Live also needs the name match. A row whose start test passes but whose name
                    // differs, or whose end test fails, falls through to playback.
                    if(programName.equals(mName) && startResult && endResult){
                        //当前正在直播的节目
                        PrintToastUtil.showToast("该节目正在直播中");
                    }else if(!startResult){
                        //尚未开始的节目
                        PrintToastUtil.showToast("该节目还未开始");
                    }else{
                        //播放回听
                        mActivity.playSchedueData(mScheduleList, position);
                    }
                }


            }
        });
    }

    /**
     * Rows are built from mScheduleList at draw time; getItem returns the position, not the
     * Schedule, so code that needs the Schedule indexes mScheduleList itself.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mScheduleList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Holder pattern: a new row inflates and stores its holder in the tag, and a recycled
            // row reuses that holder.
            if(convertView == null ){
                convertView = mInflater.inflate(R.layout.item_program,null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            Schedule schedule = mScheduleList.get(position);
            String mName = schedule.getRelatedProgram().getProgramName();
            holder.programNameTv.setText(mName);
            holder.programTimeTv.setText(schedule.getStartTime() + " ~ " + schedule.getEndTime());
            // Reset on every bind because the live branch shrinks the text to 12 and rows are
            // recycled.
            holder.programStateTv.setTextSize(14);

            if(mDayIndex == 1){
                //历史节目
                holder.programStateTv.setVisibility(View.VISIBLE);
                holder.programStateTv.setTextColor(Color.parseColor("#8A8A8A"));
                holder.programStateTv.setBackgroundColor(Color.parseColor("#FFFFFF"));

            }else if(mDayIndex == 3){
                //未来节目
                holder.programStateTv.setVisibility(View.GONE);

            }else if(mDayIndex == 2){
                //当天节目
                holder.programStateTv.setVisibility(View.VISIBLE);
                String cur_time = TimeUtil.getDateToString(System.currentTimeMillis(), TimeUtil.HOUR);
                String startTime = schedule.getStartTime();
                String runTime = schedule.getEndTime();

                // Same substitution of 23:59 for a final 00:00 as in the click handler, so labels
                // and taps agree.
                if (runTime.equals("00:00") && position == mScheduleList.size() - 1){
                    runTime = "23:59";
                }

                boolean startResult = TimeUtil.compareHourTime(cur_time,startTime);
                boolean endResult = TimeUtil.compareHourTime(runTime,cur_time);

                // && 为与， || 为或
                if(programName.equals(mName) && startResult && endResult){
                    //当前正在直播的节目
                    holder.programStateTv.setVisibility(View.VISIBLE);
                    holder.programStateTv.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.programStateTv.setBackgroundColor(Color.parseColor("#FA4B48"));
                    holder.programStateTv.setText("直播");
                    holder.programStateTv.setTextSize(12);

                }else if(!startResult){
                    //尚未开始的节目
                    holder.programStateTv.setVisibility(View.GONE);

                }else{
                    //可回听的节目
                    holder.programStateTv.setText("回听");
                    holder.programStateTv.setVisibility(View.VISIBLE);
                    holder.programStateTv.setTextColor(Color.parseColor("#8A8A8A"));
                    holder.programStateTv.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }

            }

            return convertView;
        }

        // Caches one row's three text views so getView does not look them up on each bind.
        class ViewHolder{
            private TextView programNameTv;
            private TextView programTimeTv;
            private TextView programStateTv;

            public ViewHolder(View view) {
                programNameTv = view.findViewById(R.id.tv_program_name);
                programTimeTv = view.findViewById(R.id.tv_program_time);
                programStateTv = view.findViewById(R.id.tv_program_state);
            }
        };
    };

    private void initData(){
        // Request parameters are the station id and the weekday, both set by setRadioData.
        Map<String, String> map = new HashMap<>();
        map.put("radio_id", mRadioId);
        map.put("weekday", dayWeek);
        // Only the success path updates the list. On error the list stays as it was, usually
        // empty, and a toast says so.
        CommonRequest.getSchedules(map, new IDataCallBack<ScheduleList>() {
            @Override
            public void onSuccess(@Nullable ScheduleList scheduleList) {
                // Replacing the field is enough, because the adapter and the click handler always
                // read the current field.
                mScheduleList = scheduleList.getmScheduleList();
                // Setting the adapter again makes the ListView re-read getCount and redraw its
                // rows.
                listView.setAdapter(adapter);
            }

            @Override
            public void onError(int i, String s) {
                PrintToastUtil.showToast("数据获取失败");
            }
        });
    }
}
