// Stand-in for the GDT SDK's banner ADSize: the banner's size class.
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
