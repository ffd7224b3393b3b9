/*
 * Remembers what was played last and keeps a play history in StringCache. The last play uses three
 * separate keys: a type of RADIO or ALBUM, a cover image and an id. The history is two parallel
 * delimited strings, one of types and one of ids, where position i in both describes one entry.
 * saveHistData and delectedHis split both with ArrayUtil.strToList, edit them at the same indexes
 * so they stay aligned, and write them back together through saveHistoryData.
 */
package cn.weltera.cache;

import android.text.TextUtils;

import cn.weltera.utils.ArrayUtil;

import com.android.baseLib.cache.StringCache;

import java.util.List;

public class CachePreviousPlayData {
    private static final String LOCAL_LAST_PLAY_ID = "LOCAL_PREVIOUS_DATA";
    private static final String LOCAL_PLAYER_TYPE = "LOCAL_PLAYER_TYPE";
    private static final String LOCAL_PLAYER_IMAGE = "LOCAL_PLAYER_IMAGE";
    private static final String PLAYER_HISTORY_TYPE = "PLAYER_HISTORY_TYPE";
    private static final String PLAYER_HISTORY_ID = "PLAYER_HISTORY_ID";
    public static final String PLAYER_ALBUM = "ALBUM";
    public static final String PLAYER_RADIO = "RADIO";
    /**
     * Upper bound on history entries; once it is exceeded the oldest entry is dropped from the
     * front.
     */
    private static final int HISTORY_MAX_NUMBER = 50;//播放历史保存最多50个

    public static void saveRadio(String PlayID, String img) {
        StringCache.put(LOCAL_PLAYER_TYPE, PLAYER_RADIO);
        StringCache.put(LOCAL_PLAYER_IMAGE, img);
        StringCache.put(LOCAL_LAST_PLAY_ID, PlayID);
        saveHistData(PlayID, PLAYER_RADIO);

    }

    public static void saveTrack(String tarckID, String ablumId, String img) {
        StringCache.put(LOCAL_PLAYER_TYPE, PLAYER_ALBUM);
        StringCache.put(LOCAL_PLAYER_IMAGE, img);
        // For a track the last-play id is the album id, while the history below records the track
        // id.
        StringCache.put(LOCAL_LAST_PLAY_ID, ablumId);
        saveHistData(tarckID, PLAYER_ALBUM);

    }

    private static void saveHistData(String id, String type) {
        boolean moved = false;
        List<String> HistryType = ArrayUtil.strToList(getHistoryType());
        List<String> HistryId = ArrayUtil.strToList(getHistoryId());
        // If either stored list is empty, the else branch replaces both keys with just this one
        // pair.
        if (HistryType.size() > 0 && HistryId.size() > 0) {
            //遍历集合 查询是否重复
            for (int i = 0; i < HistryId.size(); i++) {
                // An entry matches only when both id and type are equal, so the same id under
                // RADIO and under ALBUM counts as two entries.
                if (HistryId.get(i).equals(id) && HistryType.get(i).equals(type)) {
                    //如果已经存在，则 删除
                    HistryId.remove(i);
                    HistryType.remove(i);
                    //并且添加在list集合末尾
                    HistryId.add(id);
                    HistryType.add(type);
                    moved = true;
                    break;
                }
            }
            // Moving an entry leaves the length unchanged, so trimming is needed only after a real
            // append: with 50 entries, adding a 51st removes index 0, the oldest, leaving 50.
            if(!moved) {
                //更新集合
                HistryId.add(id);
                HistryType.add(type);
                if (HistryType.size() > HISTORY_MAX_NUMBER) {
                    HistryId.remove(0);
                    HistryType.remove(0);
                }
            }
            // Types go first and ids second, matching the parameter order of saveHistoryData.
            saveHistoryData(ArrayUtil.listToString(HistryType), ArrayUtil.listToString(HistryId));
        } else {
            //为空,直接添加
            saveHistoryData(type, id);
        }
    }

    public static void delectedHis(String id, String type) {
        List<String> HistryType = ArrayUtil.strToList(getHistoryType());
        List<String> HistryId = ArrayUtil.strToList(getHistoryId());
        for (int i = 0; i < HistryId.size(); i++) {
            // Removes at the same index from both lists so each id stays paired with its type.
            if (HistryId.get(i).equals(id) && HistryType.get(i).equals(type)) {
                HistryId.remove(i);
                HistryType.remove(i);
            }
        }
        saveHistoryData(ArrayUtil.listToString(HistryType), ArrayUtil.listToString(HistryId));
    }

    public static String getPlayerImage() {
        String img = StringCache.get(LOCAL_PLAYER_IMAGE);
        if (!TextUtils.isEmpty(img)) {
            return img;
        }
        return "";
    }

    public static String getPlayerType() {
        String type = StringCache.get(LOCAL_PLAYER_TYPE);
        if (!TextUtils.isEmpty(type)) {
            return type;
        }
        return "";
    }

    public static String getLastPlayId() {
        String id = StringCache.get(LOCAL_LAST_PLAY_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        return "";
    }

    private static void saveHistoryData(String type, String id) {
        StringCache.remove(PLAYER_HISTORY_TYPE);
        StringCache.remove(PLAYER_HISTORY_ID);
        StringCache.put(PLAYER_HISTORY_TYPE, type);
        StringCache.put(PLAYER_HISTORY_ID, id);
    }

    public static int getHistoryDataSize() {
        List<String> idList = ArrayUtil.strToList(getHistoryId());
        if (idList.size() > 0) {
            return idList.size();
        }
        return 0;
    }

    public static String getHistoryType() {
        String type = StringCache.get(PLAYER_HISTORY_TYPE);
        if (!TextUtils.isEmpty(type)) {
            return type;
        }
        return "";
    }

    public static String getHistoryId() {
        String id = StringCache.get(PLAYER_HISTORY_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        return "";
    }
}
