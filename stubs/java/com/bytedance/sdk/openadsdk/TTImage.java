// Stand-in for the Toutiao (Pangle) SDK's TTImage: one image of a Toutiao ad.
package com.bytedance.sdk.openadsdk;

public interface TTImage {

    String getImageUrl();
}
