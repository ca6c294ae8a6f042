package com.calbedor.radio.util;

/**
 * Declares no methods and serves only as the type of the stored listener.
 */
public interface VerticalSeekBar$OnSeekBarChangeListener {

}
