package com.calbedor.radio;

/**
 * Drawable IDs, type 0x02, numbered in name order from add, 2130837504 (0x7F020000), to zuiai,
 * 2130837599 (0x7F02005F). Adding a drawable shifts the numbers of every later name, so never keep
 * these ints across builds.
 */
public final class R$drawable {
    public static final int add = 2130837504;
    /**
     * bg here and bg in R$color are different resources with different IDs. Pass the one whose
     * type matches the lookup.
     */
    public static final int bg = 2130837505;
    public static final int bg_cannel_label = 2130837506;
    public static final int bg_channel_img = 2130837507;
    public static final int bg_index_title = 2130837508;
    public static final int bg_list = 2130837509;
    public static final int bg_list_lrc = 2130837510;
    public static final int bg_login = 2130837511;
    public static final int bg_main = 2130837512;
    public static final int bg_main_bottom = 2130837513;
    public static final int bg_tool_ext = 2130837514;
    public static final int bottom_background = 2130837515;
    public static final int btn_browser = 2130837516;
    public static final int btn_browser2 = 2130837517;
    public static final int btn_channellist_default = 2130837518;
    public static final int btn_delete_default = 2130837519;
    public static final int btn_next = 2130837520;
    public static final int btn_offline_default = 2130837521;
    public static final int btn_player_default = 2130837522;
    public static final int btn_setting_default = 2130837523;
    public static final int btn_volume_default = 2130837524;
    public static final int controlbar_album = 2130837525;
    public static final int controlbar_diyalbum = 2130837526;
    public static final int controlbar_manager = 2130837527;
    public static final int controlbar_recommand = 2130837528;
    public static final int controlbar_recommand_focus = 2130837529;
    public static final int download_all = 2130837530;
    /**
     * hr_main differs from the ID hr_Main only by case. Resource names are case-sensitive, and the
     * two are unrelated.
     */
    public static final int hr_main = 2130837531;
    public static final int ic_launcher = 2130837532;
    public static final int ic_menu_del_all = 2130837533;
    public static final int ic_menu_exit = 2130837534;
    public static final int ic_menu_help = 2130837535;
    public static final int ic_menu_message = 2130837536;
    public static final int ic_menu_my_downloads = 2130837537;
    public static final int ic_menu_play_clip = 2130837538;
    public static final int ic_menu_setting = 2130837539;
    public static final int ic_menu_stop = 2130837540;
    public static final int line_dark = 2130837541;
    public static final int list_bg_frame = 2130837542;
    public static final int list_item_bg2 = 2130837543;
    public static final int list_selector_background_disabled = 2130837544;
    public static final int list_selector_background_pressed = 2130837545;
    public static final int list_selector_background_transition = 2130837546;
    public static final int listview_bg = 2130837547;
    public static final int listview_selector = 2130837548;
    public static final int load_footprint = 2130837549;
    public static final int load_step = 2130837550;
    /**
     * The six loader_frame entries are consecutive, from 0x7F02002F to 0x7F020034. Stepping from
     * the first by adding to it relies on that run, and any new drawable whose name sorts between
     * them would split it.
     */
    public static final int loader_frame_1 = 2130837551;
    public static final int loader_frame_2 = 2130837552;
    public static final int loader_frame_3 = 2130837553;
    public static final int loader_frame_4 = 2130837554;
    public static final int loader_frame_5 = 2130837555;
    public static final int loader_frame_6 = 2130837556;
    public static final int local_listview_background = 2130837557;
    public static final int menu_about = 2130837558;
    public static final int menu_attr = 2130837559;
    public static final int menu_day = 2130837560;
    public static final int menu_quit = 2130837561;
    public static final int menu_syssettings = 2130837562;
    public static final int play_volume_progressdrawable = 2130837563;
    public static final int play_volume_value_dark = 2130837564;
    public static final int play_volume_value_light = 2130837565;
    public static final int play_volume_value_thumb = 2130837566;
    public static final int process_fill = 2130837567;
    public static final int process_fill04 = 2130837568;
    public static final int reduce = 2130837569;
    public static final int return_normal = 2130837570;
    public static final int stop = 2130837571;
    public static final int tishi = 2130837572;
    /**
     * The umeng_analyse_ drawables form one unbroken run, from entry 0x45 to 0x59.
     */
    public static final int umeng_analyse_blank_selector = 2130837573;
    public static final int umeng_analyse_bottom_banner = 2130837574;
    public static final int umeng_analyse_dev_bubble = 2130837575;
    public static final int umeng_analyse_feedback_bar_bg = 2130837576;
    public static final int umeng_analyse_feedback_list_item = 2130837577;
    public static final int umeng_analyse_feedback_list_item_pressed = 2130837578;
    public static final int umeng_analyse_feedback_list_item_selector = 2130837579;
    public static final int umeng_analyse_gradient_green = 2130837580;
    public static final int umeng_analyse_gradient_orange = 2130837581;
    public static final int umeng_analyse_gray_frame = 2130837582;
    public static final int umeng_analyse_point_new = 2130837583;
    public static final int umeng_analyse_point_normal = 2130837584;
    public static final int umeng_analyse_see_list_normal = 2130837585;
    public static final int umeng_analyse_see_list_pressed = 2130837586;
    public static final int umeng_analyse_see_list_selector = 2130837587;
    public static final int umeng_analyse_submit_selector = 2130837588;
    public static final int umeng_analyse_top_banner = 2130837589;
    public static final int umeng_analyse_user_bubble = 2130837590;
    public static final int umeng_analyse_write_feedback_normal = 2130837591;
    public static final int umeng_analyse_write_feedback_pressed = 2130837592;
    public static final int umeng_analyse_write_feedback_selector = 2130837593;
    public static final int volume = 2130837594;
    public static final int wmt_ratingbar = 2130837595;
    public static final int wmt_ratingbar_off = 2130837596;
    public static final int wmt_ratingbar_on = 2130837597;
    public static final int xian = 2130837598;
    public static final int zuiai = 2130837599;
}
