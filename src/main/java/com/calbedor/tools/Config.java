package com.calbedor.tools;

/** Script server address (served by the stand-in server in tests). */
public class Config {
	public static final String BASE_URL = "http://music.musicsource.example";
	public static final String SCRIPT_PATH = "/script.aspx";
}
