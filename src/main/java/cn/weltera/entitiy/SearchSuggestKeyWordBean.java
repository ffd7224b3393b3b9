/*
 * Holds one search suggestion string; the only constructor takes it, so every instance is built
 * with a keyword argument.
 */
package cn.weltera.entitiy;

public class SearchSuggestKeyWordBean {
    private String suggestKeyWord;
    public String getSuggestKeyWord() {
        return suggestKeyWord;
    }
    public void setSuggestKeyWord(String suggestKeyWord) {
        this.suggestKeyWord = suggestKeyWord;
    }

    public SearchSuggestKeyWordBean(String suggestKeyWord) {
        this.suggestKeyWord = suggestKeyWord;
    }
}
