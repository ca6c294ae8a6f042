/*
 * Robolectric tests for the worker runnables that fetch from a shared stub server. Each runnable
 * runs on its own thread and reports through a main-looper Handler. The tests check the message
 * code, the parsed items and leftover temp files, and use the stub's hit counts to check when the
 * file cache is used. The last test parses an inline XML string with ItemXmlHandler.
 */
package com.calbedor.commonframework.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calbedor.commonframework.module.DetailInfoEntity;
import com.calbedor.commonframework.module.InfoEntity;
import com.calbedor.commonframework.util.ApplicationInit;
import com.calbedor.tools.HashUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;
import unnamed.DefaultService;
import unnamed.FileCache;
import unnamed.ItemXmlHandler;
import unnamed.ResourceParser;

@RunWith(RobolectricTestRunner.class)
public class ResourcesRunnablesTest {
	private static final String MUSIC = "music.musicsource.example";
	private static final String BASE = "http://" + MUSIC + "/scripts/";
	/**
	 * Messages received, in order; runOnWorker clears it before each run.
	 */
	private final List<Message> got = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The looper recycles a Message after handleMessage returns, so a copy is stored
			// rather than msg itself.
			Message copy = new Message();
			copy.copyFrom(msg);
			got.add(copy);
		}
	};
	private Context ctx;
	private String temp;
	private StubServer stub;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		// Temp folder under the app data directory, where the runnables write their targets and
		// cache files.
		temp = ctx.getApplicationInfo().dataDir + "/files/temp/";
		stub = StubServer.startShared();
		// Creates the folders and installs the default script, as ApplicationInitTest checks, so
		// the "transform" script is present.
		new ApplicationInit().initDirectories();
	}

	/**
	 * Runs r on a new thread, waits up to 20 s, then drains the main looper so the message the
	 * worker posted is delivered. Exactly one message must arrive.
	 */
	private Message runOnWorker(Runnable r) throws InterruptedException {
		got.clear();
		Thread t = new Thread(r);
		t.start();
		t.join(20000);
		// Without idle(), the posted message would stay queued on the main looper and never reach
		// handler.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, got.size());
		return got.get(0);
	}

	@Test
	public void resourcesGetRunnableTurnsThePageIntoItemsWithTheLuaScript() throws Exception {
		String target = temp + "page.xml";
		Message m = runOnWorker(new ResourcesGetRunnable(ctx, BASE + "page.html", target, true, "transform",
				handler, new DefaultService(new ItemXmlHandler())));
		// For this runnable 0 means success and 1 means failure, the reverse of the runnables
		// tested below.
		assertEquals(0, m.what);
		// The written target is parsed back with ItemXmlHandler, the same way the app reads it.
		List items = (List) ResourceParser.parseResource(new ItemXmlHandler(), target);
		assertEquals(2, items.size());
		DetailInfoEntity first = (DetailInfoEntity) items.get(0);
		assertEquals("经典老歌", first.getName());
		assertEquals("http://" + MUSIC + "/music.aspx?channelid=1",
				((InfoEntity) first.getResources().get(0)).getUrl());
		// No file ending in .tmp may remain in the temp folder after a successful run.
		assertFalse("temp file left", new File(temp).list((d, n) -> n.endsWith(".tmp")).length > 0);

		// a page the server lacks: the script returns 1, the runnable reports 1 and leaves no file
		String missing = temp + "missing.xml";
		m = runOnWorker(new ResourcesGetRunnable(ctx, BASE + "missing.html", missing, true, "transform",
				handler, new DefaultService(new ItemXmlHandler())));
		// The script's failure result comes back as code 1, and neither a target file nor a .tmp
		// file may remain.
		assertEquals(1, m.what);
		assertFalse(new File(missing).exists());
		assertFalse(new File(temp).list((d, n) -> n.endsWith(".tmp")).length > 0);
	}

	@Test
	public void detailRunnableFetchesOnceThenReadsTheCacheUntilItExpires() throws Exception {
		String url = BASE + "items.xml";
		// The cache file is named by the URL's hash. Deleting it forces the first run to fetch.
		File cache = new File(temp + HashUtil.hash(url));
		cache.delete();
		// Hit counts on the shared stub grow across tests, so results are compared against this
		// baseline rather than zero.
		int hits = stub.hits(MUSIC, "/scripts/items.xml");

		Message m = runOnWorker(new DetailRunnable(handler, url));
		assertEquals(1, m.what);
		assertTrue(((String) m.obj).contains("<resourcesname>Channel 1</resourcesname>"));
		assertEquals(hits + 1, stub.hits(MUSIC, "/scripts/items.xml"));

		// A second run within the expiry window reads the cache: it returns the same code 1 and
		// adds no new hit.
		assertEquals(1, runOnWorker(new DetailRunnable(handler, url)).what);
		assertEquals(hits + 1, stub.hits(MUSIC, "/scripts/items.xml"));

		// Backdating by EXPIRY_MILLIS + 1000 ms (86,401,000 ms) makes FileCache count the file as
		// expired, because its age is no longer below 86,400,000 ms. The next run must therefore
		// fetch again.
		assertTrue(cache.setLastModified(System.currentTimeMillis() - FileCache.EXPIRY_MILLIS - 1000));
		assertEquals(1, runOnWorker(new DetailRunnable(handler, url)).what);
		assertEquals(hits + 2, stub.hits(MUSIC, "/scripts/items.xml"));
	}

	@Test
	public void infoArrayRunnableParsesAndCachesTheListAndImageRunnableLoadsThePicture() throws Exception {
		String url = BASE + "items.xml";
		new File(temp + HashUtil.hash(url)).delete();
		assertEquals(1, runOnWorker(new InfoArrayRunnable(handler, url, new DefaultService(new ItemXmlHandler()))).what);
		// The parsed list is cached as a serialized object under the hashed URL, so
		// FileCache.readObject returns it as a List.
		List cached = (List) FileCache.readObject(temp + HashUtil.hash(url));
		assertEquals("Old favourites", ((DetailInfoEntity) cached.get(0)).getDescription());

		Message m = runOnWorker(new ImageRunnable(handler, "http://pic.musicsource.example/cover/album_laoge.png"));
		assertEquals(1, m.what);
		assertTrue(m.obj instanceof Bitmap);
		// A picture the stub does not have gives code 0 instead of a Bitmap.
		assertEquals(0, runOnWorker(new ImageRunnable(handler, "http://pic.musicsource.example/cover/none.png")).what);
	}

	@Test
	public void itemParserPutsEachFieldInItsItemAndResource() {
		// Covers whitespace around a name, an escaped & in a URL, a resource with only a name, and
		// an item with no resources.
		String xml = "<?xml version=\"1.0\"?><items>"
				+ "<item><GUID>7</GUID><name>\n\tA\n</name><description>d</description><logo>l.png</logo>"
				+ "<resourcestype>2</resourcestype>"
				+ "<resources><resourcesguid>71</resourcesguid><resourcesname>r1</resourcesname>"
				+ "<resourcesdescription>rd</resourcesdescription><resourceslogo>rl</resourceslogo>"
				+ "<resourcesurl>http://x/1?a=1&amp;b=2</resourcesurl></resources>"
				+ "<resources><resourcesname>r2</resourcesname></resources></item>"
				+ "<item><name>B</name></item></items>";
		List items = (List) ResourceParser.parseResource(new ItemXmlHandler(), xml);
		assertEquals(2, items.size());
		DetailInfoEntity a = (DetailInfoEntity) items.get(0);
		assertEquals("7", a.getGuid());
		// The newlines and tab around the name are trimmed away.
		assertEquals("A", a.getName());
		assertEquals("d", a.getDescription());
		assertEquals("l.png", a.getImgUrl());
		assertEquals("2", a.getResourcesType());
		assertEquals(2, a.getResources().size());
		InfoEntity r1 = (InfoEntity) a.getResources().get(0);
		assertEquals("71", r1.getGuid());
		assertEquals("r1", r1.getName());
		assertEquals("rd", r1.getDescription());
		assertEquals("rl", r1.getImgUrl());
		// The parser decodes &amp; back to a plain &.
		assertEquals("http://x/1?a=1&b=2", r1.getUrl());
		assertEquals("r2", ((InfoEntity) a.getResources().get(1)).getName());
		DetailInfoEntity b = (DetailInfoEntity) items.get(1);
		assertEquals("B", b.getName());
		// An item without resources gets an empty list, not null.
		assertEquals(0, b.getResources().size());
		// Blank input gives null rather than an empty list.
		assertNull(ResourceParser.parseResource(new ItemXmlHandler(), " \n"));
	}
}
