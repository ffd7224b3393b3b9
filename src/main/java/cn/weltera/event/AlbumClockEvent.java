package cn.weltera.event;

public class AlbumClockEvent {
    private int timeIndex;

    public AlbumClockEvent(int setTime) {
        this.timeIndex = setTime;
    }

    public int getTimeIndex() {
        return timeIndex;
    }

    public void setTimeIndex(int timeIndex) {
        this.timeIndex = timeIndex;
    }
}
