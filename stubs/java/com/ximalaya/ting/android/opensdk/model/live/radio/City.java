// Stand-in for the audio content SDK's City: one city with its local radios.
package com.ximalaya.ting.android.opensdk.model.live.radio;

public class City {
    private long cityCode;
    private String cityName;

    public long getCityCode() {
        return cityCode;
    }

    public void setCityCode(long cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
