/*
 * Checks the two dictionary screens against a DictionaryServer that serves a temporary folder
 * holding French.txt, while English.txt sits in the local dictionaries folder. Each test builds a
 * screen and waits for its asynchronous listing, then checks which names show as downloadable or
 * already present. It also checks what a row tap saves and how the screen copes when the server is
 * down, a download breaks or there is no network. setUp points AppSettings at the server's port
 * and the app's files folder, and tearDown stops the server.
 */
package torneza.Dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import app.keyboard.ui.DictionaryItem;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AnimeDictionaryLoadActivity;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AppSettings;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.Host;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R;
import com.sun.net.httpserver.HttpServer;
import dictserver.DictionaryServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DictionaryScreensTest {
	@Rule
	public TemporaryFolder remote = new TemporaryFolder();
	DictionaryServer server;
	File local;

	@Before
	public void setUp() throws Exception {
		Files.write(remote.newFile("French.txt").toPath(), "bonjour\nmerci\n".getBytes());
		// The URL below uses getPort rather than the 0 passed here, so it reaches the port the
		// server actually has.
		server = new DictionaryServer(remote.getRoot(), 0);
		AppSettings.dictionaryServer = "http://127.0.0.1:" + server.getPort();
		AppSettings.appDirectory = RuntimeEnvironment.getApplication().getFilesDir().getPath();
		local = new File(AppSettings.appDirectory, "dictionaries");
		local.mkdirs();
		// A local file makes English appear as already available.
		Files.write(new File(local, "English.txt").toPath(), "hello\n".getBytes());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static ListView list(Activity a) {
		return a.findViewById(R.id.listView1);
	}

	static int find(ListView list, String name, boolean available) {
		// Returns the first row with both that name and that availability, or -1.
		for (int i = 0; i < list.getCount(); i++) {
			DictionaryItem item = (DictionaryItem) list.getItemAtPosition(i);
			if (item.name.equals(name) && item.available == available)
				return i;
		}
		return -1;
	}

	/** The list gets the server's name as downloadable; a tap on its row saves the file where the loaders read it. */
	void listsAndDownloads(Class<? extends Activity> screen) throws Exception {
		Activity a = Robolectric.buildActivity(screen).setup().get();
		ListView list = list(a);
		assertTrue(Host.await(() -> find(list, "French", false) >= 0));
		assertTrue(find(list, "English", true) >= 0);
		// An exact measure and layout create the row views, so getChildAt can reach the French row
		// by its list position.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		list.getChildAt(find(list, "French", false)).findViewById(R.id.llm).performClick();
		// The row turns available only once the download has finished in the background.
		assertTrue(Host.await(() -> find(list, "French", true) >= 0));
		assertEquals("bonjour\nmerci\n", new String(Files.readAllBytes(new File(local, "French.txt").toPath())));
		assertEquals(View.GONE, a.findViewById(R.id.rl_load).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.Bottom_Banner).getVisibility());
	}

	@Test
	public void dictionaryScreenListsRemoteNamesAndDownloads() throws Exception {
		listsAndDownloads(DictionaryLoad.class);
	}

	@Test
	public void secondDictionaryScreenListsRemoteNamesAndDownloads() throws Exception {
		listsAndDownloads(AnimeDictionaryLoadActivity.class);
	}

	@Test
	public void serverDownLeavesLocalListUsable() throws Exception {
		server.stop();
		Activity a = Robolectric.buildActivity(DictionaryLoad.class).setup().get();
		View overlay = a.findViewById(R.id.rl_load);
		assertTrue(Host.await(() -> overlay.getVisibility() == View.GONE));
		// With the server stopped, only the local English entry is listed.
		assertEquals(1, list(a).getCount());
		assertEquals("English", ((DictionaryItem) list(a).getItemAtPosition(0)).name);
		a.findViewById(R.id.button1).performClick();
		assertTrue(a.isFinishing());
	}

	/** A download cut off midway leaves no part file, so the next visit offers the dictionary again. */
	@Test
	public void brokenDownloadLeavesNoFile() throws Exception {
		// A server that answers with part of a body and then drops the connection.
		HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		broken.createContext("/", ex -> {
			// A length of 0 asks for a chunked body of any length.
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write("bonj".getBytes());
			ex.getResponseBody().flush();
			// Throwing from the handler ends the exchange after 4 bytes, without the rest of the
			// file.
			throw new IOException("connection lost");
		});
		broken.start();
		for (Class<? extends Activity> screen : java.util.List.of(DictionaryLoad.class, AnimeDictionaryLoadActivity.class)) {
			// The listing must come from the working server, so its address is set again on each
			// pass after the broken one replaced it.
			AppSettings.dictionaryServer = "http://127.0.0.1:" + server.getPort();
			Activity a = Robolectric.buildActivity(screen).setup().get();
			ListView list = list(a);
			assertTrue(Host.await(() -> find(list, "French", false) >= 0));
			list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 1080, 1920);
			// Switched only after the list has loaded, so just the download goes to the broken
			// server.
			AppSettings.dictionaryServer = "http://127.0.0.1:" + broken.getAddress().getPort();
			list.getChildAt(find(list, "French", false)).findViewById(R.id.llm).performClick();
			assertTrue(Host.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
			// A freshly built screen must still offer French as not downloaded, so no partial file
			// was kept.
			assertEquals(-1, find(list(Robolectric.buildActivity(screen).setup().get()), "French", true));
		}
		broken.stop(0);
	}

	@Test
	public void offlineScreenSaysSoAndHidesTheOverlay() throws Exception {
		// A null active network is the offline case.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity a = Robolectric.buildActivity(DictionaryLoad.class).setup().get();
		assertEquals(View.GONE, a.findViewById(R.id.rl_load).getVisibility());
		assertEquals("Connect Internet to get more dictionaries Online", ShadowToast.getTextOfLatestToast());
		// Only the local English file is listed.
		assertEquals(1, list(a).getCount());
	}
}
