package cn.ixdania.admobgensdk.mobvsita;

public final class R {

    private R() {
    }

    public static final class xml {
        private xml() {
        }

        public static final int mtg_provider_paths = 2131755013;
    }

    public static final class style {
        private style() {
        }

        public static final int mintegral_reward_theme = 2131624451;

        public static final int mintegral_transparent_theme = 2131624452;
    }

    public static final class string {
        private string() {
        }

        public static final int mintegral_reward_appdesc = 2131558495;

        public static final int mintegral_reward_apptitle = 2131558496;

        public static final int mintegral_reward_clickable_cta_btntext = 2131558497;

        public static final int mintegral_reward_endcard_ad = 2131558498;

        public static final int mintegral_reward_endcard_vast_notice = 2131558499;

        public static final int mintegral_reward_install = 2131558500;

    }

    public static final class layout {
        private layout() {
        }

        public static final int loading_alert = 2131427431;

        public static final int mintefral_loading_view = 2131427432;

        public static final int mintegral_jscommon_authoritylayout = 2131427433;

        public static final int mintegral_nativex_fullbasescreen = 2131427434;

        public static final int mintegral_nativex_fullscreen_top = 2131427435;

        public static final int mintegral_nativex_mtgmediaview = 2131427436;

        public static final int mintegral_nativex_playerview = 2131427437;

        public static final int mintegral_playercommon_player_view = 2131427438;

        public static final int mintegral_reward_activity_video_templete = 2131427439;

        public static final int mintegral_reward_activity_video_templete_transparent = 2131427440;

        public static final int mintegral_reward_clickable_cta = 2131427441;

        public static final int mintegral_reward_endcard_h5 = 2131427442;

        public static final int mintegral_reward_endcard_native_hor = 2131427443;

        public static final int mintegral_reward_endcard_native_land = 2131427444;

        public static final int mintegral_reward_endcard_vast = 2131427445;

        public static final int mintegral_reward_videoview_item = 2131427446;

        public static final int mintegral_video_common_alertview = 2131427447;

    }

    public static final class id {
        private id() {
        }

        public static final int linescroll = 2131230956;

        public static final int mintegral_fb_mediaview_layout = 2131230998;

        public static final int mintegral_full_animation_content = 2131230999;

        public static final int mintegral_full_animation_player = 2131231000;

        public static final int mintegral_full_iv_close = 2131231001;

        public static final int mintegral_full_pb_loading = 2131231002;

        public static final int mintegral_full_player_parent = 2131231003;

        public static final int mintegral_full_rl_close = 2131231004;

        public static final int mintegral_full_rl_playcontainer = 2131231005;

        public static final int mintegral_full_tv_display_content = 2131231006;

        public static final int mintegral_full_tv_display_description = 2131231007;

        public static final int mintegral_full_tv_display_icon = 2131231008;

        public static final int mintegral_full_tv_display_title = 2131231009;

        public static final int mintegral_full_tv_feeds_star = 2131231010;

        public static final int mintegral_full_tv_install = 2131231011;

        public static final int mintegral_iv_adbanner = 2131231012;

        public static final int mintegral_iv_appicon = 2131231013;

        public static final int mintegral_iv_close = 2131231014;

        public static final int mintegral_iv_hottag = 2131231015;

        public static final int mintegral_iv_icon = 2131231016;

        public static final int mintegral_iv_iconbg = 2131231017;

        public static final int mintegral_iv_pause = 2131231018;

        public static final int mintegral_iv_play = 2131231019;

        public static final int mintegral_iv_playend_pic = 2131231020;

        public static final int mintegral_iv_sound = 2131231021;

        public static final int mintegral_iv_sound_animation = 2131231022;

        public static final int mintegral_iv_vastclose = 2131231023;

        public static final int mintegral_iv_vastok = 2131231024;

        public static final int mintegral_jscommon_checkBox = 2131231025;

        public static final int mintegral_jscommon_okbutton = 2131231026;

        public static final int mintegral_jscommon_webcontent = 2131231027;

        public static final int mintegral_ll_bottomlayout = 2131231028;

        public static final int mintegral_ll_loading = 2131231029;

        public static final int mintegral_ll_playerview_container = 2131231030;

        public static final int mintegral_my_big_img = 2131231031;

        public static final int mintegral_native_pb = 2131231032;

        public static final int mintegral_native_rl_root = 2131231033;

        public static final int mintegral_nativex_webview_layout = 2131231034;

        public static final int mintegral_nativex_webview_layout_webview = 2131231035;

        public static final int mintegral_playercommon_ll_loading = 2131231036;

        public static final int mintegral_playercommon_ll_sur_container = 2131231037;

        public static final int mintegral_playercommon_rl_root = 2131231038;

        public static final int mintegral_progress = 2131231039;

        public static final int mintegral_rl_bodycontainer = 2131231040;

        public static final int mintegral_rl_bottomcontainer = 2131231041;

        public static final int mintegral_rl_content = 2131231042;

        public static final int mintegral_rl_mediaview_root = 2131231043;

        public static final int mintegral_rl_playing_close = 2131231044;

        public static final int mintegral_rl_topcontainer = 2131231045;

        public static final int mintegral_sound_switch = 2131231046;

        public static final int mintegral_sv_starlevel = 2131231047;

        public static final int mintegral_textureview = 2131231048;

        public static final int mintegral_tv_adtag = 2131231049;

        public static final int mintegral_tv_appdesc = 2131231050;

        public static final int mintegral_tv_apptitle = 2131231051;

        public static final int mintegral_tv_cta = 2131231052;

        public static final int mintegral_tv_desc = 2131231053;

        public static final int mintegral_tv_install = 2131231054;

        public static final int mintegral_tv_sound = 2131231055;

        public static final int mintegral_tv_vasttag = 2131231056;

        public static final int mintegral_tv_vasttitle = 2131231057;

        public static final int mintegral_vfpv = 2131231058;

        public static final int mintegral_video_common_alertview_cancel_button = 2131231059;

        public static final int mintegral_video_common_alertview_confirm_button = 2131231060;

        public static final int mintegral_video_common_alertview_contentview = 2131231061;

        public static final int mintegral_video_common_alertview_titleview = 2131231062;

        public static final int mintegral_video_templete_container = 2131231063;

        public static final int mintegral_video_templete_progressbar = 2131231064;

        public static final int mintegral_video_templete_videoview = 2131231065;

        public static final int mintegral_video_templete_webview_parent = 2131231066;

        public static final int mintegral_view_bottomline = 2131231067;

        public static final int mintegral_view_shadow = 2131231068;

        public static final int mintegral_viewgroup_ctaroot = 2131231069;

        public static final int mintegral_windwv_close = 2131231070;

        public static final int mintegral_windwv_content = 2131231071;

        public static final int mobivsta_view_cover = 2131231072;

        public static final int progressBar = 2131231095;

        public static final int progressBar1 = 2131231096;

        public static final int textView = 2131231210;

    }

    public static final class drawable {
        private drawable() {
        }

        public static final int mintegral_cm_backward = 2131165328;

        public static final int mintegral_cm_backward_disabled = 2131165329;

        public static final int mintegral_cm_backward_nor = 2131165330;

        public static final int mintegral_cm_backward_selected = 2131165331;

        public static final int mintegral_cm_end_animation = 2131165332;

        public static final int mintegral_cm_exits = 2131165333;

        public static final int mintegral_cm_exits_nor = 2131165334;

        public static final int mintegral_cm_exits_selected = 2131165335;

        public static final int mintegral_cm_forward = 2131165336;

        public static final int mintegral_cm_forward_disabled = 2131165337;

        public static final int mintegral_cm_forward_nor = 2131165338;

        public static final int mintegral_cm_forward_selected = 2131165339;

        public static final int mintegral_cm_head = 2131165340;

        public static final int mintegral_cm_highlight = 2131165341;

        public static final int mintegral_cm_progress = 2131165342;

        public static final int mintegral_cm_refresh = 2131165343;

        public static final int mintegral_cm_refresh_nor = 2131165344;

        public static final int mintegral_cm_refresh_selected = 2131165345;

        public static final int mintegral_cm_tail = 2131165346;

        public static final int mintegral_demo_star_nor = 2131165347;

        public static final int mintegral_demo_star_sel = 2131165348;

        public static final int mintegral_loading_custom = 2131165349;

        public static final int mintegral_loading_custom_bg = 2131165350;

        public static final int mintegral_loading_jhh = 2131165351;

        public static final int mintegral_native_bg_loading_camera = 2131165352;

        public static final int mintegral_nativex_close = 2131165353;

        public static final int mintegral_nativex_cta_land_nor = 2131165354;

        public static final int mintegral_nativex_cta_land_pre = 2131165355;

        public static final int mintegral_nativex_cta_por_nor = 2131165356;

        public static final int mintegral_nativex_cta_por_pre = 2131165357;

        public static final int mintegral_nativex_full_land_close = 2131165358;

        public static final int mintegral_nativex_full_protial_close = 2131165359;

        public static final int mintegral_nativex_fullview_background = 2131165360;

        public static final int mintegral_nativex_pause = 2131165361;

        public static final int mintegral_nativex_play = 2131165362;

        public static final int mintegral_nativex_play_bg = 2131165363;

        public static final int mintegral_nativex_play_progress = 2131165364;

        public static final int mintegral_nativex_sound1 = 2131165365;

        public static final int mintegral_nativex_sound2 = 2131165366;

        public static final int mintegral_nativex_sound3 = 2131165367;

        public static final int mintegral_nativex_sound4 = 2131165368;

        public static final int mintegral_nativex_sound5 = 2131165369;

        public static final int mintegral_nativex_sound6 = 2131165370;

        public static final int mintegral_nativex_sound7 = 2131165371;

        public static final int mintegral_nativex_sound8 = 2131165372;

        public static final int mintegral_nativex_sound_animation = 2131165373;

        public static final int mintegral_nativex_sound_bg = 2131165374;

        public static final int mintegral_nativex_sound_close = 2131165375;

        public static final int mintegral_nativex_sound_open = 2131165376;

        public static final int mintegral_reward_activity_ad_end_land_des_rl_hot = 2131165377;

        public static final int mintegral_reward_close = 2131165378;

        public static final int mintegral_reward_end_close_shape_oval = 2131165379;

        public static final int mintegral_reward_end_land_shape = 2131165380;

        public static final int mintegral_reward_end_pager_logo = 2131165381;

        public static final int mintegral_reward_end_shape_oval = 2131165382;

        public static final int mintegral_reward_shape_end_pager = 2131165383;

        public static final int mintegral_reward_shape_progress = 2131165384;

        public static final int mintegral_reward_sound_close = 2131165385;

        public static final int mintegral_reward_sound_open = 2131165386;

        public static final int mintegral_reward_vast_end_close = 2131165387;

        public static final int mintegral_reward_vast_end_ok = 2131165388;

        public static final int mintegral_video_common_alertview_bg = 2131165389;

        public static final int mintegral_video_common_alertview_cancel_bg = 2131165390;

        public static final int mintegral_video_common_alertview_cancel_bg_nor = 2131165391;

        public static final int mintegral_video_common_alertview_cancel_bg_pressed = 2131165392;

        public static final int mintegral_video_common_alertview_confirm_bg = 2131165393;

        public static final int mintegral_video_common_alertview_confirm_bg_nor = 2131165394;

        public static final int mintegral_video_common_alertview_confirm_bg_pressed = 2131165395;

        public static final int mintegral_video_common_full_star = 2131165396;

        public static final int mintegral_video_common_full_while_star = 2131165397;

        public static final int mintegral_video_common_half_star = 2131165398;

    }

    public static final class dimen {
        private dimen() {
        }

        public static final int mintegral_video_common_alertview_bg_padding = 2131099799;

        public static final int mintegral_video_common_alertview_button_height = 2131099800;

        public static final int mintegral_video_common_alertview_button_margintop = 2131099801;

        public static final int mintegral_video_common_alertview_button_radius = 2131099802;

        public static final int mintegral_video_common_alertview_button_textsize = 2131099803;

        public static final int mintegral_video_common_alertview_button_width = 2131099804;

        public static final int mintegral_video_common_alertview_content_margintop = 2131099805;

        public static final int mintegral_video_common_alertview_content_size = 2131099806;

        public static final int mintegral_video_common_alertview_contentview_maxwidth = 2131099807;

        public static final int mintegral_video_common_alertview_contentview_minwidth = 2131099808;

        public static final int mintegral_video_common_alertview_title_size = 2131099809;

    }

    public static final class color {
        private color() {
        }

        public static final int mintegral_nativex_cta_txt_nor = 2131034211;

        public static final int mintegral_nativex_cta_txt_pre = 2131034212;

        public static final int mintegral_nativex_land_cta_bg_nor = 2131034213;

        public static final int mintegral_nativex_por_cta_bg_nor = 2131034214;

        public static final int mintegral_nativex_por_cta_bg_pre = 2131034215;

        public static final int mintegral_nativex_sound_bg = 2131034216;

        public static final int mintegral_reward_black = 2131034217;

        public static final int mintegral_reward_cta_bg = 2131034218;

        public static final int mintegral_reward_desc_textcolor = 2131034219;

        public static final int mintegral_reward_endcard_hor_bg = 2131034220;

        public static final int mintegral_reward_endcard_land_bg = 2131034221;

        public static final int mintegral_reward_endcard_line_bg = 2131034222;

        public static final int mintegral_reward_endcard_vast_bg = 2131034223;

        public static final int mintegral_reward_kiloo_background = 2131034224;

        public static final int mintegral_reward_minicard_bg = 2131034225;

        public static final int mintegral_reward_six_black_transparent = 2131034226;

        public static final int mintegral_reward_title_textcolor = 2131034227;

        public static final int mintegral_reward_white = 2131034228;

        public static final int mintegral_video_common_alertview_bg = 2131034229;

        public static final int mintegral_video_common_alertview_cancel_button_bg_default = 2131034230;

        public static final int mintegral_video_common_alertview_cancel_button_bg_pressed = 2131034231;

        public static final int mintegral_video_common_alertview_cancel_button_textcolor = 2131034232;

        public static final int mintegral_video_common_alertview_confirm_button_bg_default = 2131034233;

        public static final int mintegral_video_common_alertview_confirm_button_bg_pressed = 2131034234;

        public static final int mintegral_video_common_alertview_confirm_button_textcolor = 2131034235;

        public static final int mintegral_video_common_alertview_content_textcolor = 2131034236;

        public static final int mintegral_video_common_alertview_title_textcolor = 2131034237;

    }

    public static final class anim {
        private anim() {
        }

        public static final int mintegral_reward_activity_open = 2130771986;

        public static final int mintegral_reward_activity_stay = 2130771987;

    }
}
