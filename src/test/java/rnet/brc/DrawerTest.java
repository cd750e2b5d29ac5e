package rnet.brc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The drawer's entries, and the screens that a caller starts with their arguments. */
public class DrawerTest extends BrcTestBase {
	static final String TRIAL = "Applicable only after 30 day of free trial ";

	/** Taps a drawer row and returns the Activity it started, or null. */
	static Intent tap(MainActivity activity, int position) {
		ShadowToast.reset();
		((ListView) activity.findViewById(R.id.list_slidermenu)).performItemClick(null, position, position);
		waitFor(() -> true);
		return shadowOf(activity).getNextStartedActivity();
	}

	static String started(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@SuppressWarnings("unchecked")
	static <T extends Fragment> T show(Activity activity, T fragment, String... args) {
		Bundle bundle = new Bundle();
		for (int i = 0; i < args.length; i += 2) {
			bundle.putString(args[i], args[i + 1]);
		}
		fragment.setArguments(bundle);
		activity.getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
		return page(activity, (Class<T>) fragment.getClass());
	}

	@Test
	public void drawerEntriesFollowTheRoleAndTheTrial() {
		store("CT", "y", "4th Std", "A", "");
		MainActivity teacher = start();
		for (int position : new int[] {1, 3, 5, 6, 7, 8, 9, 10, 11, 12, 13}) {
			assertNull(tap(teacher, position));
			assertEquals(TRIAL, ShadowToast.getTextOfLatestToast());
		}
		Intent timetable = tap(teacher, 2);
		assertEquals(page_tt.class.getName(), started(timetable));
		ViewGroup content = (ViewGroup) Robolectric.buildActivity(page_tt.class, timetable).setup().get().findViewById(android.R.id.content);
		assertEquals(R.drawable.timetable, shadowOf(((ImageView) content.getChildAt(0)).getDrawable()).getCreatedFromResId());
		Intent rating = tap(teacher, 4);
		assertEquals(Teacher_rating.class.getName(), started(rating));
		Robolectric.buildActivity(Teacher_rating.class, rating).setup();
		Intent contact = tap(teacher, 14);
		Activity contactPage = Robolectric.buildActivity(contact_activity.class, contact).setup().get();
		assertEquals(server("contact.html"),
				shadowOf((WebView) contactPage.findViewById(R.id.webContact)).getLastLoadedUrl());

		store("PS", "y", "4th Std", "A", "Kiran Rao");
		MainActivity parent = start();
		assertEquals(Teacher_rating.class.getName(), started(tap(parent, 2)));
		assertNull(tap(parent, 4));
		assertEquals(TRIAL, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void schoolCodePageGoesOnToTheSchoolHeadsSignUp() {
		MainActivity activity = start();
		page_a0_1 code = show(activity, new page_a0_1(), "width", "320", "menu", "SH");
		click(code, R.id.btnVerify);
		back(page(activity, page_a1.class));
		back(show(activity, new page_a0_1(), "width", "320", "menu", "SH"));
		page(activity, page_a0.class);
	}

	@Test
	public void housePageAddsUpToFourHousesOfItsSchool() throws Exception {
		post("user.php", AccountsTest.CT_ACCOUNT.replace("Green Valley School", "Hill Top School"));
		MainActivity activity = start();
		page_a0_2 houses = show(activity, new page_a0_2(), "width", "320", "menu", "SH", "school_id", "2");
		back(houses);
		assertEquals("Minimum Three house required", ShadowToast.getTextOfLatestToast());
		String[] names = {"Red", "red", "Blue", "Green", "Yellow", "White"};
		String[] toasts = {"Your data successfully saved. Your login details are send to your mail ID", "Already use this house.",
				"Your data successfully saved. Your login details are send to your mail ID",
				"Your data successfully saved. Your login details are send to your mail ID",
				"Your data successfully saved. Your login details are send to your mail ID", "Maximum house are four ."};
		for (int i = 0; i < names.length; i++) {
			ShadowToast.reset();
			type(houses.getView(), R.id.etxtHname, names[i]);
			click(houses, R.id.btnVerify);
			waitForToast(toasts[i]);
		}
		assertEquals(4, ((ListView) houses.getView().findViewById(R.id.ListHouse)).getCount());
		assertTrue(post("user.php", "reg_action=gethouse&reg_school=Hill Top School").contains("\"reg_house3\":\"Yellow\""));
		back(houses);
		assertEquals("SH", page(activity, page_a2.class).menu);
	}

	@Test
	public void serverPagesShowAndBackReturnsToTheDashboard() {
		MainActivity activity = start();
		page_a44 detail = show(activity, new page_a44(), "width", "320", "k", "4", "menu", "CT", "sel", "4th Std", "url", "relay_1.html");
		assertEquals(server("4/d/relay_1.html"), loaded(detail, R.id.webView1));
		back(detail);
		assertEquals("CT", page(activity, page_a3.class).menu);
		tc terms = show(activity, new tc(), "width", "320", "k", "0", "menu", "PT", "sel", "KG");
		assertEquals(server("tc.html"), loaded(terms, R.id.webView1));
		back(terms);
		assertEquals("PT", page(activity, page_a3.class).menu);
		welcomeactivity welcome = show(activity, new welcomeactivity(), "url", "contact.html");
		assertEquals(server("contact.html"), loaded(welcome, R.id.webWelcome));
		back(welcome);
		assertSame(welcome, page(activity, welcomeactivity.class));
	}

	@Test
	public void homeworkPageShowsAThirdOptionWithItsLine() {
		homework page = show(start(), new homework(), "width", "320", "k", "3", "menu", "PS", "sel", "4th Std", "hid", "h42");
		waitFor(() -> text(page.getView(), R.id.txtqns).equals("   Which food gives you energy for sports?"));
		assertEquals("   Soft drinks", text(page.getView(), R.id.rad3));
		assertEquals(View.VISIBLE, page.getView().findViewById(R.id.TextView01).getVisibility());
		assertEquals(View.INVISIBLE, page.getView().findViewById(R.id.rad4).getVisibility());
		assertEquals(View.INVISIBLE, page.getView().findViewById(R.id.TextView02).getVisibility());
		// a lesson without homework: the empty answer still lets go of the progress dialog
		show(page.getActivity(), new homework(), "width", "320", "k", "3", "menu", "PS", "sel", "4th Std", "hid", "");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void screensStartedWithASignedInUserHandItOnWhenTheyGoBack() {
		MainActivity activity = start();
		String[] user = {"width", "320", "k", "4", "menu", "CT", "sel", "4th Std", "hid", "h42", "url", "relay_1.html",
				"reg_id", "7", "school_id", "1", "school_name", "Green Valley School", "reg_name", "Ravi Kumar",
				"reg_email", "ravi@greenvalley.test", "reg_mobno", "9000000007", "reg_std", "4th Std", "reg_sec", "A",
				"reg_dept", "", "reg_status", "y", "reg_studname", ""};
		back(show(activity, new homework(), user));
		page_a42 lessons = page(activity, page_a42.class);
		assertEquals("4th Std", lessons.list.get(0).item);
		back(show(activity, new tc(), user));
		back(page(activity, page_a3.class));
		assertEquals("7", page(activity, page_a0.class).reg_id);
	}
}
