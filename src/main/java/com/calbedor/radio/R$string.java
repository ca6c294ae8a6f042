package com.calbedor.radio;

/**
 * String IDs, type 0x0A. The int is a handle, not text, and gives text only through Resources.
 * Entries start at hello, 2131361792 (0x7F0A0000), and unlike the drawables they are not in name
 * order.
 */
public final class R$string {
    /**
     * The UM-prefixed strings form one unbroken run of 33 entries, from 0x67 to 0x87.
     */
    public static final int UMAppUpdate = 2131361923;
    public static final int UMBreak_Network = 2131361918;
    public static final int UMContentTooLong = 2131361896;
    public static final int UMDeleteFeedback = 2131361912;
    public static final int UMDeleteMsg = 2131361914;
    public static final int UMDeleteThread = 2131361910;
    public static final int UMDialog_InstallAPK = 2131361927;
    public static final int UMEmptyFbNotAllowed = 2131361895;
    public static final int UMFbList_ListItem_State_Fail = 2131361899;
    public static final int UMFbList_ListItem_State_ReSend = 2131361897;
    public static final int UMFbList_ListItem_State_Sending = 2131361898;
    public static final int UMFb_Atom_State_Resend = 2131361901;
    public static final int UMFb_Atom_State_Sending = 2131361900;
    public static final int UMFeedbackContent = 2131361906;
    public static final int UMFeedbackConversationTitle = 2131361904;
    public static final int UMFeedbackListTitle = 2131361903;
    public static final int UMFeedbackSummit = 2131361907;
    public static final int UMFeedbackTitle = 2131361905;
    public static final int UMFeedbackUmengTitle = 2131361902;
    public static final int UMGprsCondition = 2131361921;
    public static final int UMNewReplyAlertTitle = 2131361909;
    public static final int UMNewReplyFlick = 2131361915;
    public static final int UMNewReplyHint = 2131361917;
    public static final int UMNewReplyTitle = 2131361916;
    public static final int UMNewVersion = 2131361920;
    public static final int UMNotNow = 2131361925;
    public static final int UMResendFeedback = 2131361913;
    public static final int UMToast_IsUpdating = 2131361926;
    public static final int UMUpdateNow = 2131361922;
    public static final int UMUpdateTitle = 2131361919;
    public static final int UMUpdatingNow = 2131361924;
    public static final int UMViewFeedback = 2131361911;
    public static final int UMViewThread = 2131361908;
    public static final int about = 2131361891;
    public static final int algprskey = 2131361865;
    public static final int algprssummary = 2131361867;
    public static final int algprstitle = 2131361866;
    /**
     * Each setting group is numbered key, title, summary in turn: allowremotecontrolkey is 0x3D,
     * allowremotecontroltitle 0x3E and allowremotecontrolsummary 0x3F.
     */
    public static final int allowremotecontrolkey = 2131361853;
    public static final int allowremotecontrolsummary = 2131361855;
    public static final int allowremotecontroltitle = 2131361854;
    public static final int app_name = 2131361793;
    public static final int autologinkey = 2131361857;
    public static final int autologinsummary = 2131361859;
    public static final int autologintitle = 2131361858;
    public static final int automaticsongskey = 2131361821;
    public static final int automaticsongssummary = 2131361823;
    public static final int automaticsongstitle = 2131361822;
    public static final int bottom_album = 2131361801;
    public static final int bottom_diyalbum = 2131361802;
    public static final int bottom_download = 2131361803;
    public static final int bottom_recommended = 2131361800;
    public static final int btn_NO = 2131361796;
    public static final int btn_OK = 2131361795;
    /**
     * The default_value strings are separate from the callaction, sensitivity and sleepmode arrays
     * in R$array. Each has its own ID of string type.
     */
    public static final int callaction_default_value = 2131361869;
    public static final int callactionkey = 2131361835;
    public static final int callactionsummary = 2131361837;
    public static final int callactiontitle = 2131361836;
    public static final int cancle = 2131361872;
    public static final int cloudsettomusickey = 2131361852;
    public static final int content_ConError = 2131361806;
    public static final int content_ExitMsg = 2131361799;
    public static final int content_NoCon = 2131361878;
    public static final int content_NoSDcard = 2131361880;
    public static final int exitbroadcastkey = 2131361812;
    public static final int exitbroadcastsummary = 2131361814;
    public static final int exitbroadcasttitle = 2131361813;
    public static final int explain = 2131361874;
    public static final int feebookinfo = 2131361876;
    /**
     * Here the key comes first: generalsettingkey is entry 0x0F and generalsetting is 0x10.
     */
    public static final int generalsetting = 2131361808;
    public static final int generalsettingkey = 2131361807;
    public static final int headText = 2131361875;
    public static final int headphoneskey = 2131361838;
    public static final int headphonessummary = 2131361840;
    public static final int headphonestitle = 2131361839;
    public static final int hello = 2131361792;
    public static final int mediatypetipskey = 2131361847;
    public static final int mediatypetipssummary = 2131361849;
    public static final int mediatypetipstitle = 2131361848;
    /**
     * menu_about is also a drawable name, and the string and drawable IDs differ.
     */
    public static final int menu_about = 2131361888;
    public static final int menu_callback = 2131361887;
    public static final int menu_quit = 2131361889;
    public static final int menu_setting = 2131361890;
    public static final int menu_sleep = 2131361894;
    public static final int mobilenetworkkey = 2131361824;
    public static final int mobilenetworksummary = 2131361826;
    public static final int mobilenetworktitle = 2131361825;
    public static final int negative = 2131361886;
    /**
     * noinfo_error is also a layout name, with a different ID.
     */
    public static final int noinfo_error = 2131361805;
    public static final int ok = 2131361871;
    public static final int othersettingskey = 2131361833;
    public static final int othersettingstitle = 2131361834;
    public static final int positive = 2131361885;
    public static final int quit_confirm = 2131361884;
    public static final int reback = 2131361893;
    public static final int resumeData = 2131361804;
    public static final int screenmoderkey = 2131361827;
    public static final int screenmodesummary = 2131361829;
    public static final int screenmodetitle = 2131361828;
    public static final int sensitivity_default_value = 2131361868;
    public static final int sensitivitykey = 2131361860;
    public static final int sensitivitysummary = 2131361862;
    public static final int sensitivitytitle = 2131361861;
    public static final int setgprskey = 2131361863;
    public static final int setgprstitle = 2131361864;
    public static final int setsleepwaittime = 2131361873;
    public static final int settingNewSongKey = 2131361856;
    public static final int settinglampkey = 2131361815;
    public static final int settinglampsummary = 2131361817;
    public static final int settinglamptitle = 2131361816;
    public static final int sleepmode_default_value = 2131361870;
    public static final int sleepmodekey = 2131361830;
    public static final int sleepmodesummary = 2131361832;
    public static final int sleepmodetitle = 2131361831;
    public static final int songcon = 2131361883;
    public static final int songs = 2131361882;
    public static final int songsensorkey = 2131361818;
    public static final int songsensorsummary = 2131361820;
    public static final int songsensortitle = 2131361819;
    public static final int startupbroadcastkey = 2131361809;
    public static final int startupbroadcastsummary = 2131361811;
    public static final int startupbroadcasttitle = 2131361810;
    public static final int str_dialog_title = 2131361794;
    public static final int title_ConError = 2131361881;
    public static final int title_NoCon = 2131361877;
    public static final int title_NoSDcard = 2131361879;
    public static final int traffictipskey = 2131361844;
    public static final int traffictipssummary = 2131361846;
    public static final int traffictipstitle = 2131361845;
    public static final int update = 2131361892;
    public static final int wirelessnetworkkey = 2131361841;
    public static final int wirelessnetworksummary = 2131361843;
    public static final int wirelessnetworktitle = 2131361842;
    public static final int wiresetkey = 2131361850;
    public static final int wiresettitle = 2131361851;
    public static final int znwu = 2131361797;
    public static final int znwus = 2131361798;
}
