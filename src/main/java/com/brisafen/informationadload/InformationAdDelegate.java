package com.brisafen.informationadload;

import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;

/**
 * 信息流广告代理，由列表页面实现：广告与列表数据之间的转换和刷新
 *
 * @param <T> 列表数据元素bean对象
 */
public interface InformationAdDelegate<T> {

    /**
     * 广告插入列表后刷新列表
     */
    void onRenderUI();

    /**
     * 判断列表对象是否广告对象
     *
     * @param bean 列表对象
     * @return 是否是广告对象
     */
    boolean isAd(T bean);

    /**
     * 通过广告对象创建列表数据对象
     *
     * @param adMobGenInformation 广告对象
     * @return 列表数据对象
     */
    T createAdItemBean(IADMobGenInformation adMobGenInformation);

    /**
     * 释放列表中的广告对象
     *
     * @param bean 广告列表对象
     */
    void releaseAd(T bean);

    /**
     * 广告被用户关闭
     *
     * @param adMobGenInformation 被关闭的广告对象
     */
    void closeAd(IADMobGenInformation adMobGenInformation);
}
