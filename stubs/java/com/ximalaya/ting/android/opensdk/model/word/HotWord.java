// Stand-in for the audio content SDK's HotWord: one hot search word and how much it is searched.
package com.ximalaya.ting.android.opensdk.model.word;

public class HotWord {
    private String searchword;
    private int degree;

    public String getSearchword() {
        return searchword;
    }

    public void setSearchword(String searchword) {
        this.searchword = searchword;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }
}
