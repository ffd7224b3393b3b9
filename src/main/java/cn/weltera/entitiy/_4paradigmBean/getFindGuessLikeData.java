/*
 * Carries one content record: algScore and score, several ids, category and tag text, cover and
 * content URLs, show and click counts, strategy ids and time strings. Each of the 47 private
 * fields has a matching getter and setter that only reads or writes it, with no checks, conversion
 * or defaults. Unset numbers read as 0 and unset strings as null, so a 0 from a getter cannot be
 * told apart from a field that was never set.
 */
package cn.weltera.entitiy._4paradigmBean;

public class getFindGuessLikeData {

    /**
     * The only floating-point field. score below is a separate int, and nothing here derives one
     * from the other.
     */
    private double algScore;
    /**
     * business_id and id are ints, while category_id, item_id and publisher_id are Strings, so
     * matching ids means == for the first two and equals for the rest.
     */
    private int business_id;
    private String category_id;
    /**
     * category_list, like nouns, noun_pros and tfidf_term, is kept as one raw string; any list
     * inside it is not split or parsed here.
     */
    private String category_list;
    private String category_v1;
    private String channel;
    private String content;
    private String context;
    private String cover_url;
    /**
     * cover_url_cnt is stored apart from cover_url, so nothing keeps the count in step with how
     * many addresses the string holds. url_cnt and word_cnt work the same way.
     */
    private int cover_url_cnt;
    private String cover_url_size;
    /**
     * ctime, utime and publish_time are strings, so sorting them compares text. Time arithmetic
     * needs parsing first, which this class does not do.
     */
    private String ctime;
    /**
     * es_calculated, es_pushed and is_recommend are ints rather than booleans, so the class does
     * not restrict them to 0 and 1.
     */
    private int es_calculated;
    private int es_pushed;
    /**
     * extra1 to extra4 are string slots whose meaning is not fixed anywhere in this class.
     */
    private String extra1;
    private String extra2;
    private String extra3;
    private String extra4;
    private int id;
    private int is_recommend;
    /**
     * The count fields are int, capped at 2,147,483,647; a larger value cannot be stored without
     * overflow.
     */
    private int item_4pd_click_cnt;
    private int item_4pd_show_cnt;
    private int item_click_cnt;
    /**
     * item_ctr is an int and holds whole numbers only: a rate of 0.25 cast to int would be stored
     * as 0.
     */
    private int item_ctr;
    private String item_id;
    private int item_progress_status;
    private int item_rank;
    private int item_read_cnt;
    private int item_show_cnt;
    private String location;
    private String noun_pros;
    private String nouns;
    private String publish_time;
    private String publisher_id;
    /**
     * recallStrategyId and sortStrategyId use camelCase while most fields use underscores. Each
     * accessor keeps its field's exact spelling after get or set, so renaming a field means
     * updating its pair too.
     */
    private int recallStrategyId;
    private int score;
    private int sortStrategyId;
    private int source;
    private String tag;
    private String tag_url;
    private String tfidf_term;
    private String title;
    /**
     * type is a plain int with no constants declared here, so any value is accepted.
     */
    private int type;
    private String url;
    private int url_cnt;
    private String utime;
    private int word_cnt;

    /**
     * Like every accessor below, this returns the field as stored. The setters overwrite with no
     * range check, so negative counts or scores are accepted.
     */
    public double getAlgScore() {
        return algScore;
    }

    public void setAlgScore(double algScore) {
        this.algScore = algScore;
    }

    public int getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_list() {
        return category_list;
    }

    public void setCategory_list(String category_list) {
        this.category_list = category_list;
    }

    public String getCategory_v1() {
        return category_v1;
    }

    public void setCategory_v1(String category_v1) {
        this.category_v1 = category_v1;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public int getCover_url_cnt() {
        return cover_url_cnt;
    }

    public void setCover_url_cnt(int cover_url_cnt) {
        this.cover_url_cnt = cover_url_cnt;
    }

    public String getCover_url_size() {
        return cover_url_size;
    }

    public void setCover_url_size(String cover_url_size) {
        this.cover_url_size = cover_url_size;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getEs_calculated() {
        return es_calculated;
    }

    public void setEs_calculated(int es_calculated) {
        this.es_calculated = es_calculated;
    }

    public int getEs_pushed() {
        return es_pushed;
    }

    public void setEs_pushed(int es_pushed) {
        this.es_pushed = es_pushed;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    public String getExtra4() {
        return extra4;
    }

    public void setExtra4(String extra4) {
        this.extra4 = extra4;
    }

    /**
     * id holds an int while item_id is a String; the two exist side by side with no link enforced
     * between them.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public int getItem_4pd_click_cnt() {
        return item_4pd_click_cnt;
    }

    public void setItem_4pd_click_cnt(int item_4pd_click_cnt) {
        this.item_4pd_click_cnt = item_4pd_click_cnt;
    }

    public int getItem_4pd_show_cnt() {
        return item_4pd_show_cnt;
    }

    public void setItem_4pd_show_cnt(int item_4pd_show_cnt) {
        this.item_4pd_show_cnt = item_4pd_show_cnt;
    }

    public int getItem_click_cnt() {
        return item_click_cnt;
    }

    public void setItem_click_cnt(int item_click_cnt) {
        this.item_click_cnt = item_click_cnt;
    }

    public int getItem_ctr() {
        return item_ctr;
    }

    public void setItem_ctr(int item_ctr) {
        this.item_ctr = item_ctr;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public int getItem_progress_status() {
        return item_progress_status;
    }

    public void setItem_progress_status(int item_progress_status) {
        this.item_progress_status = item_progress_status;
    }

    public int getItem_rank() {
        return item_rank;
    }

    public void setItem_rank(int item_rank) {
        this.item_rank = item_rank;
    }

    public int getItem_read_cnt() {
        return item_read_cnt;
    }

    public void setItem_read_cnt(int item_read_cnt) {
        this.item_read_cnt = item_read_cnt;
    }

    public int getItem_show_cnt() {
        return item_show_cnt;
    }

    public void setItem_show_cnt(int item_show_cnt) {
        this.item_show_cnt = item_show_cnt;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNoun_pros() {
        return noun_pros;
    }

    public void setNoun_pros(String noun_pros) {
        this.noun_pros = noun_pros;
    }

    public String getNouns() {
        return nouns;
    }

    public void setNouns(String nouns) {
        this.nouns = nouns;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getPublisher_id() {
        return publisher_id;
    }

    public void setPublisher_id(String publisher_id) {
        this.publisher_id = publisher_id;
    }

    public int getRecallStrategyId() {
        return recallStrategyId;
    }

    public void setRecallStrategyId(int recallStrategyId) {
        this.recallStrategyId = recallStrategyId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getSortStrategyId() {
        return sortStrategyId;
    }

    public void setSortStrategyId(int sortStrategyId) {
        this.sortStrategyId = sortStrategyId;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag_url() {
        return tag_url;
    }

    public void setTag_url(String tag_url) {
        this.tag_url = tag_url;
    }

    public String getTfidf_term() {
        return tfidf_term;
    }

    public void setTfidf_term(String tfidf_term) {
        this.tfidf_term = tfidf_term;
    }

    /**
     * title and content are independent strings. Nothing here trims, limits or checks them, so
     * either may be null or empty.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUrl_cnt() {
        return url_cnt;
    }

    public void setUrl_cnt(int url_cnt) {
        this.url_cnt = url_cnt;
    }

    /**
     * Returns the string exactly as set, so an empty or irregular time passes through unchanged.
     */
    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public int getWord_cnt() {
        return word_cnt;
    }

    /**
     * Accepts any int, including 0 or negatives, with no tie to the length of content.
     */
    public void setWord_cnt(int word_cnt) {
        this.word_cnt = word_cnt;
    }
}
