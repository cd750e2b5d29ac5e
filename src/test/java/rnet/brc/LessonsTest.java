package rnet.brc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The dashboard, report pictures, lessons, video, upload, homework, houses, assessment. */
public class LessonsTest extends BrcTestBase {

	/** Signs in the role as a stored user and opens the lessons from the dashboard. */
	static Activity lessons(String role, String std, String sec, String studname) {
		store(role, "y", std, sec, studname);
		MainActivity activity = start();
		click(page(activity, page_a3.class), R.id.btnmain1);
		return activity;
	}

	static void pick(Fragment page, int spinner, int position) {
		settle();
		((Spinner) page.getView().findViewById(spinner)).setSelection(position);
		waitFor(() -> true);
	}

	static page_a42 lessonPage(Activity activity, String lessonPage) {
		page_a42 page = page(activity, page_a42.class);
		waitFor(() -> server("4/s/" + lessonPage).equals(loaded(page, R.id.webviewthory)) && page.HQns.length() > 0);
		return page;
	}

	@Test
	public void dashboardShowsTheReportPicturesAndGoesBack() {
		store("PS", "y", "4th Std", "A", "Kiran Rao");
		MainActivity activity = start();
		int[] buttons = {R.id.btnmain2, R.id.btnmain3, R.id.btnmain4};
		int[] pictures = {R.drawable.m3, R.drawable.m4, R.drawable.m2};
		String[] notices = {"Fitness Report", "BRC Score", "Nutrition Report"};
		for (int i = 0; i < 3; i++) {
			click(page(activity, page_a3.class), buttons[i]);
			page_img report = page(activity, page_img.class);
			LinearLayout picture = (LinearLayout) report.getView().findViewById(R.id.lrimg);
			assertEquals(pictures[i], shadowOf(picture.getBackground()).getCreatedFromResId());
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith(notices[i]));
			back(report);
		}
		back(page(activity, page_a3.class));
		assertEquals("7", page(activity, page_a0.class).reg_id);
		// "School Head" on the start page opens the dashboard of the signed-in parent
		click(page(activity, page_a0.class), R.id.btnmain1);
		click(page(activity, page_a3.class), R.id.btnmain1);
		assertEquals("Kiran Rao", text(page(activity, page_a42.class).getView(), R.id.txtPractHead));
		back(page(activity, page_a42.class));
		page(activity, page_a3.class);
	}

	@Test
	public void standardsMoveBetweenTheThreeLessonPages() {
		Activity activity = lessons("PT", "", "", "");
		page_a4 first = page(activity, page_a4.class);
		waitFor(() -> first.list1 != null && first.list1.size() == 2);
		assertEquals(13, first.list.size());
		assertEquals("Lesson 2 Running Game", first.list1.get(1).item);
		pick(first, R.id.SPStd, 2);

		page_a41 second = page(activity, page_a41.class);
		waitFor(() -> server("2/s/jumping_1.html").equals(loaded(second, R.id.webviewThory1)));
		pick(second, R.id.SPLesson, 1);
		waitFor(() -> server("2/s/jumping_2.html").equals(loaded(second, R.id.webviewThory1)));
		second.getView().findViewById(R.id.webviewThory1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Dialog detail = ShadowDialog.getLatestDialog();
		assertEquals(server("2/d/jumping_2.html"), shadowOf((WebView) detail.findViewById(R.id.webView1)).getLastLoadedUrl());
		detail.dismiss();
		pick(second, R.id.SPStd, 6);

		page_a42 sixth = page(activity, page_a42.class);
		waitFor(() -> server("6/s/throwing_1.html").equals(loaded(sixth, R.id.webviewthory)));
		pick(sixth, R.id.SPStd, 0);
		back(page(activity, page_a4.class));
		page(activity, page_a3.class);
	}

	@Test
	public void answersThatComeAfterAPageIsLeftAreDropped() {
		// the phone is turned before the lessons page has its standards
		store("CT", "y", "4th Std", "A", "");
		ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup();
		synchronized (server) { // the server answers nothing while it is held
			click(page(turned.get(), page_a3.class), R.id.btnmain1);
			turned.recreate();
		}
		page(turned.get(), page_a42.class);

		// page_a4, page_a41, then page_a42 picks a standard that opens another page while the server
		// answers 404: the lesson request of the page left fails
		store("PT", "y", "", "", "");
		MainActivity activity = start();
		String address = System.getProperty("brc.server");
		int[] picks = {2, 6, 2};
		for (int left = 0; left < 3; left++) {
			click(page(activity, page_a3.class), R.id.btnmain1);
			for (int i = 0; i < left; i++) {
				pick(page(activity, Fragment.class), R.id.SPStd, picks[i]);
			}
			System.setProperty("brc.server", address + "/moved");
			ShadowToast.reset();
			pick(page(activity, Fragment.class), R.id.SPStd, picks[left]);
			waitForToast("Requested resource not found");
			back(page(activity, Fragment.class));
			System.setProperty("brc.server", address);
		}
	}

	@Test
	public void playOpensTheVideoWithAChooserForTwoVideos() {
		Activity activity = lessons("CT", "4th Std", "A", "");
		page_a42 page = lessonPage(activity, "relay_1.html");
		click(page, R.id.btnPlayVideo);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
		Intent video = shadowOf(activity).getNextStartedActivity();
		assertEquals(page_a5.class.getName(), video.getComponent().getClassName());
		assertEquals("vid4b2xyzw", video.getStringExtra("sel"));

		pick(page, R.id.SPLesson, 1);
		waitFor(() -> page.strVedio.equals("vid4a2xyzw"));
		Dialog chooser = ShadowDialog.getLatestDialog();
		click(page, R.id.btnPlayVideo);
		assertEquals(chooser, ShadowDialog.getLatestDialog());
		video = shadowOf(activity).getNextStartedActivity();
		assertEquals("vid4a2xyzw", video.getStringExtra("sel"));
		page_a5 player = Robolectric.buildActivity(page_a5.class, video).setup().get();
		assertEquals("https://www.youtube.com/embed/vid4a2xyzw",
				shadowOf((WebView) player.findViewById(R.id.youtubeplayerview)).getLastLoadedUrl());
	}

	@Test
	public void uploadDialogForPtTeachersAndGalleryForOthers() {
		Activity activity = lessons("PT", "", "", "");
		page_a4 pt = page(activity, page_a4.class);
		click(pt, R.id.btnUpload);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCam).performClick();
		assertEquals("Submit", text(pt.getView(), R.id.btnUpload));
		assertEquals("School principal must register and authorize PT Teachers to submit data", ShadowToast.getTextOfLatestToast());

		Fragment ct = page(lessons("CT", "4th Std", "A", ""), page_a42.class);
		Dialog before = ShadowDialog.getLatestDialog();
		assertEquals(" Gallery ", text(ct.getView(), R.id.btnUpload));
		click(ct, R.id.btnUpload);
		assertEquals(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void homeworkIsADialogForParentsAndAPageForTeachers() {
		Activity activity = lessons("PS", "4th Std", "A", "Kiran Rao");
		page_a42 ps = lessonPage(activity, "relay_1.html");
		assertEquals("Kiran Rao", text(ps.getView(), R.id.txtPractHead));
		pick(ps, R.id.SPLesson, 1);
		waitFor(() -> ps.HOp3.equals("Soft drinks"));
		click(ps, R.id.lrhomework);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Which food gives you energy for sports?", text(dialog.findViewById(R.id.lrHomework), R.id.txtqns));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.rad3).getVisibility());
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.rad4).getVisibility());

		Activity teacher = lessons("CT", "5th Std", "A", "");
		page_a42 ct = page(teacher, page_a42.class);
		pick(ct, R.id.SPLesson, 1);
		waitFor(() -> ct.HOp4.equals("Swimming"));
		click(ct, R.id.lrhomework);
		Intent point = shadowOf(teacher).getNextStartedActivity();
		assertEquals(homework_point.class.getName(), point.getComponent().getClassName());
		homework_point page = Robolectric.buildActivity(homework_point.class, point).setup().get();
		assertEquals("   Swimming", ((RadioButton) page.findViewById(R.id.rad4)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.rad4).getVisibility());
	}

	@Test
	public void lessonPageShowsTheSchoolsHouses() {
		page_a42 page = lessonPage(lessons("CT", "4th Std", "A", ""), "relay_1.html");
		waitFor(() -> text(page.getView(), R.id.btn_H4).equals("Yellow House"));
		assertEquals("Red House", text(page.getView(), R.id.btn_H1));
	}

	@Test
	public void studentAssessmentListsTheClassAndScoresForPtOnly() throws Exception {
		post("user.php", "reg_action=add&reg_type=PS&reg_name=Anil&reg_email=anil@x.test&reg_mobno=9000000011"
				+ "&reg_school=Green Valley School&reg_std=4th Std&reg_sec=A&reg_pass=secret1&reg_studname=Kiran Rao");
		Activity activity = lessons("CT", "4th Std", "A", "");
		click(lessonPage(activity, "relay_1.html"), R.id.lrStudent);
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals("A", list.getStringExtra("reg_sec"));

		page_a43 ct = Robolectric.buildActivity(page_a43.class, list).setup().get();
		waitFor(() -> ct.btn[0] != null);
		assertEquals("Kiran ..", ct.btn[0].getText().toString());
		assertNull(ct.btn[1]);
		assertFalse(ct.rb1[0].isEnabled());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Student assessments are to be submitted"));

		list.putExtra("menu", "PT").putExtra("reg_sec", "B");
		page_a43 pt = Robolectric.buildActivity(page_a43.class, list).setup().get();
		waitFor(() -> pt.btn[29] != null);
		assertEquals("Studen..", pt.btn[29].getText().toString());
		pt.rb1[3].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		pt.rb1[3].performClick();
		assertEquals("25", pt.btnTot[3].getText().toString());
		assertFalse(pt.rb2[3].isChecked());
		pt.rb3[3].performClick();
		assertFalse(pt.rb1[3].isChecked());
		((Button) pt.findViewById(R.id.btnSubmit)).performClick();
		assertTrue(pt.isFinishing());

		for (int i = 10; i < 60; i++) {
			post("user.php", "reg_action=add&reg_type=PS&reg_name=P" + i + "&reg_email=p" + i + "@x.test&reg_mobno=90000001" + i
					+ "&reg_school=Green Valley School&reg_std=4th Std&reg_sec=A&reg_pass=secret1&reg_studname=Student " + i);
		}
		page_a43 large = Robolectric.buildActivity(page_a43.class, list.putExtra("reg_sec", "A")).setup().get();
		waitFor(() -> large.btn.length == 51 && large.btn[50] != null);
	}
}
