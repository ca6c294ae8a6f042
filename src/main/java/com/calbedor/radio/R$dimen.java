package com.calbedor.radio;

/**
 * Dimension IDs, type 0x09. Resolve them through Resources to get a size, and never use the ID
 * itself as pixels.
 */
public final class R$dimen {
    public static final int bottomHeight = 2131296256;
    public static final int bottomviewheight = 2131296259;
    public static final int picsize = 2131296258;
    public static final int recommendedToolsBarHeight = 2131296257;
}
