/*
 * One timer choice pairing a display string with a long value and a selection flag.
 */
package cn.weltera.entitiy;

public class TimerBean {
    private String timerStr;
    /**
     * The false initializer is always overwritten, since the only constructor assigns all three
     * fields.
     */
    private boolean isSelected = false;
    /**
     * No unit is fixed in this class, so callers that create and read it must agree on what the
     * long counts.
     */
    private long timerlong;

    public TimerBean(String timerStr, boolean isSelected, long timerlong) {
        this.timerStr = timerStr;
        this.isSelected = isSelected;
        this.timerlong = timerlong;
    }

    public String getTimerStr() {
        return timerStr;
    }

    public void setTimerStr(String timerStr) {
        this.timerStr = timerStr;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public long getTimerlong() {
        return timerlong;
    }

    public void setTimerlong(long timerlong) {
        this.timerlong = timerlong;
    }
}
