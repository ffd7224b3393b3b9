/*
 * Keeps one shared record of whether InMobi was started. init starts the SDK only for a non-null
 * context and a non-empty account id, and then sets the flag. The splash controller checks
 * isInitSuccess before any request.
 */
package cn.ixdania.admobgensdk.inmobi;

import android.content.Context;
import android.util.Log;

import com.inmobi.sdk.InMobiSdk;

/**
 * InMobi初始化管理，广告加载前需初始化成功
 */
public class InMobiInitManager {

    private static final InMobiInitManager INSTANCE = new InMobiInitManager();

    /**
     * Only ever goes from false to true; a later init with an empty id leaves an earlier success
     * in place.
     */
    private boolean initSuccess;

    private InMobiInitManager() {
    }

    public static InMobiInitManager getInstance() {
        return INSTANCE;
    }

    /**
     * An empty account id leaves the SDK uninitialised, so every InMobi load returns false.
     */
    public void init(Context context, String accountId) {
        if (context == null || accountId == null || accountId.length() == 0) {
            Log.i("ADMobGen_Inner_Log", "inmobi init failed because of empty account id");
            return;
        }
        InMobiSdk.init(context, accountId);
        initSuccess = true;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }
}
