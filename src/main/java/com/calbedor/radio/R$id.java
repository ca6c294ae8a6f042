package com.calbedor.radio;

/**
 * ID resources, type 0x07. Entries run from pushup, 2131165184 (entry 0), to Vsk, 2131165317
 * (entry 0x85), and are not in name order, so neighbouring names say nothing about neighbouring
 * numbers. Every constant here is a compile-time constant that Java copies into each class using
 * it. A changed value reaches those classes only after they are rebuilt.
 */
public final class R$id {
    public static final int ImageView = 2131165316;
    public static final int ImageView01 = 2131165318;
    public static final int ImageView02 = 2131165315;
    public static final int LinearLayout = 2131165313;
    public static final int LinearLayout01 = 2131165267;
    public static final int ListView01 = 2131165231;
    public static final int LyricShow = 2131165207;
    public static final int LyricShowd = 2131165200;
    public static final int RelativeLayout_Item = 2131165226;
    public static final int Vsk = 2131165317;
    public static final int back_btn_downloadall = 2131165221;
    public static final int back_imgbtn = 2131165219;
    public static final int banner_layout = 2131165230;
    public static final int body_search = 2131165307;
    public static final int btn_ChannelList = 2131165248;
    public static final int btn_Delete = 2131165247;
    public static final int btn_Next = 2131165257;
    public static final int btn_Offline = 2131165255;
    public static final int btn_Player = 2131165256;
    public static final int btn_Setting = 2131165259;
    public static final int btn_Volume = 2131165258;
    public static final int channelCoverFlow = 2131165245;
    public static final int child_image = 2131165211;
    public static final int child_text = 2131165212;
    public static final int child_text2 = 2131165213;
    public static final int childlayout = 2131165210;
    public static final int content_001 = 2131165233;
    public static final int error_Message = 2131165265;
    public static final int error_ResumeData = 2131165266;
    public static final int fade = 2131165186;
    public static final int file_description = 2131165269;
    public static final int file_image = 2131165268;
    public static final int file_name = 2131165214;
    public static final int file_progress = 2131165217;
    public static final int file_size = 2131165215;
    public static final int file_time = 2131165270;
    public static final int gridview = 2131165218;
    /**
     * head_back is also a layout name. R$id.head_back and R$layout.head_back are different numbers
     * and cannot stand in for each other.
     */
    public static final int head_back = 2131165306;
    public static final int head_back_title = 2131165220;
    public static final int helpTitleLayout = 2131165222;
    public static final int helpWebView = 2131165225;
    public static final int help_Title = 2131165223;
    public static final int help_VersionName = 2131165224;
    /**
     * hr_Main is an ID, separate from the drawable hr_main. The names differ only in case.
     */
    public static final int hr_Main = 2131165253;
    public static final int hyperspace = 2131165187;
    public static final int item_image = 2131165227;
    public static final int item_menu_image = 2131165262;
    public static final int item_menu_text = 2131165263;
    public static final int item_text = 2131165228;
    public static final int items = 2131165192;
    public static final int kong = 2131165243;
    public static final int lab_MainChannelLabel = 2131165244;
    public static final int lab_MainChannelView = 2131165202;
    public static final int lab_MainDurati = 2131165252;
    public static final int lab_MainSinger = 2131165251;
    public static final int lab_MainSongName = 2131165250;
    public static final int layout_013 = 2131165232;
    public static final int layout_ChannelControl = 2131165249;
    public static final int layout_ChannelManager = 2131165246;
    public static final int layout_SongControl = 2131165254;
    public static final int linearLayout1 = 2131165193;
    public static final int linearLayout2 = 2131165194;
    public static final int linearLayout3 = 2131165196;
    public static final int linearLayout4 = 2131165198;
    public static final int listitm = 2131165229;
    public static final int listview_item = 2131165188;
    public static final int listview_item_imageview01 = 2131165189;
    public static final int listview_item_textview01 = 2131165190;
    public static final int listview_item_textview02 = 2131165191;
    public static final int listview_lrc = 2131165206;
    public static final int listview_lrc_ed = 2131165201;
    public static final int listview_lrc_image = 2131165195;
    public static final int listview_lrc_imageview01 = 2131165203;
    public static final int listview_lrc_text = 2131165197;
    public static final int listview_lrc_textsong = 2131165199;
    public static final int listview_lrc_textview01 = 2131165205;
    public static final int listview_lrc_textview03 = 2131165204;
    public static final int listviewimg01 = 2131165208;
    public static final int loadDataError = 2131165264;
    /**
     * load_paint01 to load_paint06 are consecutive, from 0x7F070035 to 0x7F07003A.
     */
    public static final int load_paint01 = 2131165237;
    public static final int load_paint02 = 2131165238;
    public static final int load_paint03 = 2131165239;
    public static final int load_paint04 = 2131165240;
    public static final int load_paint05 = 2131165241;
    public static final int load_paint06 = 2131165242;
    /**
     * main is also a layout name, but this number is an ID, not a layout. It cannot replace
     * R$layout.main.
     */
    public static final int main = 2131165235;
    public static final int main_imageview = 2131165236;
    public static final int menuLayout = 2131165209;
    public static final int menuParent = 2131165308;
    public static final int moveMenuChange = 2131165261;
    public static final int not = 2131165260;
    public static final int num = 2131165314;
    public static final int progress_horizontal = 2131165216;
    public static final int pushleft = 2131165185;
    public static final int pushup = 2131165184;
    public static final int tm = 2131165271;
    public static final int tubiao = 2131165234;
    /**
     * The umeng_analyse_ IDs form one unbroken run of 34 entries, from 0x58 to 0x79.
     */
    public static final int umeng_analyse_app = 2131165272;
    public static final int umeng_analyse_appIcon = 2131165273;
    public static final int umeng_analyse_atomLinearLayout = 2131165279;
    public static final int umeng_analyse_atom_left_margin = 2131165280;
    public static final int umeng_analyse_atom_right_margin = 2131165284;
    public static final int umeng_analyse_atomtxt = 2131165282;
    public static final int umeng_analyse_bottom_sub = 2131165286;
    public static final int umeng_analyse_btnSendFb = 2131165288;
    public static final int umeng_analyse_bubble = 2131165281;
    public static final int umeng_analyse_description = 2131165277;
    public static final int umeng_analyse_dev_reply = 2131165293;
    public static final int umeng_analyse_editTxtFb = 2131165287;
    public static final int umeng_analyse_exitBtn = 2131165297;
    public static final int umeng_analyse_feedback_age_spinner = 2131165303;
    public static final int umeng_analyse_feedback_content = 2131165302;
    public static final int umeng_analyse_feedback_conversation_title = 2131165285;
    public static final int umeng_analyse_feedback_gender_spinner = 2131165304;
    public static final int umeng_analyse_feedback_see_list_btn = 2131165301;
    public static final int umeng_analyse_feedback_submit = 2131165305;
    public static final int umeng_analyse_feedback_umeng_title = 2131165300;
    public static final int umeng_analyse_feedbackpreview = 2131165292;
    public static final int umeng_analyse_imgBtn_submitFb = 2131165290;
    public static final int umeng_analyse_new_dev_reply_box = 2131165296;
    public static final int umeng_analyse_new_reply_alert_title = 2131165295;
    public static final int umeng_analyse_new_reply_notifier = 2131165291;
    public static final int umeng_analyse_notification = 2131165275;
    public static final int umeng_analyse_progress_bar = 2131165278;
    public static final int umeng_analyse_progress_text = 2131165274;
    public static final int umeng_analyse_rootId = 2131165299;
    public static final int umeng_analyse_see_detail_btn = 2131165298;
    public static final int umeng_analyse_stateOrTime = 2131165283;
    public static final int umeng_analyse_state_or_date = 2131165294;
    public static final int umeng_analyse_title = 2131165276;
    public static final int umeng_analyse_um_feedbacklist_title = 2131165289;
    /**
     * The volume IDs are numbered in a different order from their names: volume_icon is 0x7D,
     * volume_reduce 0x7E, volume_ratingBar 0x7F and volume_add 0x80.
     */
    public static final int volume_add = 2131165312;
    public static final int volume_icon = 2131165309;
    public static final int volume_ratingBar = 2131165311;
    public static final int volume_reduce = 2131165310;
}
