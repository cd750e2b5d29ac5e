/*
 * Builds a school sign-up form that first loads existing school names for the name field's
 * suggestions, then checks the form and posts a registration. When the view is created, it reads
 * "width" and "menu" from the fragment arguments, wires the form, and posts a "getschool" request
 * whose "au" entries fill the school-name autocomplete. Submit runs a chain of checks before
 * posting an "add" request to the same user.php endpoint. Both requests share the progressDialog
 * field, which is shown before each post and dismissed in the handlers. A "sr" reply swaps in
 * page_a2, and the back key swaps in page_a0; both carry width and menu into frame_container.
 */
package rnet.brc;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class page_a1 extends Fragment {
	CheckBox agreeCheckBox;
	Button submitButton,termsButton;
	Spinner designationSpinner,fs1Spinner,sa1Spinner;
	ProgressDialog progressDialog;
	/**
	 * menu is read from the arguments and passed on unchanged to whichever fragment replaces this
	 * one.
	 */
	String menu = "",school_id="0",school_name="";
	AutoCompleteTextView schoolNameText;
	/**
	 * Holds the school names collected from "au" entries of the getschool reply; it is a field, so
	 * names appended by one request remain for the next.
	 */
	List<String> list = new ArrayList<String>();
	EditText nameEdit, emailEdit, passEdit, confirmPassEdit, mobileEdit;
	/**
	 * Dialog and layout size in pixels, parsed from the "width" argument and handed on to the next
	 * fragment as a string.
	 */
	int width = 0;
	public page_a1() {
		// Empty constructor required for fragment subclasses
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The fragment must be created with arguments holding "width" as a numeric string and
		// "menu"; a missing or non-numeric width makes parseInt throw here.
		width = Integer.parseInt(getArguments().getString("width"));
		menu = getArguments().getString("menu");
		View rootView = inflater.inflate(R.layout.activity_signup, container, false);
		nameEdit = (EditText) rootView.findViewById(R.id.etxtName);
		schoolNameText = (AutoCompleteTextView) rootView.findViewById(R.id.AtxtSchoolName);
		emailEdit = (EditText) rootView.findViewById(R.id.etxtEmail);
		passEdit = (EditText) rootView.findViewById(R.id.etxtPass);
		confirmPassEdit = (EditText) rootView.findViewById(R.id.etxtCPass);
		mobileEdit = (EditText) rootView.findViewById(R.id.etxtMobNo);
		submitButton = (Button) rootView.findViewById(R.id.btnSubmit);
		agreeCheckBox = (CheckBox) rootView.findViewById(R.id.chkAgree);
		designationSpinner = (Spinner) rootView.findViewById(R.id.spDesig);
		// Hints are built from HTML so the trailing asterisk renders red, marking each of these
		// fields as required.
		nameEdit.setHint(Html.fromHtml("Name<font color='#FF0000' >*</font>"));
		schoolNameText.setHint(Html.fromHtml("School Name<font color='#FF0000' >*</font>"));
		emailEdit.setHint(Html.fromHtml("Email ID<font color='#FF0000' >*</font>"));
		mobileEdit.setHint(Html.fromHtml("Mobile No.<font color='#FF0000' >*</font>"));
		passEdit.setHint(Html.fromHtml("Password<font color='#FF0000' >*</font>"));
		confirmPassEdit.setHint(Html.fromHtml("Confirm Password<font color='#FF0000' >*</font>"));
		termsButton = (Button) rootView.findViewById(R.id.btnTC);
		termsButton.setText(Html.fromHtml("I agree to the <u>Terms and Conditions</u> of the Balanced Report Card program."));
		termsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(getActivity());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.activity_web);
				WebView web = (WebView) dialog.findViewById(R.id.webView1);
				ViewGroup.LayoutParams params=web.getLayoutParams();
				// The terms view is sized from the width argument: height equals width and width
				// is 20 less, so 720 gives a 720 by 700 view.
				params.height=width;
				params.width=width-20;
				web.setLayoutParams(params);
				web.getSettings().setBuiltInZoomControls(true);
				web.getSettings().setJavaScriptEnabled(true);
				// The terms page comes from the same host that the registration requests use.
				web.loadUrl("http://" + new dates().getServer().trim() + "/brc/tc.html");
				Button dialogButton = (Button) dialog.findViewById(R.id.btnClose);
				dialogButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in a fixed order, and only the first failing one shows its toast. For
				// example, a filled form with a 9-digit mobile gets "Check your mobile number",
				// and designation and password are never examined.
				if(agreeCheckBox.isChecked()){
					// The two password fields are not part of this required-field check; the later
					// length test stops an empty password.
					if (nameEdit.getText().toString().trim().length() > 0&& schoolNameText.getText().toString().trim().length() > 0
							    && emailEdit.getText().toString().trim().length() > 0
							    && mobileEdit.getText().toString().trim().length() > 0) {
						if (new validation().isValidEmail(emailEdit.getText().toString()
								.trim())) {
							if (mobileEdit.getText().toString().trim().length() == 10) {
								// The spinner entry whose text is "Designation", compared ignoring
								// case, counts as no selection.
								if(designationSpinner.getSelectedItem().toString().trim().equalsIgnoreCase("Designation")){
									Toast.makeText(getActivity()
											.getApplicationContext(),
											"Select your designation", Toast.LENGTH_LONG)
											.show();
								}else{
									// The trimmed password needs at least 6 characters: "abcde" is
									// refused and "abcdef" passes.
									if(passEdit.getText().toString().trim().length()>5){
										if (passEdit.getText().toString().trim().equals(confirmPassEdit.getText().toString().trim())) {
											// A new non-cancelable dialog replaces the shared
											// field, so the user cannot dismiss it while the
											// registration request is running.
											progressDialog = new ProgressDialog(getActivity());
											progressDialog.setMessage("Please wait...");
											progressDialog.setCancelable(false);
											syncSQLiteMySQLDB();
										}else {
											Toast.makeText(getActivity().getApplicationContext(),
													    "Your password doesn't match to confirm password", Toast.LENGTH_LONG).show();		
										}								    
									}else{
										Toast.makeText(getActivity()
												.getApplicationContext(),
												"Your password is very week", Toast.LENGTH_LONG)
												.show();
									}
								}
							} else {
								Toast.makeText(getActivity().getApplicationContext(),
									    "Check your mobile number", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(getActivity().getApplicationContext(),
								    "Check your email ID", Toast.LENGTH_LONG).show();
						}
					} else {
					Toast.makeText(getActivity().getApplicationContext(),
						    "Fill all the records", Toast.LENGTH_LONG).show();
					}					
				}else{
					Toast.makeText(getActivity()
							.getApplicationContext(),
							"Please Checked on Terms and Conditions Checkbox.", Toast.LENGTH_LONG)
							.show();
				}

			}
		});
	     // The root view must be focusable and focused, or its key listener would not receive the
	     // back key.
	     rootView.setFocusableInTouchMode(true);
	     rootView.requestFocus();
	     rootView.setOnKeyListener(new View.OnKeyListener() {
	          @Override
	          public boolean onKey(View v, int keyCode, KeyEvent event) {
	               // Acting only on ACTION_UP means one press navigates once, and returning true
	               // consumes the event. page_a0 receives reg_id "n" along with width and menu.
	               if( KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_UP){
	            	    FragmentTransaction t = getFragmentManager().beginTransaction();
						Fragment mFrag = new page_a0();
						Bundle args = new Bundle();
						args.putString("width",String.valueOf(width));
						args.putString("menu", menu);
						args.putString("reg_id", "n");
						mFrag.setArguments(args);
						t.replace(R.id.frame_container, mFrag);
						t.commit();
	                    return true;
	               }
	               return false;
	          }
	     });
		// The dialog must exist before syncSQLiteMySQLDB1 runs, because that method calls show on
		// this field. Unlike the submit dialog, this one is left cancelable.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("Please wait...");
		syncSQLiteMySQLDB1();
		return rootView;
	}											

			/**
			 * Builds the "add" request from the form fields plus fixed values for every field the
			 * form does not collect, shows the shared dialog, and posts to user.php. The reply
			 * decides whether page_a2 replaces this fragment or a toast explains the refusal.
			 */
			public void syncSQLiteMySQLDB() {
			AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				params.put("reg_name", nameEdit.getText().toString());
				params.put("reg_type", "SH");
				params.put("reg_code", "0");
				params.put("reg_house", "");
				params.put("reg_house1", "");
				params.put("reg_house2", "");
				params.put("reg_house3", "");
				params.put("reg_dob", "01/01/2016");
				params.put("reg_email", emailEdit.getText().toString());
				params.put("reg_mobno", mobileEdit.getText().toString());
				params.put("reg_fs", "");
				params.put("reg_sa", "");
				params.put("reg_school", schoolNameText.getText().toString());
				params.put("reg_std", "");
				params.put("reg_sec", "");
				params.put("reg_dept", "");
				params.put("reg_action", "add");
				params.put("reg_status", "activite");
				// The confirm field is sent trimmed; the submit checks already required it to
				// equal the trimmed password.
				params.put("reg_pass", confirmPassEdit.getText().toString().trim());
				params.put("reg_desi", designationSpinner.getSelectedItem().toString());
				params.put("reg_school_id","0");
				params.put("reg_studname", "");
				params.put("reg_studid", "0");
				params.put("reg_sex", "");
				params.put("reg_height", "");
				progressDialog.show();
				// The reply is parsed as a JSON array of objects, each carrying a "msg" code.
				// Every element is handled in turn, so an array with several entries can show
				// several toasts or several transactions.
				client.post("http://" + new dates().getServer().trim() + "/brc/user.php",params, new AsyncHttpResponseHandler() {
					// When the response returned by REST has Http response code '200'
					@Override
					public void onSuccess(String response) {
						// When the fragment is detached before the reply arrives, getActivity is
						// null and the handler returns before touching any view or toast.
						if(getActivity()==null) return;
						JSONArray arr;
						try {
							arr = new JSONArray(response);
							if (arr.length() != 0) {
								for (int i = 0; i < arr.length(); i++) {
									JSONObject obj = (JSONObject) arr.get(i);
									// The "arn" and "ar" codes both leave the user on this form
									// with a toast naming the conflict.
									if (obj.get("msg").toString().equalsIgnoreCase("arn")) {
										Toast.makeText(
												getActivity()
														.getApplicationContext(),
												"Mobile number and email id already used in BRC.",
												Toast.LENGTH_LONG).show();
									} else if (obj.get("msg").toString()
											.equalsIgnoreCase("ar")) {
										Toast.makeText(
												getActivity()
														.getApplicationContext(),
												"Already registred school.",
												Toast.LENGTH_LONG).show();
									} else if (obj.get("msg").toString()
											.equalsIgnoreCase("sr")) {
										// On "sr", page_a2 replaces this fragment with reg_st set
										// to "y", and two toasts confirm the registration.
										FragmentTransaction t = getFragmentManager().beginTransaction();
										Fragment mFrag = new page_a2();
										Bundle args = new Bundle();
										args.putString("width",String.valueOf(width));
										args.putString("menu", menu);
										args.putString("reg_st", "y");
										mFrag.setArguments(args);
										t.replace(R.id.frame_container, mFrag);
										t.commit();
										Toast.makeText(
												getActivity()
														.getApplicationContext(),
												"Your registration has been successfully completed!",
												Toast.LENGTH_LONG).show();
										Toast.makeText(
												getActivity()
														.getApplicationContext(),
												"Thank you for registering your school for the Balanced Report Card program. Our representative will call you within 24 hrs. for verification.",
												Toast.LENGTH_LONG).show();
									} else {
										Toast.makeText(
												getActivity()
														.getApplicationContext(),
												"Requested resource not found. Try agin....!",
												Toast.LENGTH_LONG).show();
									}
								}
							}
							// The dialog is dismissed only after the loop, so an empty array still
							// closes it without any message.
							progressDialog.dismiss();
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getActivity().getApplicationContext(),
									"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]",Toast.LENGTH_LONG).show();
							progressDialog.dismiss();
						}
					}

					// When the response returned by REST has Http response code other than '200'
					@Override
					public void onFailure(int statusCode, Throwable error,String content) {
						// The same detached-fragment guard as in onSuccess; otherwise the dialog
						// is dismissed first and the toast then depends on the HTTP status.
						if(getActivity()==null) return;
						// Hide Progress Dialog
						progressDialog.dismiss();
						// When Http response code is '404'
						if (statusCode == 404) {
							Toast.makeText(getActivity().getApplicationContext(),"Requested resource not found", Toast.LENGTH_LONG).show();
						}
						// When Http response code is '500'
						else if (statusCode == 500) {
							Toast.makeText(getActivity().getApplicationContext(),"Something went wrong at server end", Toast.LENGTH_LONG).show();
						}
						// When Http response code other than 404, 500
						else {
							Toast.makeText(
									getActivity().getApplicationContext(),
									"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]",Toast.LENGTH_LONG).show();
						}
					}
				});
			}
			
			/**
			 * Posts the "getschool" action, with no other parameters, to user.php and turns the
			 * reply into suggestions for the school-name field. It runs once from onCreateView,
			 * using the dialog created just before the call.
			 */
			public void syncSQLiteMySQLDB1() {
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				params.put("reg_action", "getschool");
				progressDialog.show();
				client.post("http://" + new dates().getServer().trim() + "/brc/user.php",params, new AsyncHttpResponseHandler() {
					// When the response returned by REST has Http response code '200'
					@Override
					public void onSuccess(String response) {
						// Returns early when the fragment is no longer attached, because the
						// adapter below needs the activity as its context.
						if(getActivity()==null) return;
						JSONArray arr;
						try {
							arr = new JSONArray(response);

							if (arr.length() != 0) {
								for (int i = 0; i < arr.length(); i++) {
									JSONObject obj = (JSONObject) arr.get(i);
									// Each element is handled separately: "nu" and unknown codes
									// show a toast, and only "au" elements add a name.
									if (obj.get("msg").toString()
											.equalsIgnoreCase("nu")) {
										Toast.makeText(
												getActivity()
														.getApplicationContext(),
												"Already use this code.",
												Toast.LENGTH_LONG).show();
									} else if (obj.get("msg").toString()
											.equalsIgnoreCase("au")) {
										// The name comes from the element's "reg_school" key; a
										// missing key throws JSONException and ends the loop in
										// the catch block.
										list.add(obj.get("reg_school").toString());
									} else {
										Toast.makeText(
												getActivity()
														.getApplicationContext(),
												"Requested resource not found. Try agin....!",
												Toast.LENGTH_LONG).show();
									}
								}
								// The adapter is built once, after the loop, from the whole list,
								// and only when the array is non-empty; an empty reply leaves the
								// field without suggestions.
								ArrayAdapter<String> adapter = new ArrayAdapter<String>(
										getActivity(),
										android.R.layout.simple_dropdown_item_1line,
										list);
								schoolNameText.setAdapter(adapter);
							}
							// Dismissed on every parsed reply, including an empty array.
							progressDialog.dismiss();
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getActivity().getApplicationContext(),
									"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]",Toast.LENGTH_LONG).show();
							progressDialog.dismiss();
						}
					}

					// When the response returned by REST has Http response code other than '200'
					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						// Mirrors the registration failure handler: the dialog closes and the
						// toast reports 404, 500 or any other failure.
						if(getActivity()==null) return;
						// Hide Progress Dialog
						progressDialog.dismiss();
						// When Http response code is '404'
						if (statusCode == 404) {
							Toast.makeText(getActivity().getApplicationContext(),"Requested resource not found", Toast.LENGTH_LONG).show();
						}
						// When Http response code is '500'
						else if (statusCode == 500) {
							Toast.makeText(getActivity().getApplicationContext(),"Something went wrong at server end", Toast.LENGTH_LONG).show();
						}
						// When Http response code other than 404, 500
						else {
							Toast.makeText(
									getActivity().getApplicationContext(),
									"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]",Toast.LENGTH_LONG).show();
						}
					}
				});
			}
}
