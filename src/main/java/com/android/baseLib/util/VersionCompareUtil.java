package com.android.baseLib.util;

/**
 * 版本号比较
 */
public class VersionCompareUtil {

    /**
     * Compares dotted versions part by part as numbers, a missing part counting as 0: -1 when
     * version1 is older than version2, 0 when equal, 1 when newer. "1.2" vs "1.10" gives -1.
     */
    public static int compareVersion(String version1, String version2) {
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            int v1 = i < parts1.length ? Integer.parseInt(parts1[i].trim()) : 0;
            int v2 = i < parts2.length ? Integer.parseInt(parts2[i].trim()) : 0;
            if (v1 != v2) {
                return v1 < v2 ? -1 : 1;
            }
        }
        return 0;
    }
}
