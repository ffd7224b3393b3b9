// Stand-in for the audio content SDK's QueryResult: one suggested word.
package com.ximalaya.ting.android.opensdk.model.word;

public class QueryResult {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
