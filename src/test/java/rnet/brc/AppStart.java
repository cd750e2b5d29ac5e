/*
 * Starts the launcher activity named in the manifest in Robolectric, lets the server's answers
 * arrive, and prints the screen. With a login property it taps the first role button, types the
 * e-mail and password, logs in and prints again. Printing lists the drawer rows, the page
 * fragment's class, the visible texts in the frame and the latest toast.
 */
package rnet.brc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rnet.brc.adapter.NavDrawerItem;

/**
 * Starts the app here: the launcher Activity from the manifest, in Robolectric, against the server
 * at -Dbrc.server (default localhost:8080), and prints what is on screen. With
 * -Dlogin=email/password it then taps "School Head", logs in and prints the next screen.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The class name comes from the manifest's launch intent, so the run follows whatever
		// activity that names. setup takes it through create, start and resume.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("rnet.brc");
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		settle();
		print(activity);
		String login = System.getProperty("login", "");
		if (login.contains("/")) {
			activity.findViewById(R.id.btnmain1).performClick();
			settle();
			print(activity);
			((TextView) activity.findViewById(R.id.EtxtEmail)).setText(login.substring(0, login.indexOf('/')));
			((TextView) activity.findViewById(R.id.EtxtPass)).setText(login.substring(login.indexOf('/') + 1));
			activity.findViewById(R.id.btnLogin).performClick();
			settle();
			print(activity);
		}
	}

	/** Lets the server's answers arrive for about two seconds. */
	private static void settle() throws InterruptedException {
		// 100 rounds of a 20 ms sleep and 20 ms of main-looper time. The sleep lets network
		// threads finish, and idling runs the callbacks they post.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	private static void print(Activity activity) {
		System.out.println("==== " + activity.getClass().getSimpleName() + " - " + activity.getTitle());
		ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);
		StringBuilder rows = new StringBuilder("Drawer:");
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			NavDrawerItem item = (NavDrawerItem) drawer.getAdapter().getItem(i);
			rows.append(" [").append(i).append("] ").append(item.getTitle()).append(item.getEmail().isEmpty() ? "" : " " + item.getEmail());
		}
		System.out.println(rows);
		System.out.println("Page " + activity.getFragmentManager().findFragmentById(R.id.frame_container).getClass().getSimpleName() + ":");
		texts(activity.findViewById(R.id.frame_container));
		System.out.println("Toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	private static void texts(View view) {
		// Invisible and gone views are skipped along with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and edit fields are TextViews too. An empty one shows its hint in brackets, so
		// empty fields still show what they are for.
		if (view instanceof TextView) {
			TextView t = (TextView) view;
			String shown = t.getText().length() > 0 ? t.getText().toString() : "(" + t.getHint() + ")";
			System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
