// Stand-in for the AdMob-platform (admsdk) library's AdLoadListener: the answer to one ad load.
package admsdk.library.event;

import admsdk.library.bean.IAdmNativeAd;

public interface AdLoadListener {

    void onSuccess(IAdmNativeAd ad);

    void onFailed();
}
