// Stand-in for the audio content SDK's Schedule: one programme of a radio's day, which the player can play back.
package com.ximalaya.ting.android.opensdk.model.live.schedule;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;

public class Schedule extends PlayableModel {
    /**
     * "HH:mm"; the day's last programme ends at "00:00".
     */
    private String startTime;
    private String endTime;
    private Program relatedProgram;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Program getRelatedProgram() {
        return relatedProgram;
    }

    public void setRelatedProgram(Program relatedProgram) {
        this.relatedProgram = relatedProgram;
    }
}
