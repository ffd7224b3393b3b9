/*
 * Same shape as AlbumClockEvent: one mutable timeIndex int chosen at construction, with no bounds
 * check, defined as a separate class.
 */
package cn.weltera.event;

public class RadioClockEvent {
    private int timeIndex;

    public RadioClockEvent(int timeIndex) {
        this.timeIndex = timeIndex;
    }

    public int getTimeIndex() {
        return timeIndex;
    }

    public void setTimeIndex(int timeIndex) {
        this.timeIndex = timeIndex;
    }
}
