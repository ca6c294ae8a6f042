package unnamed;

import com.nd.diandong.mainmodule.android.MainModuleInstance;
import com.nd.diandong.mainmodule.android.registerModule.DeviceInfo;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件操作类
 */
public final class FileUtils {

	/** 源文件 */
	private static String sourceFile = "FileUtils.java";

	/** 十六进制字符 */
	private static final String HEX_DIGITS[] = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	/**
	 * 获取资源目录
	 * @return 含斜杠的资源目录
	 */
	public static String getResDir() {
		if (DeviceInfo.isSdCardMounted()) {
			File file = new File("/sdcard/.DIANDONG/RES/");
			if (!file.exists()) {
				if (file.mkdirs())
					return "/sdcard/.DIANDONG/RES/";
			} else {
				return "/sdcard/.DIANDONG/RES/";
			}
		} else {
			if (createDirectory("/data/data/"
					+ MainModuleInstance.getInstance().getContext()
							.getPackageName() + "/xml/")) {
				MainModuleInstance i = MainModuleInstance.getInstance();
				File file = new File("/data/data/"
						+ i.getContext()
								.getPackageName()
						+ "/res/");
				if (!file.exists()) {
					if (file.mkdir())
						return "/data/data/"
								+ MainModuleInstance.getInstance().getContext()
										.getPackageName() + "/res/";
				} else {
					return "/data/data/"
							+ MainModuleInstance.getInstance().getContext()
									.getPackageName() + "/res/";
				}
			}
		}

		return "";
	}

	/**
	 * 计算摘要并转为十六进制字符串
	 * @param algorithm 摘要算法名称
	 * @param string 待计算的字符串
	 * @return 十六进制摘要,算法不存在时为null
	 */
	public static String digest(String algorithm, String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance(algorithm).digest(
					string.getBytes());
		} catch (NoSuchAlgorithmException nsae) {
			nsae.printStackTrace();
			return null;
		}

		StringBuffer hex = new StringBuffer();
		byte abyte0[];
		int j = (abyte0 = hash).length;
		for (int i = 0; i < j; i++) {
			int b = abyte0[i];
			if (b < 0)
				b += 256;
			hex.append((new StringBuilder()).append(HEX_DIGITS[b / 16])
					.append(HEX_DIGITS[b % 16]).toString());
		}

		return hex.toString();
	}

	/**
	 * 创建文件夹
	 * @param Path 文件路径
	 * @return 存在或者创建成功则为真,否则为假
	 */
	public static boolean createDirectory(String Path) {
		File file = new File(Path);
		boolean rc = false;
		try {
			if (!file.exists()) {
				rc = file.mkdir();
			} else {
				rc = true;
			}

		} catch (Exception exception) {
		}
		return rc;
	}

	/**
	 * 创建文件
	 * @param Path 文件路径
	 * @return 成功创建则为真,否则为假
	 */
	public static boolean createFile(String Path) {
		boolean rc = false;
		File f = new File(Path);
		try {
			if (!f.exists()) {
				rc = f.createNewFile();
			}

		} catch (Exception exception) {
		}
		return rc;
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
