package com.calbedor.radio;

/**
 * Layout IDs, type 0x03, numbered in name order from aappitm (0x7F030000) to volume_popup
 * (0x7F03002A), 43 layouts in all. Adding a layout shifts every later number.
 */
public final class R$layout {
    public static final int aappitm = 2130903040;
    public static final int afrist = 2130903041;
    public static final int amu = 2130903042;
    public static final int amus = 2130903043;
    public static final int applist = 2130903044;
    public static final int bottom_menu_layout = 2130903045;
    public static final int childitem = 2130903046;
    public static final int download_item = 2130903047;
    public static final int gridview_menu = 2130903048;
    public static final int head_back = 2130903049;
    public static final int help_layout = 2130903050;
    public static final int item_menu = 2130903051;
    public static final int listmain = 2130903052;
    public static final int listv = 2130903053;
    public static final int listve = 2130903054;
    public static final int listview = 2130903055;
    public static final int login = 2130903056;
    public static final int login_load = 2130903057;
    public static final int main = 2130903058;
    public static final int menu_downloadlis = 2130903059;
    public static final int menu_move = 2130903060;
    public static final int menu_move_extend = 2130903061;
    public static final int menu_move_item = 2130903062;
    public static final int menu_move_noimage_item = 2130903063;
    public static final int noinfo_error = 2130903064;
    public static final int notify_download_done = 2130903065;
    public static final int notify_item = 2130903066;
    public static final int notify_itme = 2130903067;
    /**
     * out_to_left also names an animation. R$anim.out_to_left is 2130968583, not this layout.
     */
    public static final int out_to_left = 2130903068;
    public static final int progressbar_layout = 2130903069;
    public static final int timepicker = 2130903070;
    public static final int umeng_analyse_download_notification = 2130903071;
    public static final int umeng_analyse_feedback_atom = 2130903072;
    public static final int umeng_analyse_feedback_conversation = 2130903073;
    public static final int umeng_analyse_feedback_conversation_item = 2130903074;
    public static final int umeng_analyse_feedback_conversations = 2130903075;
    public static final int umeng_analyse_feedback_conversations_item = 2130903076;
    public static final int umeng_analyse_feedback_list_item = 2130903077;
    public static final int umeng_analyse_new_reply_alert_dialog = 2130903078;
    public static final int umeng_analyse_send_feedback = 2130903079;
    public static final int view_download_list = 2130903080;
    public static final int volum = 2130903081;
    public static final int volume_popup = 2130903082;
}
