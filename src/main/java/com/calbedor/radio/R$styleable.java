package com.calbedor.radio;

/**
 * Each offerBanner index is a position in offerBannerAttrIds. transition = 6 selects 2130771974,
 * which is R$attr.transition. Moving an ID within the array requires renumbering the indices.
 */
public final class R$styleable {
    public static final int offerBanner_background_color = 1;
    public static final int offerBanner_content_color = 3;
    public static final int offerBanner_name_color = 2;
    public static final int offerBanner_overlay_color = 5;
    public static final int offerBanner_refresh_interval = 0;
    public static final int offerBanner_tips_color = 4;
    public static final int offerBanner_transition = 6;
    /**
     * Seven attribute IDs in ascending order, attr entries 0 to 6, so valid indices are 0 to 6.
     */
    private static int[] offerBannerAttrIds = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974};
}
