/*
 * Stores a sleep-timer choice as an index into tiemrs along with the moment it was set, and
 * computes how much of that duration remains.
 */
package cn.weltera.cache;

import com.android.baseLib.cache.IntCache;
import com.android.baseLib.cache.LongCache;

/**
 * 定时关闭
 */
public class CacheTimerCloseData {
    private static final String CLOSE_PLAY_TIME = "CLOSE_PLAY_TIMER";
    private static final String SAVE_TIME = "SAVE_TIME";
    /**
     * Millisecond durations: index 0 is 0, index 1 is -1, and indexes 2 to 6 are 10, 20, 30, 60
     * and 90 minutes.
     */
    public static long[] tiemrs = {0, -1, 10 * 60 * 1000, 20 * 60 * 1000, 30 * 60 * 1000, 60 * 60 * 1000, 90 * 60 * 1000};

    public static void saveTimeIndex(int index, boolean continuous) {
        // With continuous set, a positive index is stored one higher, e.g. 1 becomes 2, the
        // 10-minute entry.
        if (continuous && index > 0) {
            index = index + 1;
        }
        IntCache.put(CLOSE_PLAY_TIME, index);
        LongCache.putLongCache(SAVE_TIME, System.currentTimeMillis());
    }

    public static void saveTimeIndex(int index) {
        IntCache.put(CLOSE_PLAY_TIME, index);
        LongCache.putLongCache(SAVE_TIME, System.currentTimeMillis());
    }

    public static long getSaveTime() {
        return LongCache.getLongCache(SAVE_TIME);
    }

    public static int getTimeIndex() {
        return IntCache.get(CLOSE_PLAY_TIME);
    }

    public static long getCloseTimer() {
        int indexT = IntCache.get(CLOSE_PLAY_TIME);
        long saveTime = getSaveTime();
        // Remaining time is the duration minus the time elapsed since saving: index 3 saved five
        // minutes ago gives 1,200,000 - 300,000 = 900,000 ms. At 1000 ms or less the index is
        // reset to 0 and 0 is returned.
        long time = tiemrs[indexT] - (System.currentTimeMillis() - saveTime);
        if (time > 1000) {
            return time;
        }
        saveTimeIndex(0);
        return 0;
    }

    public static long getRaidoCloseTimer() {
        int indexT = IntCache.get(CLOSE_PLAY_TIME);
        int index;
        // Index 1 is read as index 0 here, so its duration counts as 0.
        if (indexT == 1) {
            index = 0;
        } else {
            index = indexT;
        }
        long saveTime = getSaveTime();
        long time = tiemrs[index] - (System.currentTimeMillis() - saveTime);
        if (time > 1000) {
            return time;
        }
        saveTimeIndex(0);
        return 0;
    }
}
