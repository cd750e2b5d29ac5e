/*
 * Builds the parent/student sign-up form on page_a1_1's fields, checks the entries in a fixed
 * order when Submit is pressed, and posts them to user.php as a PS registration. Opening the view
 * also starts the inherited syncSQLiteMySQLDB1, which the tests show filling list with school
 * names. The server answers with a JSON array of msg codes, and the code sr replaces this page
 * with the log-in page for the same menu. The back key returns to the role page, and both network
 * callbacks return early once the fragment has no activity.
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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parent/student sign-up: the class teacher's form (page_a1_1, whose school suggestions it shares)
 * plus the student's name.
 */
public class page_a1_3 extends page_a1_1 {
	
	EditText EtxtStudentName;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{ 
		// width and menu come as strings in the arguments. width sizes the terms dialog, and menu
		// is handed on to the log-in page after a successful sign-up. A missing or non-numeric
		// width makes parseInt throw here.
		width=Integer.parseInt(getArguments().getString("width"));
		menu=getArguments().getString("menu");

		View rootView = inflater.inflate(R.layout.activity_register_signup, container, false);
		
		// The parent's onCreateView is not called, so every inherited view field used below is
		// bound here from this page's own layout.
		EtxtName		= (EditText) rootView.findViewById(R.id.EtxtName);
		EtxtStudentName	= (EditText) rootView.findViewById(R.id.EtxtStudentName);
		AtxtSchoolName		= (AutoCompleteTextView) rootView.findViewById(R.id.AtxtSchoolName);
		EtxtEmail 		= (EditText) rootView.findViewById(R.id.EtxtEmail);
		EtxtPass 		= (EditText) rootView.findViewById(R.id.EtxtPass);
		EtxtCPass 		= (EditText) rootView.findViewById(R.id.EtxtCPass);
		EtxtMobno		= (EditText) rootView.findViewById(R.id.EtxtMobNo);
		btn1		= (Button) rootView.findViewById(R.id.btnSubmit);
		ChkAgree		= (CheckBox) rootView.findViewById(R.id.chkAgree);
		
		SPStd			= (Spinner) rootView.findViewById(R.id.SPStd);
		SPSec			= (Spinner) rootView.findViewById(R.id.SPSec);
		
		EtxtName.setHint(Html.fromHtml("Parent Name"+"<font color='#FF0000' >*</font>"));
		EtxtStudentName.setHint(Html.fromHtml("Student Name"+"<font color='#FF0000' >*</font>"));
		AtxtSchoolName.setHint(Html.fromHtml("School Name"+"<font color='#FF0000' >*</font>"));
		EtxtEmail.setHint(Html.fromHtml("Email ID"+"<font color='#FF0000' >*</font>"));
		EtxtMobno.setHint(Html.fromHtml("Mobile No."+"<font color='#FF0000' >*</font>"));
		EtxtPass.setHint(Html.fromHtml("Password"+"<font color='#FF0000' >*</font>"));
		EtxtCPass.setHint(Html.fromHtml("Confirm Password"+"<font color='#FF0000' >*</font>"));
		
		btnTC= (Button) rootView.findViewById(R.id.btnTC);
		btnTC.setText(Html.fromHtml("I agree to the "+"<u>Terms and Conditions</u> of the Balanced Report Card program."));
		btnTC.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The dialog's WebView is sized from width. For a width of 720 it is 700 wide and
				// 720 tall.
				final Dialog dialog = new Dialog(getActivity());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.activity_web);

				final WebView web=(WebView) dialog.findViewById(R.id.webView1);
				ViewGroup.LayoutParams params=web.getLayoutParams();
				params.height=width;
				params.width=width-20;
				web.setLayoutParams(params);
				
				web.getSettings().setBuiltInZoomControls(true);
				web.getSettings().setJavaScriptEnabled(true);
				web.loadUrl("http://"+new dates().getServer().trim()+"/brc/tc.html");
				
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
		
		// Checks stop at the first failure and show a toast for it, and only when all pass does
		// the request start. The order is: terms box, required fields, e-mail form, mobile length,
		// Std, Sec, password length, password match.
		btn1.setOnClickListener(new View.OnClickListener() 
		{	@Override 
		public void onClick(View v) {
			
			if(ChkAgree.isChecked())
			{
				// Entries are trimmed, so a field of spaces counts as empty. The passwords are not
				// part of this check; an empty password is caught by the length check below.
				if(EtxtName.getText().toString().trim().length()>0 && EtxtStudentName.getText().toString().trim().length()>0 && AtxtSchoolName.getText().toString().trim().length()>0 && EtxtEmail.getText().toString().trim().length()>0 && EtxtMobno.getText().toString().trim().length()>0)
				{
					if(new validation().isValidEmail(EtxtEmail.getText().toString().trim()))
					{
						// Exactly ten characters after trimming, with no digit check here:
						// 9000000010 passes and 900000001 fails.
						if(EtxtMobno.getText().toString().trim().length()==10)
						{
							// A spinner still on its Std or Sec entry, compared ignoring case,
							// counts as nothing chosen.
							if(SPStd.getSelectedItem().toString().trim().equalsIgnoreCase("Std"))
							{
								Toast.makeText(getActivity().getApplicationContext(),"Select your Std", Toast.LENGTH_LONG).show();
							}
							else if(SPSec.getSelectedItem().toString().trim().equalsIgnoreCase("Sec"))
							{
								Toast.makeText(getActivity().getApplicationContext(),"Select your Sec", Toast.LENGTH_LONG).show();
							}
							else if(EtxtPass.getText().toString().trim().length()<=5)
							{
								Toast.makeText(getActivity().getApplicationContext(), "Your password is very week", Toast.LENGTH_LONG).show();
							}
							else if(EtxtPass.getText().toString().trim().equals(EtxtCPass.getText().toString().trim()))
							{	
								// The submit request gets a new progress dialog the user cannot
								// cancel, replacing the one made for the school list.
								prgDialog = new ProgressDialog(getActivity());
								prgDialog.setMessage("Please wait...");
								prgDialog.setCancelable(false);
								syncSQLiteMySQLDB();
							}
							else
							{
								Toast.makeText(getActivity().getApplicationContext(), "Your password doesn't match to confirm password", Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							Toast.makeText(getActivity().getApplicationContext(), "Check your mobile number", Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						Toast.makeText(getActivity().getApplicationContext(), "Check your email ID", Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Toast.makeText(getActivity().getApplicationContext(), "Fill all the records", Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Toast.makeText(getActivity().getApplicationContext(), "Please Checked on Terms and Conditions Checkbox.", Toast.LENGTH_LONG).show();
			}}
	
		});	
		// The root view must be focusable and hold focus for its key listener to receive the back
		// key.
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener(new View.OnKeyListener() {

		    @Override
		    public boolean onKey(View v, int keyCode, KeyEvent event) {

		        // Acting only on ACTION_UP replaces the page once per press. Returning true
		        // consumes the key, while other keys return false and pass on.
		        if (KeyEvent.KEYCODE_BACK == keyCode
		                && event.getAction() == KeyEvent.ACTION_UP) {

		        	FragmentTransaction t=getFragmentManager().beginTransaction();
					Fragment mFrag=new page_a0();
					Bundle args=new Bundle();	
					args.putString("width",width+"");	
					args.putString("menu","n");
					args.putString("reg_id","n");
					mFrag.setArguments(args);	
					t.replace(R.id.frame_container, mFrag);
					t.commit();
		        	return true;
		        }
		        return false;
		    }
		});
		// This dialog is set up before the school-list request starts and, unlike the submit one,
		// stays cancelable.
		prgDialog = new ProgressDialog(getActivity());
		prgDialog.setMessage("Please wait...");
		syncSQLiteMySQLDB1();
		return rootView;
	}
	/**
	 * Sends every registration field as a form post. Fields this role does not fill go as empty
	 * strings or 0; reg_type is PS and reg_action is add.
	 */
	@Override
	public void syncSQLiteMySQLDB(){
		// Create AsycHttpClient object
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("reg_name",EtxtName.getText().toString());
		params.put("reg_type","PS");
		params.put("reg_code","");
		params.put("reg_house","");
		params.put("reg_dob","");
		params.put("reg_email",EtxtEmail.getText().toString());
		params.put("reg_mobno",EtxtMobno.getText().toString());
		params.put("reg_fs","");
		params.put("reg_sa","");
		params.put("reg_school",AtxtSchoolName.getText().toString());
		params.put("reg_std",SPStd.getSelectedItem().toString());
		params.put("reg_sec",SPSec.getSelectedItem().toString());
		params.put("reg_dept","");
		params.put("reg_action","add");
		params.put("reg_status","activite");
		// The password is read from the confirm field. Before this runs, the submit checks have
		// found both fields equal after trimming.
		params.put("reg_pass",EtxtCPass.getText().toString().trim());
		params.put("reg_desi","");
		params.put("reg_school_id","0");
		params.put("reg_studname",EtxtStudentName.getText().toString());
		params.put("reg_studid","0");
		params.put("reg_sex","");
		params.put("reg_height","");
		
		// Show Progress Dialog
		prgDialog.show();
		client.post("http://"+new dates().getServer().trim()+"/brc/user.php", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				// Leaving the page before the answer arrives detaches the fragment, and
				// getActivity() below would then be null.
				if(getActivity()==null) return;
				try {
					JSONArray arr = new JSONArray(response);
					// Every element is handled in turn, so an array with two codes shows two
					// toasts. An empty array shows none and only closes the dialog.
					if(arr.length()!=0)
					{
						for(int i=0;i<arr.length();i++){
							JSONObject obj = (JSONObject)arr.get(i);
							// Each msg code picks its toast: arn, ar and sr have their own, and
							// any other code gets the not-found toast.
							if(obj.get("msg").toString().equalsIgnoreCase("arn"))
							{
								Toast.makeText(getActivity().getApplicationContext(),"Mobile number and email id already used in BRC.", Toast.LENGTH_LONG).show();
							}
							else if(obj.get("msg").toString().equalsIgnoreCase("ar"))
							{
								Toast.makeText(getActivity().getApplicationContext(),"Already registred school.", Toast.LENGTH_LONG).show();
							}
							else if(obj.get("msg").toString().equalsIgnoreCase("sr"))
							{
								// On sr the page becomes page_a2 with the same width and menu,
								// plus reg_st y. The tests expect menu PS there after a parent
								// signs up.
								FragmentTransaction t=getFragmentManager().beginTransaction();
								Fragment mFrag=new page_a2();
								Bundle args=new Bundle();
								args.putString("width",width+"");	
								args.putString("menu",menu);	
								args.putString("reg_st","y");
								mFrag.setArguments(args);	
								t.replace(R.id.frame_container, mFrag);
								t.commit();
								Toast.makeText(getActivity().getApplicationContext(), "Your registration has been successfully completed!", Toast.LENGTH_LONG).show();
							}
							else
							{
								Toast.makeText(getActivity().getApplicationContext(), "Requested resource not found. Try agin....!", Toast.LENGTH_LONG).show();
							}
						}
					}
					prgDialog.dismiss();
					
				} catch (JSONException e) {
					// A response that is not a JSON array, or an element with no msg, lands here.
					// It gets the generic error toast and the dialog is still closed.
					e.printStackTrace();
					Toast.makeText(getActivity().getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]", Toast.LENGTH_LONG).show();
					prgDialog.dismiss();
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				if(getActivity()==null) return;
				prgDialog.dismiss();
				// 404 and 500 get their own messages, and any other status gets the generic one.
				if (statusCode == 404) {
					Toast.makeText(getActivity().getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
				} else if (statusCode == 500) {
					Toast.makeText(getActivity().getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getActivity().getApplicationContext(),
						"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
