// Stand-in for the audio content SDK's ScheduleList: a radio's programmes of one weekday.
package com.ximalaya.ting.android.opensdk.model.live.schedule;

import java.util.ArrayList;
import java.util.List;

public class ScheduleList {
    private List<Schedule> mScheduleList = new ArrayList<>();

    public List<Schedule> getmScheduleList() {
        return mScheduleList;
    }

    public void setmScheduleList(List<Schedule> mScheduleList) {
        this.mScheduleList = mScheduleList;
    }
}
