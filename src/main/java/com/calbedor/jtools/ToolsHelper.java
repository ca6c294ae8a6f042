package com.calbedor.jtools;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Field bytes from a key table the app is given at run time: the directory named by the system
 * property "jtools.keytable", one file "TABLE_FIELD" of raw bytes per field. The project ships no
 * table, so getFieldByte returns null and callers send nothing.
 */
public class ToolsHelper {
	public byte[] getFieldByte(int table, int field) {
		String dir = System.getProperty("jtools.keytable");
		if (dir == null) {
			return null;
		}
		File f = new File(dir, table + "_" + field);
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(f));
			try {
				byte[] data = new byte[(int) f.length()];
				in.readFully(data);
				return data;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
