/*
 * Keeps one location address string in StringCache and reads it back either whole or split at its
 * first "&" into a province part and a city part; each getter returns "" when nothing is stored.
 */
package cn.weltera.cache;

import android.text.TextUtils;

import com.android.baseLib.cache.StringCache;

public class CacheAddressData {
    private static final String LOCATION_ADDRESS = "LOCATION_ADDRESS";

    public static void saveAddress(String address) {
        StringCache.put(LOCATION_ADDRESS, address);
    }

    public static String getLocationAddress() {
        String adress = StringCache.get(LOCATION_ADDRESS);
        if (!TextUtils.isEmpty(adress)) {
            return adress;
        }
        return "";
    }

    public static String getProvince() {
        String addStr = getLocationAddress();
        String s = "";
        if (!TextUtils.isEmpty(addStr)) {
            // For "Guangdong&Shenzhen" the index is 9, so the province is "Guangdong".
            int i = addStr.indexOf("&");
            s = addStr.substring(0, i);
        }
        return s;
    }

    public static String getCity() {
        String addStr = getLocationAddress();

        String s = "";
        if (!TextUtils.isEmpty(addStr)) {
            int i = addStr.indexOf("&");
            // Everything after the first "&" is the city; with no "&", i is -1 and the whole
            // string comes back.
            s = addStr.substring(i + 1, addStr.length());
        }
        return s;
    }

    public static boolean clearAddress() {
        return StringCache.remove(LOCATION_ADDRESS);
    }
}
