package com.calbedor.tools;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

public class SerializeUtil {
	/** Writes obj to path with Java serialization; false when it fails. */
	public static boolean writeObject(Object obj, String path) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
			try {
				out.writeObject(obj);
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
