// Stand-in for the AdMob-platform (admsdk) library's IAdmNativeAd: the data of one of its ads.
package admsdk.library.bean;

import java.util.List;

public interface IAdmNativeAd {

    String getTitle();

    String getContent();

    String getImageUrl();

    List<String> getImageList();
}
