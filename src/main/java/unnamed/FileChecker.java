package unnamed;

import java.io.File;

public final class FileChecker {

	/**
	 * 判定文件是否存在
	 * @param f 文件
	 * @return 存在则为真
	 */
	public static boolean exists(File f) {
		return f.exists();
	}
}
