package com.calbedor.radio;

/**
 * Attribute IDs, type 0x01. Entries 0 to 6 line up with the offerBanner indices in R$styleable.
 */
public final class R$attr {
    public static final int background_color = 2130771969;
    public static final int content_color = 2130771971;
    public static final int name_color = 2130771970;
    public static final int overlay_color = 2130771973;
    public static final int refresh_interval = 2130771968;
    public static final int tips_color = 2130771972;
    public static final int transition = 2130771974;
}
