/*
 * Lists suggested search words for the text typed in the host SearchActivity and highlights the
 * typed text inside each suggestion. Each keyword arrives as a sticky SearchKeyWordBean event. It
 * is stored and sent to CommonRequest.getSuggestWord. If that keyword is still the latest when the
 * answer arrives, the answer replaces the adapter's data. Tapping a suggestion hands its word to
 * SearchActivity.setResultFragment. The fragment registers with EventBus when its view is created
 * and unregisters when the view is destroyed.
 */
package cn.weltera.activitys.search;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltera.R;
import cn.weltera.entitiy.SearchKeyWordBean;

import com.android.baseLib.BaseFragment;
import com.android.baseLib.view.FindViewId;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.word.QueryResult;
import com.ximalaya.ting.android.opensdk.model.word.SuggestWords;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索--联想词显示界面
 */

public class SearchSuggestFragment extends BaseFragment {

    @FindViewId(id = R.id.recycler)
    private RecyclerView recyclerView;

    /**
     * Latest typed keyword. It is used both to highlight matches in each row and to drop answers
     * for older keywords.
     */
    private String mKeyWord = "";
    private BaseQuickAdapter<QueryResult, BaseViewHolder> mAdapter;
    /**
     * Replaced by every successful answer. The click handler reads this field, so it must always
     * be the list the adapter shows.
     */
    private List<QueryResult> mQueryResultList = new ArrayList<>();

    private SearchActivity mSearchActivity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(inflater, R.layout.fragment_search_suggest, container, false);
        // The cast ties this fragment to SearchActivity as host; any other activity throws
        // ClassCastException.
        mSearchActivity = (SearchActivity) getActivity();
        EventBus.getDefault().register(this);
        initView();
        return view;
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new BaseQuickAdapter<QueryResult, BaseViewHolder>(R.layout.item_search_suggest, mQueryResultList) {
            @Override
            protected void convert(BaseViewHolder helper, QueryResult item) {
                // Colours the first occurrence of the keyword. For keyword "三国" and suggestion
                // "三国演义", indexOf gives 0 and characters 0 to 2 turn red. If the keyword does not
                // occur, the plain text is set.
                String s = item.getKeyword();
                SpannableStringBuilder style = new SpannableStringBuilder(s);
                int position = s.indexOf(mKeyWord);
                if (position >= 0) {
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#FA4B48")), position, position + mKeyWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_search, style);
                } else {
                    helper.setText(R.id.tv_search, s);
                }
            }
        };

        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.view_empty, null);
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setEmptyView(inflate);

        TextView tvHint = inflate.findViewById(R.id.tv_hint);
        tvHint.setText("抱歉，没有搜索到相关内容~");
        TextView tvGotoWatch = inflate.findViewById(R.id.tv_goto_watch);
        tvGotoWatch.setVisibility(View.GONE);
        ImageView imageView = inflate.findViewById(R.id.img_empty);
        imageView.setImageResource(R.mipmap.ic_without_search);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is looked up in mQueryResultList, which matches the adapter data
                // because both are replaced together in onSuccess.
                QueryResult queryResult = mQueryResultList.get(position);
                mSearchActivity.setResultFragment(queryResult.getKeyword());
            }
        });
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getKeyWord(SearchKeyWordBean searchKeyWordBean) {
        // Stored before the request so the answer's staleness check and the highlighting both use
        // this keyword.
        mKeyWord = searchKeyWordBean.getKeyWorld();
        initXmData(mKeyWord);
    }


    private void initXmData(String keyWord) {
        Map<String, String> map = new HashMap<>();
        map.put("q", keyWord);
        CommonRequest.getSuggestWord(map, new IDataCallBack<SuggestWords>() {
            @Override
            public void onSuccess(@Nullable SuggestWords suggestWords) {
                // Suggestions for a keyword that has since been replaced are dropped.
                if (!keyWord.equals(mKeyWord)) {
                    return;
                }
                List<QueryResult> keyWordList = suggestWords.getKeyWordList();
                // The field and the adapter get the same new list, so clicks and rows stay in
                // step.
                mQueryResultList = keyWordList;
                mAdapter.setNewData(mQueryResultList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}
