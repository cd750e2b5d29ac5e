package rnet.brc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belsalin.sqlite.DBController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BrcServer;

/** Starts the server stand-in for each test and drives the app as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class BrcTestBase {
	BrcServer server;

	@Before
	public void startServer() throws IOException {
		serve(Paths.get("stubs/server/brc-data.txt"));
	}

	/** Serves the data on a free port and points the app at it. */
	void serve(Path data) throws IOException {
		server = new BrcServer(data);
		System.setProperty("brc.server", "localhost:" + server.start(0));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds; the server answers on other threads. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until no answer has reached the main looper for a while, so that none lands on a page that is gone. */
	static void settle() {
		for (int quiet = 0; quiet < 15; ) {
			quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
			waitFor(() -> true);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static MainActivity start() {
		// A phone is in touch mode: buttons and spinners then take no focus from the page's root.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("rnet.brc");
		return (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	/** Stores a signed-in user the way page_a2 does after a login. */
	static void store(String type, String status, String std, String sec, String studname) {
		DBController db = new DBController(RuntimeEnvironment.getApplication(), "brc", null, 1);
		db.getWritableDatabase().delete("tbl_user", null, null);
		db.insertUserInfo("7", type, "1", "Green Valley School", "Ravi Kumar", "ravi@greenvalley.test", "9000000007",
				status, std, sec, "", studname);
		db.close();
	}

	@SuppressWarnings("unchecked")
	static <T extends Fragment> T page(Activity activity, Class<T> cls) {
		waitFor(() -> cls.isInstance(activity.getFragmentManager().findFragmentById(R.id.frame_container)));
		settle();
		waitFor(() -> cls.isInstance(activity.getFragmentManager().findFragmentById(R.id.frame_container)));
		return (T) activity.getFragmentManager().findFragmentById(R.id.frame_container);
	}

	static void click(Fragment page, int id) {
		settle();
		page.getView().findViewById(id).performClick();
		waitFor(() -> true);
	}

	static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void back(Fragment page) {
		settle();
		page.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitFor(() -> true);
	}

	/** The address of a page or script on the server stand-in. */
	static String server(String path) {
		return "http://" + new dates().getServer() + "/brc/" + path;
	}

	static String loaded(Fragment page, int webView) {
		return shadowOf((WebView) page.getView().findViewById(webView)).getLastLoadedUrl();
	}

	static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Posts a form to the server, as the app's other users would. */
	String post(String php, String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(server(php)).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
