package cn.ixdania.admobgensdk.toutiao;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int toutiao_file_paths = 2131755015;

        private xml() {
        }
    }

    public static final class style {
        public static final int Theme_Dialog_TTDownload = 2131624282;

        private style() {
        }
    }

    public static final class layout {
        public static final int download_notification_layout = 2131427393;

        private layout() {
        }
    }

    public static final class id {
        public static final int action = 2131230737;
        public static final int desc = 2131230832;
        public static final int download_size = 2131230841;
        public static final int download_status = 2131230842;
        public static final int download_success = 2131230843;
        public static final int download_success_size = 2131230844;
        public static final int download_success_status = 2131230845;
        public static final int download_text = 2131230846;
        public static final int icon = 2131230895;
        public static final int root = 2131231139;

        private id() {
        }
    }

}
