/*
 * Holds the backend endpoint strings, each formed by appending a path to HOST.
 */
package cn.weltera.http;

/**
 * 接口地址
 */
public class URL {
    /**
     * Read from the weltera.host system property, with a built-in default. The constants below are
     * computed when the class loads, so the property must be set before URL is first used. The
     * value needs a trailing slash because the paths are appended without one.
     */
    private final static String HOST = System.getProperty("weltera.host", "http://203.0.113.10:8761/");

    public static final String IMAGE_HEAD = "https://assets.example/images/";

    public static final String URL_DATA_CONFIG = HOST + "pub/appfuncs/all";
    public static final String URL_BANNER_PIC = HOST + "pub/banner/all";
    public static final String URL_SURVEY = HOST + "pub/app/config";
    //版本更新
    public static final String URL_GET_VERSION = HOST + "pub/app/lasted/version";
    public static final String URL_FIND_GUESS_LIKE_DATA_FROM= HOST + "pub/app/like/datasource";
    public static final String URL_USER_ID= HOST + "pub/user/create";


}
