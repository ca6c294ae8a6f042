package unnamed;

import java.io.File;

public final class FileUtils2 {

	public static boolean exists(File f) {
		return f != null && f.exists();
	}

	/** 目录已存在或创建成功则为真 */
	public static boolean makeDirs(String path) {
		File f = new File(path);
		return f.isDirectory() || f.mkdirs();
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}
}
