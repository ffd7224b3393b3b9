/*
 * Event object carrying one timeIndex int. It is set at construction and can be changed through
 * setTimeIndex, with no range check.
 */
package cn.weltera.event;

public class AlbumClockEvent {
    private int timeIndex;

    public AlbumClockEvent(int timeIndex) {
        this.timeIndex = timeIndex;
    }

    public int getTimeIndex() {
        return timeIndex;
    }

    public void setTimeIndex(int timeIndex) {
        this.timeIndex = timeIndex;
    }
}
