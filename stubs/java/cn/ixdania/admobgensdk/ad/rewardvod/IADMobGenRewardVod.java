// Stand-in for the ad-aggregation SDK's IADMobGenRewardVod: a loaded reward video the app can show.
package cn.ixdania.admobgensdk.ad.rewardvod;

import android.app.Activity;

public interface IADMobGenRewardVod {

    void showRewardVideo(Activity activity);

    boolean hasShown();

    boolean hasExpired();
}
