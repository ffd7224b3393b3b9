/*
 * Shows an album's intro, passed by the host under "intent_intro", in a single text view, indented
 * by two tabs.
 */
package cn.weltera.activitys.playdetails;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.weltera.R;

import com.android.baseLib.BaseFragment;
import com.android.baseLib.view.FindViewId;

public class AlbumIntroFragment extends BaseFragment {

	@FindViewId(id = R.id.tv_album_intro) private TextView albumIntroTv;

	/**
	 * Replaced in initView by the argument value, even when that value is null.
	 */
	private String introData = "暂无简介内容";

	@Nullable @Override
	public View onCreateView(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = setContentView(inflater, R.layout.fragment_album_intro, container, false);
		initView();
		return view;
	}

	private void initView() {
		introData = getArguments().getString("intent_intro");
		// A null or empty intro leaves the text view as the layout set it; the host sends
		// getAlbumIntro() + "", so a missing intro arrives as "null".
		if (introData!= null && !TextUtils.isEmpty(introData))
			albumIntroTv.setText("\t\t"+introData);
	}
}
