// Stand-in for the audio content SDK's RadioListById: the radios asked for by id.
package com.ximalaya.ting.android.opensdk.model.live.radio;

import java.util.ArrayList;
import java.util.List;

public class RadioListById {
    private List<Radio> radios = new ArrayList<>();

    public List<Radio> getRadios() {
        return radios;
    }

    public void setRadios(List<Radio> radios) {
        this.radios = radios;
    }
}
