// Stand-in for the GDT SDK's AdData: what a loaded feed ad is.
package com.qq.e.comm.pi;

public interface AdData {

    /**
     * 2 is a video ad; the stand-in's ads are images (1).
     */
    int getAdPatternType();
}
