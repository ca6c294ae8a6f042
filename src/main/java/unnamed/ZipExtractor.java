package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipExtractor {

	public static void unzip( File zip,  File basedir)	throws IOException {
		ZipInputStream mZis = null;

		byte[] mBuffer = new byte[8196];
		try {
			mZis = new ZipInputStream(new FileInputStream(zip));
			FileOutputStream fos = null;
			ZipEntry mZipEntry;
			while ((mZipEntry = mZis.getNextEntry()) != null) {
				File file = new File(basedir, mZipEntry.getName());
				if (!isInside(basedir, file)) {
					throw new IOException("Zip entry outside target directory: "
							+ mZipEntry.getName());
				}
				if (mZipEntry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				fos = new FileOutputStream(file);

				try {
					int n;
					while ((n = mZis.read(mBuffer)) != -1) {
						fos.write(mBuffer, 0, n);
					}
				} finally {
					fos.close();
				}
				mZis.closeEntry();
			}
		} finally {
			if (mZis != null)
				mZis.close();
		}
	}

	private static boolean isInside(File basedir, File file) throws IOException {
		String basePath = basedir.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}
}
