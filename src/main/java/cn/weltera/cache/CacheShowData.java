/*
 * Caches the show configuration as one JSON string in StringCache and hands it back either raw
 * through showDetail or parsed by JSONUtil into ShowConfigEntity objects.
 */
package cn.weltera.cache;

import android.text.TextUtils;

import cn.weltera.entitiy.ShowConfigEntity;

import com.android.baseLib.cache.StringCache;
import com.android.baseLib.util.JSONUtil;

import java.util.List;

/**
 * Description： 配置数据缓存
 */
public class CacheShowData {
    private static final String LOCATION_SHOW_DATA = "LOCAL_SHOW_DATA";

    public static void saveShowDataConfig(String show_config_JSON_data) {
        StringCache.put(LOCATION_SHOW_DATA, show_config_JSON_data);
    }

    public static List<ShowConfigEntity> getShowDataConfigList() {
        String cacheShowData = StringCache.get(LOCATION_SHOW_DATA);
        // With nothing stored this returns null, whereas showDetail returns "" for the same state,
        // so callers of the list form must check for null.
        if (!TextUtils.isEmpty(cacheShowData)) {
            return JSONUtil.getListObj(cacheShowData, ShowConfigEntity.class);
        }
        return null;
    }

    public static boolean cleanShowConfig() {
        return StringCache.remove(LOCATION_SHOW_DATA);
    }

    public static String showDetail() {
        String cacheShowData = StringCache.get(LOCATION_SHOW_DATA);
        if (!TextUtils.isEmpty(cacheShowData)) {
            return cacheShowData;
        }
        return "";
    }
}
