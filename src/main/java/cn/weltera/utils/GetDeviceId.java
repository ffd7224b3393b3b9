package cn.weltera.utils;

import android.provider.Settings;

import com.android.baseLib.BaseApplication;
import com.android.baseLib.cache.StringCache;

import java.util.UUID;

/**
 * Ids of this install and device.
 */
public class GetDeviceId {
    private static final String DEVICE_ID = "DEVICE_ID";

    /**
     * A random id of 32 hex characters, made on first use and kept in the cache, so it stays the
     * same for this install. Callers cut it to its first 18 characters.
     */
    public String getId() {
        String id = StringCache.get(DEVICE_ID);
        if (id.isEmpty()) {
            id = getRandomString();
            StringCache.put(DEVICE_ID, id);
        }
        return id;
    }

    /**
     * The device's ANDROID_ID (the IMEI itself needs a permission the app does not ask for); null
     * when the system has none.
     */
    public String getIMEI() {
        return Settings.Secure.getString(BaseApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A new random UUID as 32 hex characters without dashes.
     */
    public static String getRandomString() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
