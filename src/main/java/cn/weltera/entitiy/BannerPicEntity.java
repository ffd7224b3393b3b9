package cn.weltera.entitiy;

/**
 * One banner of pub/banner/all. scheme says what a click does with url.
 */
public class BannerPicEntity {
    private String imageid;
    private String url;
    private String scheme;

    public String getImageid() {
        return imageid;
    }

    public void setImageid(String imageid) {
        this.imageid = imageid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
