// Stand-in for the GDT SDK's VideoOption: how GDT plays a video feed ad (the stand-in's ads are images).
package com.qq.e.ads.cfg;

public class VideoOption {

    public static class Builder {

        /**
         * 0 plays on Wi-Fi only, 1 on any network.
         */
        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
