// Stand-in for the Toutiao (Pangle) SDK's TTDrawFeedAd: a full-screen Toutiao video feed ad.
package com.bytedance.sdk.openadsdk;

public interface TTDrawFeedAd extends TTFeedAd {
}
