/*
 * Records collected radio ids and album ids as two comma-separated strings in StringCache, one key
 * for each kind. Saving prepends an id only when isSaveRadio or isSaveAlbum finds no equal entry,
 * so an id is stored once and the newest comes first. Cancelling splits the string with
 * ArrayUtil.strToList, drops the first match and writes the rest back with listToString.
 * getCollectedCount adds the sizes of both split lists.
 */
package cn.weltera.cache;

import android.text.TextUtils;

import cn.weltera.utils.ArrayUtil;

import com.android.baseLib.cache.StringCache;

import java.util.List;

public class CacheCollectData {
    private static final String COLLECTED_RADIO_ID = "collect_radio_id";
    private static final String COLLECTED_ALBUM_ID = "collect_album_id";

    public static void saveCollectedRadio(String radioId) {
        if (!isSaveRadio(radioId)) {
            String s;
            // With "7,3" stored, collecting "9" writes "9,7,3"; with nothing stored it writes just
            // "9", so no stray comma is added.
            if(getCollectedRadioIds().length()>0){
               s = radioId + "," + getCollectedRadioIds();
            }else{
               s = radioId;
            }
            saveRadio(s);
        }
    }

    public static void saveCollectedAlbum(String albumId) {
        if (!isSaveAlbum(albumId)) {
            String s;
            if(getCollectedAlbumIds().length()>0){
                s = albumId + "," + getCollectedAlbumIds();
            }else{
                s = albumId;
            }
            saveAlbum(s);
        }
    }

    public static void cancelCollecteRadio(String RadioId) {
        List<String> idList = ArrayUtil.strToList(getCollectedRadioIds());
        // Stops at the first equal id; the list is written back even when nothing matched.
        for (int i = 0; i < idList.size(); i++) {
            if (idList.get(i).equals(RadioId)) {
                idList.remove(i);
                break;
            }
        }
        saveRadio(ArrayUtil.listToString(idList));
    }

    public static void cancelCollecteAlbum(String AlbumId) {
        List<String> idList = ArrayUtil.strToList(getCollectedAlbumIds());
        for (int i = 0; i < idList.size(); i++) {
            if (idList.get(i).equals(AlbumId)) {
                idList.remove(i);
                break;
            }
        }
        saveAlbum(ArrayUtil.listToString(idList));
    }

    public static boolean isSaveRadio(String raidoId) {
        List<String> idList = ArrayUtil.strToList(getCollectedRadioIds());
        // Linear scan with String.equals, so ids must match exactly, including case and spaces.
        for (int i = 0; i < idList.size(); i++) {
            if (idList.get(i).equals(raidoId)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSaveAlbum(String AlbumId) {
        List<String> idList = ArrayUtil.strToList(getCollectedAlbumIds());
        for (int i = 0; i < idList.size(); i++) {
            if (idList.get(i).equals(AlbumId)) {
                return true;
            }
        }
        return false;
    }

    public static String getCollectedRadioIds() {
        String id = StringCache.get(COLLECTED_RADIO_ID);
        // A missing or empty value becomes "", and the save methods test its length() to decide
        // whether a comma is needed.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        return "";
    }

    public static String getCollectedAlbumIds() {
        String id = StringCache.get(COLLECTED_ALBUM_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        return "";
    }

    private static void saveRadio(String id) {
        StringCache.put(COLLECTED_RADIO_ID, id);
    }

    private static void saveAlbum(String id) {
        StringCache.put(COLLECTED_ALBUM_ID, id);
    }
    /**
     * Counts both lists together, e.g. 2 radios plus 3 albums gives 5.
     */
    public static int getCollectedCount(){
        List<String> radioIds = ArrayUtil.strToList(getCollectedRadioIds());
        List<String> albumIds = ArrayUtil.strToList(getCollectedAlbumIds());
        return radioIds.size() + albumIds.size();
    }
}
