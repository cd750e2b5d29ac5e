/*
 * Drives the app's account screens in Robolectric against a running test server, using
 * BrcTestBase's helpers. The tests cover choosing a role, logging in and out, signing up for each
 * of the four roles, and opening the terms. Each sign-up test walks a form's checks by submitting
 * it and waiting for the expected toast. Several tests then read the local database or post to the
 * server to see what was stored.
 */
package rnet.brc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.belsalin.sqlite.DBController;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Role choice, log in, sign up for each role, terms. */
public class AccountsTest extends BrcTestBase {
	/**
	 * Form body posted straight to user.php to create a class-teacher account before a test logs
	 * in with it. Its std, 5th Std, turns up again on the lessons page.
	 */
	static final String CT_ACCOUNT = "reg_action=add&reg_type=CT&reg_name=Meera&reg_email=meera@greenvalley.test"
			+ "&reg_mobno=9000000002&reg_school=Green Valley School&reg_std=5th Std&reg_sec=A&reg_pass=meera123";

	/**
	 * Taps a role button on the role page and returns the log-in page that replaces it.
	 */
	static page_a2 loginPage(MainActivity activity, int roleButton) {
		click(page(activity, page_a0.class), roleButton);
		return page(activity, page_a2.class);
	}

	/**
	 * stay sets ChkSingin, which decides whether the log-in is kept for the next start of the app.
	 */
	static void logIn(page_a2 login, String email, String pass, boolean stay) {
		type(login.getView(), R.id.EtxtEmail, email);
		type(login.getView(), R.id.EtxtPass, pass);
		((CheckBox) login.getView().findViewById(R.id.ChkSingin)).setChecked(stay);
		click(login, R.id.btnLogin);
	}

	/**
	 * Reads the local brc database through chkUser. It returns none for no rows, else the row
	 * count and column 7; for example 1:y means one kept log-in. The tests treat column 7 as the
	 * stay-signed-in flag.
	 */
	static String storedStatus() {
		DBController db = new DBController(RuntimeEnvironment.getApplication(), "brc", null, 1);
		db.open();
		Cursor c = db.chkUser(" ");
		return c.getCount() == 0 ? "none" : c.getCount() + ":" + c.getString(7);
	}

	@Test
	public void rolePageOpensLoginForEachRoleAndBackCloses() {
		MainActivity activity = start();
		// Role buttons in this order map to the menu codes SH, CT, PS and PT.
		int[] buttons = {R.id.btnmain1, R.id.btnmain2, R.id.btnmain3, R.id.btnmain4};
		String[] roles = {"SH", "CT", "PS", "PT"};
		for (int i = 0; i < 4; i++) {
			page_a2 login = loginPage(activity, buttons[i]);
			assertEquals(roles[i], login.menu);
			back(login);
		}
		// Back on the role page itself finishes the activity.
		back(page(activity, page_a0.class));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void logInStaysSignedInOnlyWhenAskedAndSignOutReturnsToLogin() throws Exception {
		post("user.php", CT_ACCOUNT);
		MainActivity activity = start();
		logIn(loginPage(activity, R.id.btnmain2), "meera@greenvalley.test", "meera123", true);
		page_a3 dashboard = page(activity, page_a3.class);
		assertEquals("CT", dashboard.menu);
		assertEquals("You have logged in successfully...!", ShadowToast.getTextOfLatestToast());
		assertEquals("1:y", storedStatus());
		// While the flag is y, a fresh start of the app opens the dashboard straight away.
		page(start(), page_a3.class);

		ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);
		// Drawer row 15 signs out: it shows the log-in page and sets the flag to n, so the next
		// start opens log-in.
		drawer.performItemClick(null, 15, 15);
		page_a2 login = page(activity, page_a2.class);
		assertEquals("1:n", storedStatus());
		page(start(), page_a2.class);

		// Logging in without the box ticked reaches the dashboard but leaves the flag at n.
		logIn(login, "meera@greenvalley.test", "meera123", false);
		page(activity, page_a3.class);
		assertEquals("1:n", storedStatus());
		page(start(), page_a2.class);
	}

	@Test
	public void headerRowAfterALogInOpensTheUsersOwnDashboard() throws Exception {
		post("user.php", CT_ACCOUNT);
		MainActivity activity = start();
		logIn(loginPage(activity, R.id.btnmain2), "meera@greenvalley.test", "meera123", true);
		page_a3 loggedIn = page(activity, page_a3.class);
		((ListView) activity.findViewById(R.id.list_slidermenu)).performItemClick(null, 0, 0);
		page_a3 header = page(activity, page_a3.class);
		assertNotSame(loggedIn, header);
		click(header, R.id.btnmain1);
		page_a42 lessons = page(activity, page_a42.class);
		assertEquals("5th Std", lessons.list.get(0).item);
	}

	@Test
	public void wrongPasswordAndEmptyFieldsAreRefused() {
		MainActivity activity = start();
		page_a2 login = loginPage(activity, R.id.btnmain1);
		// An empty password is refused at once without the server, so the latest toast can be read
		// directly. A wrong password needs the server's answer, so the test waits for it.
		logIn(login, "head@greenvalley.test", "", false);
		assertEquals("Please Enter Correct username and password....!", ShadowToast.getTextOfLatestToast());
		logIn(login, "head@greenvalley.test", "wrong1", false);
		waitForToast("Username and password is wrong.");
		assertEquals("none", storedStatus());
		assertTrue(login.isVisible());
	}

	@Test
	public void createAccountOpensTheSignUpPageOfTheRole() throws IOException {
		// a new server, whose school list is still empty
		server.stop();
		Path data = Files.createTempFile("brc", ".txt");
		data.toFile().deleteOnExit();
		Files.write(data, Files.readAllLines(Paths.get("stubs/server/brc-data.txt")).stream()
				.filter(line -> !line.startsWith("school|") && !line.startsWith("user|")).collect(Collectors.toList()));
		serve(data);
		MainActivity activity = start();
		// btnmain3 is the PS role and btnmain4 the PT role, so their sign-up pages are page_a1_3
		// and page_a1_2 in this order.
		int[] buttons = {R.id.btnmain1, R.id.btnmain2, R.id.btnmain4, R.id.btnmain3};
		Class<?>[] pages = {page_a1.class, page_a1_1.class, page_a1_2.class, page_a1_3.class};
		for (int i = 0; i < 4; i++) {
			click(loginPage(activity, buttons[i]), R.id.btnCreateAc);
			Fragment signUp = page(activity, pages[i].asSubclass(Fragment.class));
			assertEquals(pages[i], signUp.getClass());
			// Even with nothing to suggest, the most recent dialog must not be left showing.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			back(signUp);
		}
	}

	@Test
	public void signUpPageLeftBeforeTheSchoolListComes() {
		MainActivity activity = start();
		page_a2 login = loginPage(activity, R.id.btnmain4);
		// The answer is held back until the page has been left; arriving late, it must leave the
		// role page in place.
		synchronized (server) { // the server answers nothing while it is held
			click(login, R.id.btnCreateAc);
			back(page(activity, page_a1_2.class));
		}
		page(activity, page_a0.class);
	}

	/** Fills a sign-up page's common fields and ticks the terms. */
	static void fill(View v, int name, int email, int mobno, int pass, int cpass, String emailText, String mobnoText) {
		// Only fields the four forms share are filled, through ids the caller passes, because the
		// school head form uses lower-case ids. secret1 passes the six-character password rule.
		type(v, name, "Anil Rao");
		type(v, R.id.AtxtSchoolName, "Hill Top School");
		type(v, email, emailText);
		type(v, mobno, mobnoText);
		type(v, pass, "secret1");
		type(v, cpass, "secret1");
		((CheckBox) v.findViewById(R.id.chkAgree)).setChecked(true);
	}

	/**
	 * Each submit is followed by a wait, so the next step sees this one's answer, whether local or
	 * from the server.
	 */
	static void submitExpect(Fragment page, String toast) {
		click(page, R.id.btnSubmit);
		waitForToast(toast);
	}

	@Test
	public void schoolHeadSignsUpOnceForASchool() {
		MainActivity activity = start();
		click(loginPage(activity, R.id.btnmain1), R.id.btnCreateAc);
		page_a1 signUp = page(activity, page_a1.class);
		View v = signUp.getView();
		// The suggestions arrive from the server after the page opens, so the test waits before
		// reading the adapter.
		waitFor(() -> signUp.list.contains("Green Valley School"));
		assertEquals("Green Valley School", ((AutoCompleteTextView) v.findViewById(R.id.AtxtSchoolName)).getAdapter().getItem(0));
		fill(v, R.id.etxtName, R.id.etxtEmail, R.id.etxtMobNo, R.id.etxtPass, R.id.etxtCPass, "anil@hilltop.test", "9000000010");
		// Each submit corrects the field behind the last toast, walking the local checks and then
		// the server's refusals.
		submitExpect(signUp, "Select your designation");
		((Spinner) v.findViewById(R.id.spDesig)).setSelection(1);
		type(v, R.id.etxtPass, "abc");
		submitExpect(signUp, "Your password is very week");
		type(v, R.id.etxtPass, "secret1");
		type(v, R.id.AtxtSchoolName, "Green Valley School");
		submitExpect(signUp, "Already registred school.");
		type(v, R.id.AtxtSchoolName, "Hill Top School");
		type(v, R.id.etxtEmail, "head@greenvalley.test");
		submitExpect(signUp, "Mobile number and email id already used in BRC.");
		type(v, R.id.etxtEmail, "anil@hilltop.test");
		submitExpect(signUp, "Thank you for registering your school for the Balanced Report Card program. Our representative will call you within 24 hrs. for verification.");
		assertEquals("SH", page(activity, page_a2.class).menu);
	}

	@Test
	public void classTeacherSignUpChecksEachFieldInOrder() {
		MainActivity activity = start();
		click(loginPage(activity, R.id.btnmain2), R.id.btnCreateAc);
		page_a1_1 signUp = page(activity, page_a1_1.class);
		View v = signUp.getView();
		// With nothing filled in, the terms box is checked first and then the required fields.
		submitExpect(signUp, "Please Checked on Terms and Conditions Checkbox.");
		((CheckBox) v.findViewById(R.id.chkAgree)).setChecked(true);
		submitExpect(signUp, "Fill all the records");
		// anil@ and a nine-digit number make the e-mail check and then the mobile check fail in
		// turn.
		fill(v, R.id.EtxtName, R.id.EtxtEmail, R.id.EtxtMobNo, R.id.EtxtPass, R.id.EtxtCPass, "anil@", "900000001");
		submitExpect(signUp, "Check your email ID");
		type(v, R.id.EtxtEmail, "anil@hilltop.test");
		submitExpect(signUp, "Check your mobile number");
		type(v, R.id.EtxtMobNo, "9000000010");
		submitExpect(signUp, "Select your Std");
		((Spinner) v.findViewById(R.id.SPStd)).setSelection(5);
		submitExpect(signUp, "Select your Sec");
		((Spinner) v.findViewById(R.id.SPSec)).setSelection(1);
		type(v, R.id.EtxtCPass, "secret2");
		submitExpect(signUp, "Your password doesn't match to confirm password");
		type(v, R.id.EtxtCPass, "secret1");
		submitExpect(signUp, "Thank you for registering your school for the Balanced Report Card program. Our representative will call you within 24 hrs. for verification.");
		assertEquals("CT", page(activity, page_a2.class).menu);
	}

	@Test
	public void ptTeacherSignUpTakesTheSuggestedSchoolsHouses() throws Exception {
		MainActivity activity = start();
		click(loginPage(activity, R.id.btnmain4), R.id.btnCreateAc);
		page_a1_2 signUp = page(activity, page_a1_2.class);
		View v = signUp.getView();
		fill(v, R.id.EtxtName, R.id.EtxtEmail, R.id.EtxtMobNo, R.id.EtxtPass, R.id.EtxtCPass, "anil@hilltop.test", "9000000010");
		// With only the common fields filled, the empty house fields are refused.
		submitExpect(signUp, "Fill all the House details");
		AutoCompleteTextView school = (AutoCompleteTextView) v.findViewById(R.id.AtxtSchoolName);
		waitFor(() -> signUp.list.contains("Green Valley School"));
		school.setText("Green Valley School");
		waitFor(() -> school.getAdapter().getCount() == 1);
		// A throwaway ListView gives the item-click listener a parent whose adapter holds the
		// single suggestion, as a real tap would.
		ListView suggestions = new ListView(activity);
		suggestions.setAdapter(school.getAdapter());
		school.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
		// Picking the school fills the houses from the server: H1 is Red House and H4 is Yellow
		// House. The edited H4 is later stored as reg_house3.
		waitFor(() -> text(v, R.id.EtxtH4).equals("Yellow House"));
		assertEquals("Red House", text(v, R.id.EtxtH1));
		type(v, R.id.EtxtH4, "White House");
		submitExpect(signUp, "Thank you for registering your school for the Balanced Report Card program. Our representative will call you within 24 hrs. for verification.");
		page(activity, page_a2.class);
		assertTrue(post("user.php", "reg_action=gethouse&reg_school=Green Valley School").contains("\"reg_house3\":\"White House\""));
	}

	@Test
	public void parentSignsUpWithTheStudentsName() throws Exception {
		MainActivity activity = start();
		click(loginPage(activity, R.id.btnmain3), R.id.btnCreateAc);
		page_a1_3 signUp = page(activity, page_a1_3.class);
		View v = signUp.getView();
		waitFor(() -> signUp.list.contains("Green Valley School"));
		fill(v, R.id.EtxtName, R.id.EtxtEmail, R.id.EtxtMobNo, R.id.EtxtPass, R.id.EtxtCPass, "anil@hilltop.test", "9000000010");
		// Std index 6 and Sec index 2 are read back below as 5th Std and section B.
		type(v, R.id.AtxtSchoolName, "Green Valley School");
		((Spinner) v.findViewById(R.id.SPStd)).setSelection(6);
		((Spinner) v.findViewById(R.id.SPSec)).setSelection(2);
		// Everything but the student's name is filled, so the required-fields check refuses it.
		submitExpect(signUp, "Fill all the records");
		type(v, R.id.EtxtStudentName, "Kiran Rao");
		submitExpect(signUp, "Your registration has been successfully completed!");
		page_a2 login = page(activity, page_a2.class);
		assertEquals("PS", login.menu);
		logIn(login, "anil@hilltop.test", "secret1", true);
		page_a3 dashboard = page(activity, page_a3.class);
		// The dashboard carries the student's name and standard, and the server's class list for
		// the school, 5th Std and section B includes the student.
		assertEquals("Kiran Rao", dashboard.reg_studname);
		assertEquals("5th Std", dashboard.reg_std);
		assertTrue(post("student.php", "stud_action=getstdlist&stud_code=Green Valley School&reg_std=5th Std&reg_sec=B").contains("Kiran Rao"));
	}

	@Test
	public void termsOpenFromTheServerInADialogThatCloses() throws Exception {
		MainActivity activity = start();
		click(loginPage(activity, R.id.btnmain2), R.id.btnCreateAc);
		click(page(activity, page_a1_1.class), R.id.btnTC);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		String url = shadowOf((WebView) dialog.findViewById(R.id.webView1)).getLastLoadedUrl();
		// The dialog loads tc.html from the test server, which serves a page containing the terms.
		assertEquals(server("tc.html"), url);
		assertTrue(post("tc.html", "").contains("Terms and Conditions"));
		dialog.findViewById(R.id.btnClose).performClick();
		assertFalse(dialog.isShowing());
	}
}
