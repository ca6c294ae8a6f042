package com.calbedor.radio.util;

/**
 * 摇晃时的sensitivitives数组，数组应该为10个值
 */
public class MySensor$Sensortives {
    static private int[] levels = new int[10];
    static {
       // Fills levels with 12 to 21: i=10 gives levels[0]=12, and i=1 gives levels[9]=21.
       for(int i = 10 ; i > 0 ; i --){
    	   levels[10-i] = 22-i;
       }
    }
}
