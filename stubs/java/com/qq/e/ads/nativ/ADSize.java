// Stand-in for the GDT SDK's feed ADSize: the size asked of a feed ad (the stand-in's ads fill the width and wrap their height).
package com.qq.e.ads.nativ;

public class ADSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
