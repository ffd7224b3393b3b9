// Stand-in for the InMobi SDK's InMobiSdk: starts the SDK for an account.
package com.inmobi.sdk;

import android.content.Context;

public final class InMobiSdk {

    private static String accountId;

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId) {
        InMobiSdk.accountId = accountId;
    }

    public static boolean isSDKInitialized() {
        return accountId != null && !accountId.isEmpty();
    }
}
