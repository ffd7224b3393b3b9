package cn.weltera.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * Storage sizes.
 */
public class MemoryUtils {

    /**
     * Total size in bytes of the internal storage (the data partition).
     */
    public static long getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    /**
     * Free size in bytes of the internal storage (the data partition) that the app may use.
     */
    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
