package cn.ixdania.admobgensdk.baidu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {
    }

    public static final class xml {
        public static final int baidu_ad_file_paths = 2131755009;

        private xml() {
        }
    }
}
