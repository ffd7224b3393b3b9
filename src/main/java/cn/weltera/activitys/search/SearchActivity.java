/*
 * Runs the search screen, swapping three fragments in the one container R.id.fl_content: hot tags,
 * suggestions and results. Typing drives the swap. Empty or whitespace-only text shows the tags.
 * Any other text posts a sticky SearchKeyWordBean and shows the suggestions. The keyboard's search
 * action posts a sticky SearchSuggestKeyWordBean and shows the results, so result fragments get
 * the keyword as soon as they register. The id of the radio playing when the screen opens is read
 * from xmPlayerManager and handed to the results fragment in its arguments.
 */
package cn.weltera.activitys.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltera.R;
import cn.weltera.base.MyActivity;
import cn.weltera.cache.CachePreviousPlayData;
import cn.weltera.entitiy.SearchKeyWordBean;
import cn.weltera.entitiy.SearchSuggestKeyWordBean;
import cn.weltera.view.CircleImageView;
import cn.weltera.view.SimpleRoundProgress;

import com.android.baseLib.bitmap.BaseBitmap;
import com.android.baseLib.view.FindViewId;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;

import org.greenrobot.eventbus.EventBus;

public class SearchActivity extends MyActivity {

    @FindViewId(id = R.id.search_ed)
    private EditText searchEd;

    @FindViewId(id = R.id.img_delected)
    private ImageView delectedImg;

    @FindViewId(id = R.id.tv_cancel)
    private TextView cancelTv;

    @FindViewId(id = R.id.player)
    private CircleImageView playerImg;

    //圆形进度条
    @FindViewId(id = R.id.srp_stroke_inner)
    private SimpleRoundProgress mSimpleRoundProgress;

    //热词界面
    private SearchTagFragment mTagFragment;
    //联想词界面
    private SearchSuggestFragment mSuggestFragment;
    //搜索结果界面
    private SearchResultFragment mResultFragment;


    /**
     * Stays empty unless showPlayBtn finds a playing track at a non-negative index. The value is
     * copied into the result fragment's arguments once, in initView, so later playback changes do
     * not reach those fragments.
     */
    private String playRadioId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        showCircleBtnView(playerImg, mSimpleRoundProgress);
        initView();
    }

    private void initView() {
        // Must run before the Bundle below is built, because it fills playRadioId through
        // showPlayBtn; in the other order the results would always get an empty id.
        initBtnView();
        //初始化各个界面
        mTagFragment = new SearchTagFragment();
        mSuggestFragment = new SearchSuggestFragment();
        mResultFragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("intent_radio_id", playRadioId);
        mResultFragment.setArguments(bundle);
        // The hot-tag fragment is the first view shown.
        setDefaultFragment(mTagFragment, R.id.fl_content);

        // The clear button starts hidden when the field holds nothing but whitespace.
        if (TextUtils.isEmpty(searchEd.getText().toString().trim())) {
            delectedImg.setVisibility(View.GONE);
        }
        //监听文字变化事件
        searchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including setText calls. Because the text is trimmed, "
                // " counts as empty and brings back the tags. Each non-empty edit posts a fresh
                // keyword: typing "ab" posts "a" and then "ab".
                if (!TextUtils.isEmpty(searchEd.getText().toString().trim())) {
                    setSuggestFragment(searchEd.getText().toString().trim());
                    delectedImg.setVisibility(View.VISIBLE);
                } else {
                    delectedImg.setVisibility(View.GONE);
                    setTagFragment();
                }
            }
        });

        //监听软键盘搜索点击事件
        searchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action switches to results; this path passes the text untrimmed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘.
                    View view = mActivity.getWindow().peekDecorView();
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    //跳转到搜索结果
                    setResultFragment(searchEd.getText().toString());
                }
                // True is returned for every action id, so the editor's default handling never
                // runs, even for actions other than search.
                return true;
            }
        });
        delectedImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires afterTextChanged above, which switches back to the
                // tag fragment.
                searchEd.setText("");
                delectedImg.setVisibility(View.GONE);
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化当前播放的图样和按钮状态
     */
    private void initBtnView() {
        String imgUrl = CachePreviousPlayData.getPlayerImage();
        BaseBitmap.displayLoad(mActivity, playerImg, imgUrl, R.mipmap.ic_default_player);
        showPlayBtn();
    }

    private void showPlayBtn() {
        // When nothing is playing, or the index is negative, playRadioId keeps its previous value.
        boolean playStatus = xmPlayerManager.isPlaying();
        if (playStatus) {
            int index = xmPlayerManager.getCurrentIndex();
            if (index >= 0) {
                // The data id is turned into a string, the form SearchResultGreatFragment compares
                // against radio data ids.
                playRadioId = "" + xmPlayerManager.getCommonTrackList().getTracks().get(index).getDataId();
            }
        }
    }

    /**
     * 停止和播放电台触发函数
     */
    public void playRadio(Radio myRadio, boolean isPlay) {
        //点击播放或者停止
        CachePreviousPlayData.saveRadio("" + myRadio.getDataId(), myRadio.getCoverUrlLarge());
        // The radio is cached before the player is told to play or pause; showPlayBtn then
        // refreshes playRadioId from the player's new state.
        if (isPlay) {
            //播放
            xmPlayerManager.playActivityRadio(myRadio);
        } else {
            //停止
            xmPlayerManager.pause();
        }
        showPlayBtn();
    }

    /**
     * 改变文字框内容
     */
    public void setSearchEdText(String text) {
        // Setting the text fires the text watcher, so non-empty text also switches to the
        // suggestion view.
        searchEd.setText(text);
    }

    /**
     * 热词界面显示
     */
    public void setTagFragment() {
        switchFragment(mTagFragment, R.id.fl_content);
    }

    /**
     * 联想词界面显示
     */
    public void setSuggestFragment(String key) {
        // A sticky post lets the suggestion fragment read the key even if it registers after this
        // call.
        EventBus.getDefault().postSticky(new SearchKeyWordBean(key));
        switchFragment(mSuggestFragment, R.id.fl_content);
    }

    /**
     * 搜索结果页面
     */
    public void setResultFragment(String keyWord) {
        // The keyword is posted before the switch, so result fragments created by the switch
        // receive it when they register. Fragments that are already registered get it at once and
        // clear and reload their lists.
        EventBus.getDefault().postSticky(new SearchSuggestKeyWordBean(keyWord));
        switchFragment(mResultFragment, R.id.fl_content);
        // Logs an analytics event for each search submitted.
        MobclickAgent.onEvent(mActivity,"android_searchBtn_click");
    }
}
