/*
 * Appends one feed ad to the end of the list each time loadAd is called, without tracking any
 * positions.
 */
package com.brisafen.informationadload;

import android.app.Activity;
import android.support.annotation.NonNull;

import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;

import java.util.List;
import java.util.Objects;

public class PageInformationLastLoadStrategy<T> extends BaseInformationAdLoadPositionStrategy<T> {

    private PageInformationLastLoadStrategy(Builder<T> buildConfig) {
        super(buildConfig);
    }

    @Override
    public void resetConfig() {
        super.resetConfig();
    }

    @Override
    public void loadAd(@NonNull List<T> dataSource) {
        super.loadAd(dataSource);
        // One request per call; its success or failure ends in finishLoadAd.
        this.mAdMobGenInformation.loadAd();
    }

    @Override
    protected void finishLoadAd(IADMobGenInformation adMobGenInformation) {
        Objects.requireNonNull(mDataSource);
        // On failure nothing is added, but the UI render still runs, so the caller refreshes the
        // page either way.
        if (adMobGenInformation != null) {
            T adItemBean = this.createAdItemBean(adMobGenInformation);
            this.mDataSource.add(adItemBean);
        }
        if (this.mInformationAdDelegate != null) {
            this.mInformationAdDelegate.onRenderUI();
        }
    }

    /**
     * Adds no settings of its own; only the base builder options apply.
     */
    public static class Builder<T> extends BaseInformationAdLoadPositionStrategy.BaseBuilder<T, Builder<T>> {

        public Builder(Activity activity, InformationAdDelegate<T> informationAdDelegate) {
            super(activity, informationAdDelegate);
        }

        @Override
        public PageInformationLastLoadStrategy<T> build() {
            return new PageInformationLastLoadStrategy<>(this);
        }
    }
}
