package cn.weltera.event;

public class RadioClockEvent {
    private int setTime;

    public RadioClockEvent(int setTime) {
        this.setTime = setTime;
    }

    public int getSetTime() {
        return setTime;
    }

    public void setSetTime(int setTime) {
        this.setTime = setTime;
    }
}
