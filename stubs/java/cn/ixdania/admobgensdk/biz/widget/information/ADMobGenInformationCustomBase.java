// Stand-in for the ad-aggregation SDK's ADMobGenInformationCustomBase: a feed ad it draws from a network's ad data.
package cn.ixdania.admobgensdk.biz.widget.information;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.SingleClickListener;
import cn.ixdania.admobgensdk.entity.ADMobGenInformationEntity;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationAdCallBack;

/**
 * initView draws a plain placeholder (the word AD, the network, the entity's title and
 * description) inside the custom click view. The whole view is the top click view: a tap reaches
 * clickAdImp, and a click it takes (true) is reported to the callback. A network may register the
 * custom click view for its own clicks instead. When the view is first attached, as the banner
 * base does, the shown ad is reported once: to the network by onExposure, then to the callback.
 */
public abstract class ADMobGenInformationCustomBase extends RelativeLayout {

    private final RelativeLayout customClickView;
    private String platfromstr = "";
    private IADMobGenInformationAdCallBack callBack;
    private Object data;
    private boolean rendered;
    private boolean exposed;

    public ADMobGenInformationCustomBase(Context context) {
        super(context);
        customClickView = new RelativeLayout(context);
        addView(customClickView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (data != null && clickAdImp(data, v) && callBack != null) {
                    callBack.onADClick();
                }
            }
        });
    }

    /**
     * The information type and style pick among the real SDK's layouts; the stand-in has one.
     */
    public void setInfromationAdType(int infromationAdType) {
    }

    public void setInformationAdStyle(int informationAdStyle) {
    }

    public void setPlatfromstr(String platfromstr) {
        this.platfromstr = platfromstr;
    }

    /**
     * The ad object this view belongs to; the stand-in's view needs nothing from it.
     */
    public void setAdMobGenAd(IADMobGenAd adMobGenAd) {
    }

    public void setADMobGenInformationAdCallBack(IADMobGenInformationAdCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The network's ad object.
     */
    public void setData(Object data) {
        this.data = data;
    }

    public void initView() {
        customClickView.removeAllViews();
        ADMobGenInformationEntity entity = data == null ? null : getInformationEntity(data);
        TextView placeholder = new TextView(getContext());
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(0xFF4A7BD0);
        placeholder.setMinHeight((int) (80 * getResources().getDisplayMetrics().density));
        StringBuilder text = new StringBuilder("AD ").append(platfromstr);
        if (entity != null) {
            text.append('\n').append(entity.getTitle()).append('\n').append(entity.getDescription());
        }
        placeholder.setText(text);
        customClickView.addView(placeholder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public ViewGroup getCustomClickView() {
        return customClickView;
    }

    public View getTopClickView() {
        return this;
    }

    /**
     * Reports the render once.
     */
    public void render() {
        if (!rendered && callBack != null) {
            rendered = true;
            callBack.onADRenderSuccess();
        }
    }

    /**
     * Reports a shown ad once, to the network and to the callback.
     */
    public void exposure() {
        if (data != null && !exposed) {
            exposed = true;
            onExposure(data);
            if (callBack != null) {
                callBack.onADExposure();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        exposure();
    }

    public void destroy() {
        removeAllViews();
        data = null;
        callBack = null;
    }

    public abstract ADMobGenInformationEntity getInformationEntity(Object ad);

    public abstract void onExposure(Object ad);

    public abstract boolean clickAdImp(Object ad, View view);

    protected abstract String getLogTag();
}
