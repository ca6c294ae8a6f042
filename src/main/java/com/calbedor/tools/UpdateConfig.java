package com.calbedor.tools;

/** Where CheckUpdateThread looks for a newer version. */
public class UpdateConfig {
	public static String updateUrl = "http://music.musicsource.example/update.aspx";
	public static String mobileUpdateUrl = "http://music.musicsource.example/update.aspx?net=mobile";
	/** A plain identifier of the app (its package); nothing decodes with it. */
	public static String updateKey = "com.calbedor.radio";
}
