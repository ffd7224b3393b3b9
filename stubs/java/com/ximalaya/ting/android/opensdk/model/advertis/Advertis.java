// Stand-in for the audio content SDK's Advertis: a sound ad; the stand-in player plays none, so it has no fields.
package com.ximalaya.ting.android.opensdk.model.advertis;

public class Advertis {
}
