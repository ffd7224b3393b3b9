package cn.weltera.entitiy;

import java.util.List;

/**
 * One entry of the show config (pub/appfuncs/all), found by its categorykey.
 */
public class ShowConfigEntity {
    private String categorykey;
    /**
     * Free text; find_likes holds category names joined with "&".
     */
    private String content;
    private List<DetailsBean> details;

    public String getCategorykey() {
        return categorykey;
    }

    public void setCategorykey(String categorykey) {
        this.categorykey = categorykey;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsBean> details) {
        this.details = details;
    }

    /**
     * One named item of an entry: name is matched against category names, the rest is shown.
     */
    public static class DetailsBean {
        private String name;
        private String main_title;
        private String title;
        private String imageid;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMain_title() {
            return main_title;
        }

        public void setMain_title(String main_title) {
            this.main_title = main_title;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageid() {
            return imageid;
        }

        public void setImageid(String imageid) {
            this.imageid = imageid;
        }
    }
}
