/*
 * Holds two URL strings, an app download address and a questions page address. Each has a plain
 * getter and setter and is null until set.
 */
package cn.weltera.entitiy;

public class QuestionBean {
    private String app_download_url;

    public String getApp_download_url() {
        return app_download_url;
    }

    public void setApp_download_url(String app_download_url) {
        this.app_download_url = app_download_url;
    }

    public String getQuestions_url() {
        return questions_url;
    }

    public void setQuestions_url(String questions_url) {
        this.questions_url = questions_url;
    }

    private String questions_url;
}
