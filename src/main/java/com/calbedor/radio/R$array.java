package com.calbedor.radio;

/**
 * Array resource IDs, type 0x06. The int is only a handle, and the array itself is reached through
 * Resources.
 */
public final class R$array {
    public static final int UMageList = 2131099660;
    public static final int UMgenderList = 2131099661;
    public static final int alignment = 2131099654;
    public static final int alignment_value = 2131099655;
    public static final int callaction = 2131099656;
    public static final int callaction_value = 2131099657;
    public static final int colorlyrics = 2131099652;
    public static final int colorlyrics_value = 2131099653;
    public static final int fontsize = 2131099650;
    public static final int fontsize_value = 2131099651;
    public static final int sensitivity = 2131099658;
    public static final int sensitivity_value = 2131099659;
    /**
     * Each list is followed by its _value partner at the next entry: sleepmode is 0x7F060000 and
     * sleepmode_value is 0x7F060001.
     */
    public static final int sleepmode = 2131099648;
    public static final int sleepmode_value = 2131099649;
}
