// Stand-in for the audio content SDK's CommonRequest: the content calls, answered from the catalogue by each request's values.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.GussLikeAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.RelativeAlbums;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province;
import com.ximalaya.ting.android.opensdk.model.live.provinces.ProvinceList;
import com.ximalaya.ting.android.opensdk.model.live.radio.City;
import com.ximalaya.ting.android.opensdk.model.live.radio.CityList;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioCategory;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioCategoryList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListByCategory;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.LastPlayTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.model.word.HotWord;
import com.ximalaya.ting.android.opensdk.model.word.HotWordList;
import com.ximalaya.ting.android.opensdk.model.word.QueryResult;
import com.ximalaya.ting.android.opensdk.model.word.SuggestWords;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Every call reads its values from the map (page from 1, count 20 unless given), works out its
 * answer from the catalogue at once and hands it to the callback on the main thread. Ids are
 * comma-joined; ids the catalogue lacks are left out, so an unknown id gives an empty list. A
 * needed value that is missing or not a number gives onError(ERROR_PARAMS, message).
 */
public class CommonRequest {
    public static final int ERROR_PARAMS = 400;
    private static final int DEFAULT_COUNT = 20;
    private static final CommonRequest instance = new CommonRequest();

    private Context appContext;
    private String appSecret;

    public static CommonRequest getInstanse() {
        return instance;
    }

    /**
     * Keeps the app's context and secret; the catalogue needs neither.
     */
    public void init(Context context, String appSecret) {
        // Only the context and secret are kept here; the SDK itself takes them to set up its
        // requests to the platform server, and no call in this class goes over the network.
        this.appContext = context.getApplicationContext();
        this.appSecret = appSecret;
    }

    private interface Answer<T> {
        T compute();
    }

    private static <T> void answer(final IDataCallBack<T> callback, Answer<T> answer) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            // The answer is worked out at once on the calling thread, so a call made on the main
            // thread waits for the catalogue search, while the SDK's calls return at once and
            // answer later from the network; an exception other than IllegalArgumentException
            // reaches the caller rather than onError.
            final T result = answer.compute();
            main.post(() -> callback.onSuccess(result));
        } catch (final IllegalArgumentException e) {
            main.post(() -> callback.onError(ERROR_PARAMS, e.getMessage()));
        }
    }

    private static String need(Map<String, String> params, String name) {
        String value = params != null ? params.get(name) : null;
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException("缺少参数 " + name);
        }
        return value.trim();
    }

    private static long needLong(Map<String, String> params, String name) {
        String value = need(params, name);
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("参数 " + name + " 不是数字: " + value);
        }
    }

    private static int optInt(Map<String, String> params, String name, int fallback) {
        if (params == null || params.get(name) == null || params.get(name).trim().isEmpty()) {
            return fallback;
        }
        int value = (int) needLong(params, name);
        if (value < 1) {
            throw new IllegalArgumentException("参数 " + name + " 须大于 0: " + value);
        }
        return value;
    }

    private static List<Long> ids(Map<String, String> params) {
        List<Long> ids = new ArrayList<>();
        for (String id : need(params, "ids").split(",")) {
            if (!id.trim().isEmpty()) {
                try {
                    ids.add(Long.parseLong(id.trim()));
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("参数 ids 含非数字: " + id);
                }
            }
        }
        return ids;
    }

    /**
     * Page "page" (from 1) of "count" items of the list.
     */
    private static <T> List<T> page(List<T> all, Map<String, String> params) {
        int page = optInt(params, "page", 1);
        int count = optInt(params, "count", DEFAULT_COUNT);
        int from = (int) Math.min((long) (page - 1) * count, all.size());
        int to = Math.min(from + count, all.size());
        return new ArrayList<>(all.subList(from, to));
    }

    private static int totalPage(int totalCount, Map<String, String> params) {
        int count = optInt(params, "count", DEFAULT_COUNT);
        return (totalCount + count - 1) / count;
    }

    private static boolean matches(String text, String keyword) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    private static final Comparator<JSONObject> BY_PLAY_COUNT =
            (a, b) -> Long.compare(b.getLongValue("play_count"), a.getLongValue("play_count"));

    private static List<Album> toAlbums(List<JSONObject> list) {
        List<Album> albums = new ArrayList<>();
        for (JSONObject a : list) {
            albums.add(Catalogue.get().toAlbum(a));
        }
        return albums;
    }

    private static List<Radio> toRadios(List<JSONObject> list) {
        List<Radio> radios = new ArrayList<>();
        for (JSONObject r : list) {
            radios.add(Catalogue.get().toRadio(r));
        }
        return radios;
    }

    /**
     * The album categories.
     */
    public static void getCategories(Map<String, String> specificParams, IDataCallBack<CategoryList> callback) {
        answer(callback, () -> {
            CategoryList list = new CategoryList();
            for (JSONObject c : Catalogue.get().albumCategories) {
                Category category = new Category();
                category.setId(c.getLongValue("id"));
                category.setCategoryName(c.getString("name"));
                list.getCategories().add(category);
            }
            return list;
        });
    }

    /**
     * A page of the albums of category_id; calc_dimension 2 puts the newest (highest id) first,
     * any other value the most played.
     */
    public static void getAlbumList(final Map<String, String> specificParams, IDataCallBack<AlbumList> callback) {
        answer(callback, () -> {
            long categoryId = needLong(specificParams, "category_id");
            String dimension = need(specificParams, "calc_dimension");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject a : Catalogue.get().albums) {
                if (a.getLongValue("category_id") == categoryId) {
                    found.add(a);
                }
            }
            if ("2".equals(dimension)) {
                found.sort((a, b) -> Long.compare(b.getLongValue("id"), a.getLongValue("id")));
            } else {
                found.sort(BY_PLAY_COUNT);
            }
            AlbumList list = new AlbumList();
            list.setAlbums(toAlbums(page(found, specificParams)));
            list.setTotalCount(found.size());
            list.setTotalPage(totalPage(found.size(), specificParams));
            return list;
        });
    }

    /**
     * like_count albums taken in turn from each album category, most played first: the top album
     * of every category, then the second of every category, and so on.
     */
    public static void getGuessLikeAlbum(final Map<String, String> specificParams, IDataCallBack<GussLikeAlbumList> callback) {
        answer(callback, () -> {
            long likeCount = needLong(specificParams, "like_count");
            List<List<JSONObject>> byCategory = new ArrayList<>();
            int rounds = 0;
            for (JSONObject c : Catalogue.get().albumCategories) {
                List<JSONObject> albums = new ArrayList<>();
                for (JSONObject a : Catalogue.get().albums) {
                    if (a.getLongValue("category_id") == c.getLongValue("id")) {
                        albums.add(a);
                    }
                }
                albums.sort(BY_PLAY_COUNT);
                byCategory.add(albums);
                rounds = Math.max(rounds, albums.size());
            }
            List<JSONObject> guessed = new ArrayList<>();
            for (int round = 0; round < rounds; round++) {
                for (List<JSONObject> albums : byCategory) {
                    if (round < albums.size() && guessed.size() < likeCount) {
                        guessed.add(albums.get(round));
                    }
                }
            }
            GussLikeAlbumList list = new GussLikeAlbumList();
            list.setAlbumList(toAlbums(guessed));
            return list;
        });
    }

    /**
     * The albums of ids, in the order of ids.
     */
    public static void getBatch(final Map<String, String> specificParams, IDataCallBack<BatchAlbumList> callback) {
        answer(callback, () -> {
            List<JSONObject> found = new ArrayList<>();
            for (long id : ids(specificParams)) {
                JSONObject a = Catalogue.get().album(id);
                if (a != null) {
                    found.add(a);
                }
            }
            BatchAlbumList list = new BatchAlbumList();
            list.setAlbums(toAlbums(found));
            return list;
        });
    }

    /**
     * The other albums of albumId's category, most played first.
     */
    public static void getRelativeAlbums(final Map<String, String> specificParams, IDataCallBack<RelativeAlbums> callback) {
        answer(callback, () -> {
            long albumId = needLong(specificParams, "albumId");
            JSONObject album = Catalogue.get().album(albumId);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject a : Catalogue.get().albums) {
                if (album != null && a != album && a.getLongValue("category_id") == album.getLongValue("category_id")) {
                    found.add(a);
                }
            }
            found.sort(BY_PLAY_COUNT);
            RelativeAlbums list = new RelativeAlbums();
            list.setRelativeAlbumList(toAlbums(found));
            return list;
        });
    }

    private static List<Track> sortedTracks(Map<String, String> params) {
        JSONObject album = Catalogue.get().album(needLong(params, "album_id"));
        List<Track> tracks = album != null ? Catalogue.get().tracks(album) : new ArrayList<Track>();
        if ("desc".equals(params.get("sort"))) {
            Collections.reverse(tracks);
        }
        return tracks;
    }

    /**
     * A page of album_id's tracks, in album order or, with sort "desc", the other way round.
     */
    public static void getTracks(final Map<String, String> specificParams, IDataCallBack<TrackList> callback) {
        answer(callback, () -> {
            List<Track> tracks = sortedTracks(specificParams);
            TrackList list = new TrackList();
            list.setTracks(page(tracks, specificParams));
            list.setTotalCount(tracks.size());
            list.setTotalPage(totalPage(tracks.size(), specificParams));
            return list;
        });
    }

    /**
     * The page of album_id's tracks (count a page, sorted as getTracks) that holds track_id; empty
     * when the album does not hold it.
     */
    public static void getLastPlayTracks(final Map<String, String> specificParams, IDataCallBack<LastPlayTrackList> callback) {
        answer(callback, () -> {
            long trackId = needLong(specificParams, "track_id");
            List<Track> tracks = sortedTracks(specificParams);
            int count = optInt(specificParams, "count", DEFAULT_COUNT);
            LastPlayTrackList list = new LastPlayTrackList();
            for (int i = 0; i < tracks.size(); i++) {
                if (tracks.get(i).getDataId() == trackId) {
                    int from = i / count * count;
                    list.setTracks(new ArrayList<>(tracks.subList(from, Math.min(from + count, tracks.size()))));
                    list.setPageId(i / count + 1);
                    list.setTotalCount(tracks.size());
                    list.setTotalPage(totalPage(tracks.size(), specificParams));
                }
            }
            return list;
        });
    }

    /**
     * The tracks of ids, in the order of ids.
     */
    public static void getBatchTracks(final Map<String, String> specificParams, IDataCallBack<BatchTrackList> callback) {
        answer(callback, () -> {
            BatchTrackList list = new BatchTrackList();
            for (long id : ids(specificParams)) {
                Track track = Catalogue.get().track(id);
                if (track != null) {
                    list.getTracks().add(track);
                }
            }
            return list;
        });
    }

    /**
     * The radio categories.
     */
    public static void getRadioCategory(Map<String, String> specificParams, IDataCallBack<RadioCategoryList> callback) {
        answer(callback, () -> {
            RadioCategoryList list = new RadioCategoryList();
            for (JSONObject c : Catalogue.get().radioCategories) {
                RadioCategory category = new RadioCategory();
                category.setId(c.getLongValue("id"));
                category.setRadioCategoryName(c.getString("name"));
                list.getRadioCategories().add(category);
            }
            return list;
        });
    }

    /**
     * A page of the radios of radio_category_id, of every type.
     */
    public static void getRadiosByCategory(final Map<String, String> specificParams, IDataCallBack<RadioListByCategory> callback) {
        answer(callback, () -> {
            long categoryId = needLong(specificParams, "radio_category_id");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject r : Catalogue.get().radios) {
                if (r.getLongValue("category_id") == categoryId) {
                    found.add(r);
                }
            }
            RadioListByCategory list = new RadioListByCategory();
            list.setRadios(toRadios(page(found, specificParams)));
            list.setTotalCount(found.size());
            list.setTotalPage(totalPage(found.size(), specificParams));
            return list;
        });
    }

    /**
     * A page of the radios of radio_type: 1 national, 2 provincial (of province_code, which it
     * then needs, city radios included), 3 network.
     */
    public static void getRadios(final Map<String, String> specificParams, IDataCallBack<RadioList> callback) {
        answer(callback, () -> {
            long type = needLong(specificParams, "radio_type");
            long provinceCode = type == 2 ? needLong(specificParams, "province_code") : 0;
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject r : Catalogue.get().radios) {
                if (r.getLongValue("radio_type") == type && (type != 2 || r.getLongValue("province_code") == provinceCode)) {
                    found.add(r);
                }
            }
            return radioPage(found, specificParams);
        });
    }

    private static RadioList radioPage(List<JSONObject> found, Map<String, String> params) {
        RadioList list = new RadioList();
        list.setRadios(toRadios(page(found, params)));
        list.setTotalCount(found.size());
        list.setTotalPage(totalPage(found.size(), params));
        return list;
    }

    /**
     * The radio_count most played radios, most played first.
     */
    public static void getRankRadios(final Map<String, String> specificParams, IDataCallBack<RadioList> callback) {
        answer(callback, () -> {
            long radioCount = needLong(specificParams, "radio_count");
            List<JSONObject> found = new ArrayList<>(Catalogue.get().radios);
            found.sort(BY_PLAY_COUNT);
            RadioList list = new RadioList();
            list.setRadios(toRadios(found.subList(0, (int) Math.min(Math.max(radioCount, 0), found.size()))));
            list.setTotalCount(list.getRadios().size());
            list.setTotalPage(1);
            return list;
        });
    }

    /**
     * The radios of ids, in the order of ids.
     */
    public static void getRadiosByIds(final Map<String, String> specificParams, IDataCallBack<RadioListById> callback) {
        answer(callback, () -> {
            List<JSONObject> found = new ArrayList<>();
            for (long id : ids(specificParams)) {
                JSONObject r = Catalogue.get().radio(id);
                if (r != null) {
                    found.add(r);
                }
            }
            RadioListById list = new RadioListById();
            list.setRadios(toRadios(found));
            return list;
        });
    }

    /**
     * The provinces.
     */
    public static void getProvinces(Map<String, String> specificParams, IDataCallBack<ProvinceList> callback) {
        answer(callback, () -> {
            ProvinceList list = new ProvinceList();
            for (JSONObject p : Catalogue.get().provinces) {
                Province province = new Province();
                province.setProvinceCode(p.getLongValue("code"));
                province.setProvinceName(p.getString("name"));
                list.getProvinceList().add(province);
            }
            return list;
        });
    }

    /**
     * The cities of province_code.
     */
    public static void getCitys(final Map<String, String> specificParams, IDataCallBack<CityList> callback) {
        answer(callback, () -> {
            JSONObject province = Catalogue.get().province(needLong(specificParams, "province_code"));
            CityList list = new CityList();
            JSONArray cities = province != null ? province.getJSONArray("cities") : new JSONArray();
            for (int i = 0; i < cities.size(); i++) {
                City city = new City();
                city.setCityCode(cities.getJSONObject(i).getLongValue("code"));
                city.setCityName(cities.getJSONObject(i).getString("name"));
                list.getCities().add(city);
            }
            return list;
        });
    }

    /**
     * A page of the local radios of city_code.
     */
    public static void getRadiosByCity(final Map<String, String> specificParams, IDataCallBack<RadioList> callback) {
        answer(callback, () -> {
            long cityCode = needLong(specificParams, "city_code");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject r : Catalogue.get().radios) {
                if (r.getLongValue("city_code") == cityCode) {
                    found.add(r);
                }
            }
            return radioPage(found, specificParams);
        });
    }

    /**
     * radio_id's programmes of weekday (0 Sunday to 6 Saturday; today when not given).
     */
    public static void getSchedules(final Map<String, String> specificParams, IDataCallBack<ScheduleList> callback) {
        answer(callback, () -> {
            JSONObject radio = Catalogue.get().radio(needLong(specificParams, "radio_id"));
            int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
            if (specificParams.get("weekday") != null) {
                weekday = (int) needLong(specificParams, "weekday");
                if (weekday < 0 || weekday > 6) {
                    throw new IllegalArgumentException("参数 weekday 须在 0 到 6 之间: " + weekday);
                }
            }
            ScheduleList list = new ScheduleList();
            if (radio != null) {
                list.setmScheduleList(Catalogue.get().schedules(radio, weekday));
            }
            return list;
        });
    }

    /**
     * The top most searched words, most searched first.
     */
    public static void getHotWords(final Map<String, String> specificParams, IDataCallBack<HotWordList> callback) {
        answer(callback, () -> {
            long top = needLong(specificParams, "top");
            List<JSONObject> words = new ArrayList<>(Catalogue.get().hotWords);
            words.sort((a, b) -> Integer.compare(b.getIntValue("degree"), a.getIntValue("degree")));
            HotWordList list = new HotWordList();
            for (int i = 0; i < words.size() && i < top; i++) {
                HotWord word = new HotWord();
                word.setSearchword(words.get(i).getString("word"));
                word.setDegree(words.get(i).getIntValue("degree"));
                list.getHotWordList().add(word);
            }
            return list;
        });
    }

    /**
     * The hot words, album titles and radio names that hold q, in that order, each once.
     */
    public static void getSuggestWord(final Map<String, String> specificParams, IDataCallBack<SuggestWords> callback) {
        answer(callback, () -> {
            String q = need(specificParams, "q");
            Set<String> words = new LinkedHashSet<>();
            for (JSONObject w : Catalogue.get().hotWords) {
                if (matches(w.getString("word"), q)) {
                    words.add(w.getString("word"));
                }
            }
            for (JSONObject a : Catalogue.get().albums) {
                if (matches(a.getString("title"), q)) {
                    words.add(a.getString("title"));
                }
            }
            for (JSONObject r : Catalogue.get().radios) {
                if (matches(r.getString("name"), q)) {
                    words.add(r.getString("name"));
                }
            }
            SuggestWords suggestWords = new SuggestWords();
            for (String word : words) {
                QueryResult result = new QueryResult();
                result.setKeyword(word);
                suggestWords.getKeyWordList().add(result);
            }
            return suggestWords;
        });
    }

    /**
     * A page of the albums whose title holds q, most played first.
     */
    public static void getSearchedAlbums(final Map<String, String> specificParams, IDataCallBack<SearchAlbumList> callback) {
        answer(callback, () -> {
            String q = need(specificParams, "q");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject a : Catalogue.get().albums) {
                if (matches(a.getString("title"), q)) {
                    found.add(a);
                }
            }
            found.sort(BY_PLAY_COUNT);
            SearchAlbumList list = new SearchAlbumList();
            list.setAlbums(toAlbums(page(found, specificParams)));
            list.setTotalCount(found.size());
            list.setTotalPage(totalPage(found.size(), specificParams));
            return list;
        });
    }

    /**
     * A page of the radios whose name holds q, most played first.
     */
    public static void getSearchedRadios(final Map<String, String> specificParams, IDataCallBack<RadioList> callback) {
        answer(callback, () -> {
            String q = need(specificParams, "q");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject r : Catalogue.get().radios) {
                if (matches(r.getString("name"), q)) {
                    found.add(r);
                }
            }
            found.sort(BY_PLAY_COUNT);
            return radioPage(found, specificParams);
        });
    }
}
