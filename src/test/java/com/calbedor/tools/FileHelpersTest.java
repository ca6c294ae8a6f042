/*
 * Checks the file helpers inside a JUnit temporary folder. Covered are creating directories,
 * creating files so that an existing one is truncated, and how delete, exists and openInputStream
 * behave on a missing file. Text is written and read back through streams in UTF-8. Objects are
 * serialized, and expiry is measured as file age in days.
 */
package com.calbedor.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileHelpersTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void directoriesAndFreshFiles() throws Exception {
		// The non-ASCII directory name checks that such names pass through unchanged.
		String dir = tmp.getRoot() + "/download/私人/";
		assertTrue(FileHelper.ensureDir(dir));
		// prepareDir must also return true when the directory already exists.
		assertTrue(FileHelper.prepareDir(dir)); // already there is fine
		assertTrue(new File(dir).isDirectory());

		// A download restarts into an empty file, even where an older, longer one was.
		String song = tmp.getRoot() + "/a/b/song.mp3";
		// The parent directories a/b do not exist yet; prepareFile must create them.
		assertTrue(FileHelper.prepareFile(song));
		FileUtil.writeString("old content", song, "utf-8");
		// The 11 bytes of "old content" must be gone: createFile leaves an empty file.
		assertTrue(FileUtility.createFile(song));
		assertEquals(0, new File(song).length());
		assertTrue(FileUtility.exists(song));
		assertTrue(FileUtil.delete(song));
		assertFalse(FileUtil.exists(song));
		// A second delete reports false, and opening a missing file gives null instead of
		// throwing.
		assertFalse(FileUtil.delete(song));
		assertNull(FileUtil.openInputStream(song));
	}

	@Test
	public void textStreamsAndObjectsRoundTrip() throws Exception {
		String path = tmp.getRoot() + "/files/temp/script.xml";
		FileHelper.saveStream(new ByteArrayInputStream("<a>电台</a>".getBytes("UTF-8")), path);
		assertEquals("<a>电台</a>", XmlFormatCheck.readFileData(path));
		XmlFormatCheck.writeFileData("短", path, "utf-8");
		assertEquals("短", ReportClient.readString(FileUtil.openInputStream(path), "utf-8"));

		String obj = tmp.getRoot() + "/cache";
		assertTrue(SerializeUtil.writeObject(new ArrayList<String>(Arrays.asList("x")), obj));
		assertEquals(Arrays.asList("x"),
				new java.io.ObjectInputStream(new java.io.FileInputStream(obj)).readObject());
		// Fails with false when the parent directories are missing; they are not created.
		assertFalse(SerializeUtil.writeObject("x", tmp.getRoot() + "/missing/dir/file"));
	}

	@Test
	public void expiryCountsDaysAndMissingFiles() throws Exception {
		File f = tmp.newFile("res.xml");
		assertFalse(FileUtil.isExpired(f.getPath(), 1L));
		// 25 hours old is past a 1-day limit but within a 2-day one.
		f.setLastModified(System.currentTimeMillis() - 25L * 3600L * 1000L);
		assertTrue(FileUtil.isExpired(f.getPath(), 1L));
		assertFalse(FileUtil.isExpired(f.getPath(), 2L));
		// A file that does not exist counts as expired, so it is fetched again.
		assertTrue(FileUtil.isExpired(tmp.getRoot() + "/none.xml", 1L));
	}
}
