package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import com.calbedor.tools.ReportClient;

/**
 * DefaultService's file cache: reads what it wrote under a cache name (a file path). A file older
 * than EXPIRY_MILLIS counts as missing, so the caller fetches anew and overwrites it.
 */
public final class FileCache {
	public static final long EXPIRY_MILLIS = 24L * 60 * 60 * 1000;

	private static File fresh(String cacheName) {
		if (cacheName == null || cacheName.equals("")) {
			return null;
		}
		File f = new File(cacheName);
		return f.isFile() && System.currentTimeMillis() - f.lastModified() < EXPIRY_MILLIS ? f : null;
	}

	/** The cached text, or null when missing or expired. */
	public static String readText(String cacheName) {
		File f = fresh(cacheName);
		if (f == null) {
			return null;
		}
		try (FileInputStream in = new FileInputStream(f)) {
			return ReportClient.readString(in, "utf-8");
		} catch (Exception e) {
			return null;
		}
	}

	/** The cached object, or null when missing, expired or unreadable. */
	public static Object readObject(String cacheName) {
		File f = fresh(cacheName);
		if (f == null) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
			return in.readObject();
		} catch (Exception e) {
			return null;
		}
	}
}
