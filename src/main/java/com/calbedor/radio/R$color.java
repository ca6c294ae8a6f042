package com.calbedor.radio;

/**
 * Color resource IDs, not ARGB values. font_FFF is 0x7F080000 and becomes a color only when
 * resolved through Resources.
 */
public final class R$color {
    /**
     * bg also names a drawable with its own ID, so a lookup must use the ID of the matching type.
     */
    public static final int bg = 2131230728;
    public static final int bg_ef = 2131230731;
    public static final int bg_white = 2131230726;
    public static final int font_000 = 2131230725;
    public static final int font_202027 = 2131230733;
    public static final int font_333 = 2131230724;
    public static final int font_960 = 2131230722;
    public static final int font_EAA356 = 2131230723;
    public static final int font_EF = 2131230721;
    public static final int font_FFF = 2131230720;
    public static final int font_activity_title = 2131230732;
    public static final int list_item_tip_color = 2131230734;
    public static final int list_item_title_color = 2131230735;
    public static final int lrc = 2131230729;
    public static final int lrcs = 2131230730;
    public static final int white_font = 2131230727;
}
