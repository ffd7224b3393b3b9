// Stand-in for the audio content SDK's SuggestWords: the words suggested for what is typed.
package com.ximalaya.ting.android.opensdk.model.word;

import java.util.ArrayList;
import java.util.List;

public class SuggestWords {
    private List<QueryResult> keyWordList = new ArrayList<>();

    public List<QueryResult> getKeyWordList() {
        return keyWordList;
    }

    public void setKeyWordList(List<QueryResult> keyWordList) {
        this.keyWordList = keyWordList;
    }
}
