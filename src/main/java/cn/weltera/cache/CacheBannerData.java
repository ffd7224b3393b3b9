/*
 * Stores banner data as one raw string in StringCache and returns it either unchanged or parsed by
 * JSONUtil into a list of BannerPicEntity.
 */
package cn.weltera.cache;

import android.text.TextUtils;

import cn.weltera.entitiy.BannerPicEntity;

import com.android.baseLib.cache.StringCache;
import com.android.baseLib.util.JSONUtil;

import java.util.List;

public class CacheBannerData {
    private static final String LOCATION_BANNER_DATA = "LOCATION_BANNER_DATA";

    public static void saveBannerData(String bannerData) {
        StringCache.put(LOCATION_BANNER_DATA, bannerData);
    }

    public static String getBannerData() {
        String showBnnerData = StringCache.get(LOCATION_BANNER_DATA);
        if (!TextUtils.isEmpty(showBnnerData)) {
            return showBnnerData;
        }
        return "";
    }

    public static List<BannerPicEntity> getBannerPicBeanList() {
        // Reads the cache directly, so an empty cache gives null here where getBannerData gives
        // "".
        String showBnnerData = StringCache.get(LOCATION_BANNER_DATA);
        if (!TextUtils.isEmpty(showBnnerData)) {
            return JSONUtil.getListObj(showBnnerData, BannerPicEntity.class);
        }
        return null;
    }

    public static boolean clearBanner() {
        return StringCache.remove(LOCATION_BANNER_DATA);
    }
}
