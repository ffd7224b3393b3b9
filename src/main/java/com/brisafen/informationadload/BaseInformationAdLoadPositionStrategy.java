/*
 * Holds the shared state for placing feed ads into a list: the activity, the list being filled,
 * one ADMobGenInformation loader and the delegate that turns ads into list items. The constructor
 * builds and configures the loader from a builder. The loader's listener sends both success and
 * failure to the abstract finishLoadAd, where subclasses place the item, and sends closes to
 * doAdClose. loadAd must run before finishLoadAd touches the list, and resetConfig or destroy hand
 * the list's ad items back to the delegate for release.
 */
package com.brisafen.informationadload;

import android.app.Activity;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.ixdania.admobgensdk.ad.information.ADMobGenInformation;
import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;
import cn.ixdania.admobgensdk.ad.listener.SimpleADMobGenInformationAdListener;

import java.util.List;
import java.util.Objects;

/**
 * 基础的信息流广告插入策略
 *
 * @param <T> 列表数据元素bean对象
 */
public abstract class BaseInformationAdLoadPositionStrategy<T> {
    /**
     * Tag used for every log message written by the loader listener.
     */
    private static final String TAG = "InformationAd_Log";

    protected Activity mActivity;
    /**
     * The caller's own list, set by loadAd and changed in place by subclasses, so inserted ad
     * items show up in the caller's list.
     */
    protected List<T> mDataSource;
    /**
     * One loader shared by all requests; subclasses call its loadAd once for each ad they want.
     */
    protected ADMobGenInformation mAdMobGenInformation;
    /**
     * May be null; every use checks it first, and without it no item counts as an ad and
     * createAdItemBean yields null.
     */
    protected InformationAdDelegate<T> mInformationAdDelegate;

    /**
     * mActivity is assigned before initInformationAd because the loader is built with it; the
     * builder's delegate is set last and can be replaced later through setInformationAdDelegate.
     */
    protected <B extends BaseBuilder> BaseInformationAdLoadPositionStrategy(BaseBuilder<T, B> builder) {
        this.mActivity = builder.activity;
        this.initInformationAd(builder);
        this.setInformationAdDelegate(builder.informationAdDelegate);
    }

    /**
     * 加载广告数据到列表中
     *
     * @param dataSource 列表数据对象
     */
    @CallSuper
    public void loadAd(@NonNull List<T> dataSource) {
        // A null list throws NullPointerException here, so finishLoadAd can rely on mDataSource
        // once a load has begun.
        this.mDataSource = Objects.requireNonNull(dataSource);
    }

    /**
     * 初始化广告对象
     *
     * @param builder 广告对象配置
     */
    private void initInformationAd(BaseBuilder builder) {
        this.mAdMobGenInformation = new ADMobGenInformation(mActivity, builder.informationAdType, builder.adPositionIdIndex);
        this.mAdMobGenInformation.setShowClose(builder.isShowClose);
        // Success and failure both end in finishLoadAd, with failure passing null, so a subclass
        // counts one completion per callback whatever the outcome.
        this.mAdMobGenInformation.setListener(new SimpleADMobGenInformationAdListener() {

            @Override
            public void onADExposure(IADMobGenInformation adMobGenInformation) {
                Log.e(TAG, "广告展示曝光回调，但不一定是曝光成功了，比如一些网络问题导致上报失败 \t::::: ");
            }

            @Override
            public void onADReceiv(IADMobGenInformation adMobGenInformation) {
                Log.e(TAG, "广告获取成功 ::::: ");
                finishLoadAd(adMobGenInformation);
            }

            @Override
            public void onADClick(IADMobGenInformation adMobGenInformation) {
                Log.e(TAG, "广告被点击 ::::: ");
            }


            @Override
            public void onADFailed(String msg) {
                Log.e(TAG, "广告数据获取失败时回调 ::::: " + msg);
                finishLoadAd(null);
            }

            @Override
            public void onADClose(IADMobGenInformation adMobGenInformation) {
                doAdClose(adMobGenInformation);
            }
        });
    }

    /**
     * 广告被关闭，后续处理
     *
     * @param adMobGenInformation 信息流广告
     */
    protected void doAdClose(IADMobGenInformation adMobGenInformation) {
        // The delegate is told first so it can still use the ad before destroy runs; the ad is
        // destroyed even when no delegate is set.
        if (this.mInformationAdDelegate != null) {
            this.mInformationAdDelegate.closeAd(adMobGenInformation);
        }
        adMobGenInformation.destroy();
    }

    /**
     * 查找列表中最后一条广告位置
     *
     * @return 没有广告数据返回-1, 否则返回最后一条广告的位置
     */
    protected int findLastAdItemPosition() {
        if (this.mDataSource == null) {
            return -1;
        }
        // Scans from the end so the first match is the highest index; for example, ads at 5 and 11
        // in a 12-item list give 11. The result is -1 when no list was loaded, the list holds no
        // ad, or no delegate is set.
        for (int i = this.mDataSource.size() - 1; i >= 0; i--) {
            T itemBean = this.mDataSource.get(i);
            if (this.isAd(itemBean)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 判断对象是否广告对象
     *
     * @param bean 列表对象
     * @return 是否是广告对象
     */
    private boolean isAd(T bean) {
        return this.mInformationAdDelegate != null && this.mInformationAdDelegate.isAd(bean);
    }

    /**
     * 释放广告对象资源
     */
    private void releaseAd() {
        // Before the first loadAd there is no list, so there is nothing to release.
        if (this.mDataSource == null) {
            return;
        }
        for (T itemBean : this.mDataSource) {
            if (this.isAd(itemBean)) {
                this.releaseAd(itemBean);
            }
        }
    }

    /**
     * 通过广告对象创建列表数据对象
     *
     * @param adMobGenInformation 广告对象
     * @return null：未设置广告代理对象，否则是代理创建的广告对象
     */
    protected T createAdItemBean(IADMobGenInformation adMobGenInformation) {
        return this.mInformationAdDelegate != null ? this.mInformationAdDelegate.createAdItemBean(adMobGenInformation) : null;
    }


    /**
     * 释放广告对象
     *
     * @param itemBean 列表数据对象
     */
    private void releaseAd(T itemBean) {
        if (this.mInformationAdDelegate != null) {
            this.mInformationAdDelegate.releaseAd(itemBean);
        }
    }

    /**
     * 设置广告代理对象
     *
     * @param informationAdDelegate 广告代理对象
     */
    public void setInformationAdDelegate(InformationAdDelegate<T> informationAdDelegate) {
        this.mInformationAdDelegate = informationAdDelegate;
    }

    /**
     * 销毁配置和广告组件数据
     */
    public void destroy() {
        // Ad items are released through the delegate before the loader itself is destroyed.
        this.resetConfig();
        if (this.mAdMobGenInformation != null) {
            this.mAdMobGenInformation.destroy();
        }
    }

    /**
     * 销毁或者刷新数据时调用，重置广告计算配置
     */
    @CallSuper
    public void resetConfig() {
        // Overrides must call this, or the list's ad items are not released.
        this.releaseAd();
    }

    /**
     * 广告数据加载完毕，开始处理相关逻辑
     * 广告获取成功时传入广告对象，失败时传入null
     *
     * @param adMobGenInformation 广告对象
     */
    protected abstract void finishLoadAd(@Nullable IADMobGenInformation adMobGenInformation);

    /**
     * Self-typed builder: B is the concrete builder type, so the unchecked cast in each setter
     * returns the subclass and keeps its own setters chainable. The outer constructor reads these
     * private fields directly.
     */
    public static abstract class BaseBuilder<T, B extends BaseBuilder> {
        private Activity activity;
        private int adPositionIdIndex;
        /**
         * adPositionIdIndex also defaults to 0, and isShowClose defaults to false, unless a setter
         * changes them.
         */
        private int informationAdType = 0;
        private InformationAdDelegate<T> informationAdDelegate;
        private boolean isShowClose;

        protected BaseBuilder(Activity activity, InformationAdDelegate<T> informationAdDelegate) {
            this.activity = activity;
            this.informationAdDelegate = informationAdDelegate;
        }

        /**
         * 设置广告是否展示关闭元素
         *
         * @param showClose 是否显示关闭元素
         * @return 连接调用的建造者
         */
        public B setShowClose(boolean showClose) {
            isShowClose = showClose;
            return (B) this;
        }

        /**
         * 设置广告展位位置索引
         *
         * @param adPositionIdIndex 广告展位索引
         * @return 连接调用的建造者
         */
        public B setAdPositionIdIndex(int adPositionIdIndex) {
            this.adPositionIdIndex = adPositionIdIndex;
            return (B) this;
        }

        /**
         * 设置广告类型。
         *
         * @param informationAdType 广告类型
         * @return 关联调用的建造者
         */
        public B setInformationAdType(int informationAdType) {
            this.informationAdType = informationAdType;
            return (B) this;
        }

        /**
         * 构建广告抽象对象
         *
         * @return 广告抽象对象
         */
        public abstract BaseInformationAdLoadPositionStrategy<T> build();
    }
}
