package com.calbedor.radio;

/**
 * Style IDs, type 0x0B. labelStyle is entry 0, 0x7F0B0000.
 */
public final class R$style {
    public static final int default_listview = 2131427330;
    public static final int lab_CannelNameStyle = 2131427333;
    public static final int lab_SongNameStyle = 2131427332;
    public static final int labelStyle = 2131427328;
    public static final int page_title = 2131427331;
    public static final int webdialog = 2131427329;
    public static final int wmtRatingBar = 2131427334;
}
