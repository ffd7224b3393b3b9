/*
 * Binds each downloaded album in the my-listen strip to its cover and title and makes the row's
 * top area open DownloadDetailActivity. On each bind it builds a DownloadAlubmBean holding the
 * album. When the album has downloaded tracks, the bean also gets an uploader intro taken from the
 * first track's announcer nickname. The bean is sent to the detail screen as Gson JSON in the
 * intent_img extra.
 */
package cn.weltera.activitys.mylisten;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import cn.weltera.R;
import cn.weltera.activitys.mylisten.download.DownloadDetailActivity;
import cn.weltera.entitiy.xmlybean.DownloadAlubmBean;

import com.android.baseLib.BaseActivity;
import com.android.baseLib.bitmap.BaseBitmap;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.ximalaya.ting.android.sdkdownloader.model.XmDownloadAlbum;

import java.util.List;

public class MyListenerAdapter extends BaseQuickAdapter<XmDownloadAlbum,BaseViewHolder> {
    /**
     * Used to start the detail screen, so it must be non-null when a row is tapped.
     */
    private BaseActivity mActivity;
    private XmDownloadManager xmDownloadManager;

    public MyListenerAdapter(int layoutResId, @Nullable List<XmDownloadAlbum> data, BaseActivity activity) {
        super(layoutResId, data);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, XmDownloadAlbum item) {
        if (item != null) {
            BaseBitmap.displayRound(mContext, helper.getView(R.id.img_logo), item.getCoverUrlLarge(), 4);
            helper.setText(R.id.tv_title, item.getAlbumTitle() + "");

            View view = helper.getView(R.id.ll_top);
            // A new bean is built on each bind and captured by this row's click handler, so a tap
            // sends the album that row last displayed.
            final DownloadAlubmBean albumBean = new DownloadAlubmBean();
            albumBean.setXmDownloadAlbum(item);
            // The manager singleton is fetched again on every bind and stored in the field.
            xmDownloadManager = XmDownloadManager.getInstance();
            // The track list is read twice, once for the size check and once for the first track.
            // The intro stays unset when the album has no downloaded tracks.
            if (xmDownloadManager.getDownloadTrackInAlbum(item.getAlbumId(), true).size() > 0) {
                albumBean.setIntro(
                        "上传者:"
                                + xmDownloadManager.getDownloadTrackInAlbum(item.getAlbumId(), true).get(0)
                                .getAnnouncer().getNickname()
                );
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, DownloadDetailActivity.class);
                    intent.putExtra("intent_img", new Gson().toJson(albumBean));
                    mActivity.startActivity(intent);
                }
            });
        }
    }
}
