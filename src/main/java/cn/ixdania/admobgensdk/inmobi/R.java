package cn.ixdania.admobgensdk.inmobi;

public final class R {

    private R() {
    }

    public static final class xml {
        public static final int inmobi_provider = 2131755012;

        private xml() {
        }
    }
}
