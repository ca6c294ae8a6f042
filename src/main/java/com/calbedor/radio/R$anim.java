package com.calbedor.radio;

/**
 * Animation resource IDs. Each number packs package, type and entry: 2130968576 is 0x7F040000,
 * meaning package 0x7F, type 0x04 and entry 0.
 */
public final class R$anim {
    public static final int dync_in_from_right = 2130968576;
    public static final int dync_out_to_left = 2130968577;
    public static final int in_from_down = 2130968578;
    public static final int in_from_left = 2130968579;
    public static final int in_from_right = 2130968580;
    public static final int new_dync_in_from_right = 2130968581;
    public static final int new_dync_out_to_left = 2130968582;
    /**
     * out_to_left also names a layout in R$layout, which has a different number. The two are not
     * interchangeable.
     */
    public static final int out_to_left = 2130968583;
    public static final int out_to_right = 2130968584;
    public static final int out_to_up = 2130968585;
    public static final int push_left_in = 2130968586;
    public static final int push_left_out = 2130968587;
    public static final int push_right_in = 2130968588;
    public static final int push_right_out = 2130968589;
}
