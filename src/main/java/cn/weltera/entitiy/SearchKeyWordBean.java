package cn.weltera.entitiy;

/**
 * The keyword typed in search, posted on the EventBus to the suggestion list.
 */
public class SearchKeyWordBean {
    private String keyWorld;

    public SearchKeyWordBean(String keyWorld) {
        this.keyWorld = keyWorld;
    }

    public String getKeyWorld() {
        return keyWorld;
    }
}
