// Stand-in for the audio content SDK's AdvertisList: the sound ads before a track; the stand-in player plays none, so it has no fields.
package com.ximalaya.ting.android.opensdk.model.advertis;

public class AdvertisList {
}
