/*
 * Holds shared constants: cache and list keys, Intent extra names, URI strings for an app scheme,
 * item limits and type codes, ad counts, and configuration strings for outside services.
 */
package cn.weltera.cache;

public class Constant {
    public static final String FIND_LIKES_KEY = "find_likes";
    /**
     * Key values can differ from field names; this one is "find_recommend".
     */
    public static final String FIND_HEADS_KEY = "find_recommend";
    public static final String FIND_LIST_KEY = "find_list";

    public static final String BC_RADIO_STAION_KEY = "bcast_radio_station";
    public static final String BC_LIST_KEY = "bcast_list";

    /**
     * The same "&" that CacheAddressData splits the address string on.
     */
    public static final String SQLIT_TAG = "&";

    /*************************Intent Key start********************************/

    public static final String INTENT_INTRO = "intent_intro";
    /**
     * Extras travel under the string values, not the field names; INTENT_DATA is "intent_img" and
     * INTENT_PROVINCE_CODE is "intent_province_name".
     */
    public static final String INTENT_ID = "intent_id";
    public static final String INTENT_ID_4para = "intent_id_4para";
    public static final String INTENT_URL = "intent_url";
    public static final String INTENT_DATA = "intent_img";
    public static final String INTENT_TYPE = "intent_type";
    public static final String INTENT_TRACK = "intent_track";
    public static final String INTENT_TRACK_ID = "intent_track_id";
    public static final String INTENT_TRACK_COUNT = "intent_track_count";
    public static final String INTENT_SORT = "intent_sort";
    public static final String INTENT_TITLE = "title";
    /**
     * An int, unlike the extra-name strings around it.
     */
    public static final int INTENT_OPEN_INSTALL_permission = 10086;
    public static final String INTENT_PROVINCE_CODE = "intent_province_name";
    public static final String INTENT_RAIDO_NAME = "intent_radio_name";
    public static final String INTENT_RADIO_ID = "intent_radio_id";
    /*************************Intent Key  end********************************/

    /*************************scheme Key  start********************************/
    public static final String kScheme_ProtocolName = "mcfm://";
    public static final String kScheme_WebUrl = kScheme_ProtocolName + "web";
    public static final String kScheme_DownloadApk = kScheme_ProtocolName + "apk/download";
    public static final String kScheme_AudioPlay = kScheme_ProtocolName + "audio/play";
    public static final String kScheme_VideoPlay = kScheme_ProtocolName + "video/play";
    /*************************scheme Key  end********************************/


    public static final int FIND_ITEM_MAX_NUMBER = 3;
    public static final int BROADCAST_ITEM_MAX_NUMBER = 3;

    /**
     * Three distinct codes from 1 to 3; code 3 has the same value as both item limits above, so
     * value alone does not tell the two groups apart.
     */
    public static final int FIND_ITEM_HOT = 1;
    public static final int FIND_ITEM_NOVEL = 2;
    public static final int FIND_ITEM_PLAY_MOST = 3;

    /*************************XMLY Key********************************/
    public static final String _XMLYAppsecret = "YOUR_XMLY_APP_SECRET";

    public static final String _UMKEY = "YOUR_UMENG_APP_KEY";

    /*************************Feed AD Config********************************/
    public static final int AD_RADIO_LIST_NUMBER = 5;
    public static final int AD_ALBUM_LIST_NUMBER = 5;
    public static final int AD_ALBUM_PROGRAM_NUMBER = 5;
    public static final boolean AD_SHOW_CLOSE_BTN = true;

    /*************************AD Config********************************/
    public static final String _ADMobileKey = "YOUR_AD_MOBILE_KEY";
    /*************************4Paradigm Config********************************/
    public static final String _4paradigmItemSetId = "YOUR_4PARADIGM_ITEM_SET_ID";
    public static final String _4paradigmSceneId = "YOUR_4PARADIGM_SCENE_ID";
    public static final String _4paradigmClientToken = "YOUR_4PARADIGM_CLIENT_TOKEN";
}
