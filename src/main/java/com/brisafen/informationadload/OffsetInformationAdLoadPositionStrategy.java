/*
 * Inserts one feed ad after every adOffset data items, counted from the last ad already in the
 * list. loadAd works out how many slots the new items fill and requests that many ads. Each
 * finishLoadAd call places one ad, counting mLoadAdCount down from the farthest slot to the
 * nearest. When the count reaches zero it triggers onRenderUI and re-reads the last ad position.
 * resetConfig puts both counters back to their starting values.
 */
package com.brisafen.informationadload;

import android.app.Activity;
import android.support.annotation.NonNull;

import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;

import java.util.List;
import java.util.Objects;

/**
 * 每隔offset条数据插入一条ad的策略
 *
 * @param <T> 列表数据元素bean对象
 */
public final class OffsetInformationAdLoadPositionStrategy<T> extends BaseInformationAdLoadPositionStrategy<T> {
    private final int adOffset;
    /**
     * Number of ads still expected in the current batch; it also picks the slot for the next ad
     * that arrives.
     */
    private int mLoadAdCount;
    /**
     * Starting value for lastAdPos, restored by resetConfig; -1 means the list starts with no ad.
     */
    private int initLastAdPos;
    private int lastAdPos;

    private OffsetInformationAdLoadPositionStrategy(Builder<T> builder) {
        super(builder);
        this.adOffset = builder.adOffset;
        this.initLastAdPos = builder.initLastAdPos;
        this.lastAdPos = this.initLastAdPos;

    }

    @Override
    public void resetConfig() {
        super.resetConfig();
        this.mLoadAdCount = 0;
        this.lastAdPos = this.initLastAdPos;
    }

    @Override
    public void loadAd(@NonNull List<T> dataSource) {
        super.loadAd(dataSource);
        // 本地计数，回调可能在循环中修改mLoadAdCount
        int adCount = (this.mDataSource.size() - 1 - this.lastAdPos) / this.adOffset;
        this.mLoadAdCount = adCount;
        for (int i = 0; i < adCount; i++) {
            this.mAdMobGenInformation.loadAd();
        }
        // With no slot to fill, one null completion still renders the UI and re-reads lastAdPos.
        if (adCount <= 0) {
            this.finishLoadAd(null);
        }
    }

    @Override
    protected void finishLoadAd(IADMobGenInformation adMobGenInformation) {
        Objects.requireNonNull(this.mDataSource);
        // Continuing the example, the first arrival gets -1 + 5 * 2 + 1 = 10, which is past the
        // end, so it is appended; the second gets 5. Filling the far slot first keeps the nearer
        // index valid, and the appended ad ends up at 11.
        int pos = this.lastAdPos + this.adOffset * this.mLoadAdCount + 1;
        if (adMobGenInformation != null) {
            T adItemBean = this.createAdItemBean(adMobGenInformation);
            if (pos < this.mDataSource.size()) {
                this.mDataSource.add(pos, adItemBean);
            } else {
                this.mDataSource.add(adItemBean);
            }
        }
        // A failed request still counts down, so its slot stays empty and later arrivals take the
        // nearer slots.
        this.mLoadAdCount--;
        if (this.mLoadAdCount <= 0) {
            if (this.mInformationAdDelegate != null) {
                this.mInformationAdDelegate.onRenderUI();
            }
            // In the example this yields 11, the base for the next batch. The count is clamped to
            // 0 because the null call from loadAd drives it to -1.
            this.lastAdPos = this.findLastAdItemPosition();
            this.mLoadAdCount = 0;
        }
    }

    @Override
    protected void doAdClose(IADMobGenInformation adMobGenInformation) {
        super.doAdClose(adMobGenInformation);
        // Moves the recorded last ad position one slot back after a close.
        this.lastAdPos -= 1;
    }

    public static class Builder<T> extends BaseInformationAdLoadPositionStrategy.BaseBuilder<T, Builder<T>> {
        private int initLastAdPos = -1;
        private int adOffset = 5;

        public Builder(Activity activity, InformationAdDelegate<T> informationAdDelegate) {
            super(activity, informationAdDelegate);
        }

        /**
         * 设置广告偏移数值
         * 每隔adOffset条数据就会插入一条广告
         *
         * @param adOffset 广告偏移条数
         * @return 链式调用建造者
         */
        public Builder<T> setAdOffset(int adOffset) {
            this.adOffset = adOffset;
            return this;
        }

        /**
         * 设置列表数据最后一条广告出现的位置(默认从-1开始)
         *
         * @param lastPos 最后一条广告的位置
         * @return 链式调用建造者
         */
        public Builder<T> setInitLastPos(int lastPos) {
            this.initLastAdPos = lastPos;
            return this;
        }

        @Override
        public OffsetInformationAdLoadPositionStrategy<T> build() {
            return new OffsetInformationAdLoadPositionStrategy<>(this);
        }
    }
}
