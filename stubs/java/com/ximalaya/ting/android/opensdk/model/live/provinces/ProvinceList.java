// Stand-in for the audio content SDK's ProvinceList: the provinces.
package com.ximalaya.ting.android.opensdk.model.live.provinces;

import java.util.ArrayList;
import java.util.List;

public class ProvinceList {
    private List<Province> provinceList = new ArrayList<>();

    public List<Province> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(List<Province> provinceList) {
        this.provinceList = provinceList;
    }
}
