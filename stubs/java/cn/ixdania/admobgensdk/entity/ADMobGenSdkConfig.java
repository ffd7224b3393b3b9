// Stand-in for the ad-aggregation SDK's ADMobGenSdkConfig: what the app gives initSdk.
package cn.ixdania.admobgensdk.entity;

public class ADMobGenSdkConfig {

    private final boolean debug;
    private final String[] platforms;

    private ADMobGenSdkConfig(Builder builder) {
        debug = builder.debug;
        platforms = builder.platforms;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Network names in the order they are tried.
     */
    public String[] getPlatforms() {
        return platforms;
    }

    public static class Builder {
        private boolean debug;
        private String[] platforms = new String[0];

        /**
         * The app's id with the real SDK's server, which gives each network's ids; the stand-in
         * has fixed ones instead.
         */
        public Builder appId(String appId) {
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder platforms(String... platforms) {
            this.platforms = platforms;
            return this;
        }

        public ADMobGenSdkConfig build() {
            return new ADMobGenSdkConfig(this);
        }
    }
}
