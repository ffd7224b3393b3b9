// Stand-in for the ad-aggregation SDK's IADMobGenDrawVod: one full-screen video feed ad.
package cn.ixdania.admobgensdk.entity;

import android.view.View;

import cn.ixdania.admobgensdk.ad.listener.ADMobGenDrawVodVideoListener;

import java.util.List;

public interface IADMobGenDrawVod {

    View getView();

    String getImage();

    String getTitle();

    String getDes();

    String getAction();

    void render();

    void render(List<View> clickView);

    void destroy();

    void setADMobGenVideoListener(ADMobGenDrawVodVideoListener listener);

    String getPlatform();
}
