package com.calbedor.radio;

/**
 * XML resource IDs, type 0x05. setting is 0x7F050000, the only entry.
 */
public final class R$xml {
    public static final int setting = 2131034112;
}
