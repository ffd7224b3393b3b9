/*
 * Update metadata kept entirely as strings. UpdateDialog shows version, filesize and updateinfo,
 * and passes appurl to UpdateService as the "URL" extra.
 */
package cn.weltera.entitiy;

public class VersionBean {
    private String version;

    public String getUpdateinfo() {
        return updateinfo;
    }

    public void setUpdateinfo(String updateinfo) {
        this.updateinfo = updateinfo;
    }

    private String updateinfo;

    public String getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    private String updateVersion;
    /**
     * Shown verbatim after "大小:", so any unit must be part of the string itself; no number is
     * parsed from it.
     */
    private String filesize;

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getAppurl() {
        return appurl;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }

    private String appurl;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
