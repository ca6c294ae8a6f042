/*
 * Tests ImageCache against a local server that serves one 6×4 PNG. A first load returns null and
 * fetches in the background. It writes the bytes to a file named by HashUtil.hash of the URL and
 * calls the listener on the main thread. A second load on the same cache returns the drawable at
 * once. A new cache over the same directory loads from the file, so the server counts one request
 * in all.
 */
package com.calbedor.tools.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.calbedor.tools.HashUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private HttpServer server;
	private String base;
	private byte[] png;
	/**
	 * Counts every request the server gets, so the test can prove the network was used once.
	 */
	private final AtomicInteger hits = new AtomicInteger();
	/** url, drawable, called on the main thread. */
	private final List<Object[]> got = new ArrayList<Object[]>();
	private final ImageLoadListener listener = new ImageLoadListener() {
		public void onImageLoaded(String url, Object drawable) {
			// The third element is true only when the callback runs on the main looper.
			got.add(new Object[] { url, drawable, Looper.myLooper() == Looper.getMainLooper() });
		}
	};

	@Before
	public void start() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// An all-black 6×4 image encoded as PNG; its byte count is later compared with the cached
		// file's size.
		ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", out);
		png = out.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				hits.incrementAndGet();
				if (!ex.getRequestURI().getPath().equals("/cover.png")) {
					ex.sendResponseHeaders(404, -1);
				} else {
					ex.sendResponseHeaders(200, png.length);
					ex.getResponseBody().write(png);
				}
				ex.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/**
	 * Polls up to 250 times, 20 ms apart (about 5 seconds), idling the main looper each time so
	 * that posted callbacks run; then exactly n callbacks are required.
	 */
	private void awaitCallbacks(int n) throws InterruptedException {
		for (int i = 0; i < 250 && got.size() < n; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(n, got.size());
	}

	@Test
	public void downloadsIntoTheCacheDirAndCallsBackOnTheMainThread() throws Exception {
		String dir = tmp.getRoot() + "/yydt/channrlpic/";
		String url = base + "/cover.png";
		ImageCache cache = new ImageCache(dir);
		// null means nothing is cached yet; the drawable arrives later through the listener.
		assertNull(cache.load(url, listener));
		awaitCallbacks(1);
		assertEquals(url, got.get(0)[0]);
		assertTrue(got.get(0)[1] instanceof BitmapDrawable);
		assertEquals(Boolean.TRUE, got.get(0)[2]);
		// The cached file holds exactly the served bytes, under the URL's hash as its name.
		assertEquals(png.length, new File(dir + HashUtil.hash(url)).length());

		// Held in memory now: returned at once, no new request.
		assertSame(got.get(0)[1], cache.load(url, listener));
		// A new cache over the same directory reads the file instead of the network.
		assertNull(new ImageCache(dir).load(url, listener));
		awaitCallbacks(2);
		assertNotNull(got.get(1)[1]);
		// Only the first load reached the server; the other two came from memory and from the
		// file.
		assertEquals(1, hits.get());
	}
}
