/*
 * Registration screen that collects a person's and school's details plus four sports house names,
 * checks them locally, and posts them to the server's user.php endpoint. When the view is built,
 * it immediately asks the server for the known school names and feeds them to the autocomplete
 * box. Picking a suggestion triggers a second request that fills the four house fields from the
 * server. Submitting runs a chain of checks and, only if all pass, sends the registration; all
 * three requests share one progress dialog and report results as toasts.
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
import android.widget.AdapterView;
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

public class page_a1_2  extends Fragment
{	
	EditText EtxtName,EtxtEmail,EtxtMobno,EtxtPass,EtxtCPass,EtxtDOB,
	EtxtH1,EtxtH2,EtxtH3,EtxtH4;
	AutoCompleteTextView AtxtSchoolName;
	/**
	 * Holds the school names from the "getschool" reply; each "au" entry is appended in arrival
	 * order and the whole list backs the autocomplete adapter.
	 */
	List<String> list=new ArrayList<String>();
	CheckBox ChkAgree;
	Button btn1,btnTC;
	Spinner SPDept1,SPFS1,SPSA1;
	/**
	 * Shared by all three requests: each shows it before posting and its callbacks dismiss it, so
	 * whichever instance is current at that moment is the one shown and hidden.
	 */
	ProgressDialog prgDialog;
	String menu="",school_id="",school_name="";
	/**
	 * Pixel size read from the fragment arguments; it sizes the terms dialog and is passed on to
	 * the next fragment so that screen gets the same value.
	 */
	int width=0;
	/**
	 * Expects arguments "width" (a decimal string) and "menu"; a missing or non-numeric width
	 * makes parseInt throw before any view is inflated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		width=Integer.parseInt(getArguments().getString("width")); 
		menu=getArguments().getString("menu");
        View rootView = inflater.inflate(R.layout.activity_rigister_2, container, false);
        EtxtName=(EditText)rootView.findViewById(R.id.EtxtName);
    	AtxtSchoolName=(AutoCompleteTextView)rootView.findViewById(R.id.AtxtSchoolName);
    	EtxtEmail=(EditText)rootView.findViewById(R.id.EtxtEmail);
        EtxtPass=(EditText)rootView.findViewById(R.id.EtxtPass);
        EtxtCPass=(EditText)rootView.findViewById(R.id.EtxtCPass);
        EtxtMobno=(EditText)rootView.findViewById(R.id.EtxtMobNo);
    	btn1=(Button)rootView.findViewById(R.id.btnSubmit);
    	ChkAgree=(CheckBox)rootView.findViewById(R.id.chkAgree);
    	EtxtH1=(EditText)rootView.findViewById(R.id.EtxtH1);
    	EtxtH2=(EditText)rootView.findViewById(R.id.EtxtH2);
    	EtxtH3=(EditText)rootView.findViewById(R.id.EtxtH3);
    	EtxtH4=(EditText)rootView.findViewById(R.id.EtxtH4);
    	// Each hint is built as HTML so the trailing asterisk renders red and marks the field as
    	// required.
    	String atxt1="Name<font color='#FF0000' >*</font>";
    	EtxtName.setHint(Html.fromHtml(atxt1));
		String atxt2="School Name<font color='#FF0000' >*</font>";
		AtxtSchoolName.setHint(Html.fromHtml(atxt2));
		String atxt3="Email ID<font color='#FF0000' >*</font>";
		EtxtEmail.setHint(Html.fromHtml(atxt3));
		String atxt4="Mobile No.<font color='#FF0000' >*</font>";
		EtxtMobno.setHint(Html.fromHtml(atxt4));
		String atxt5="Password<font color='#FF0000' >*</font>";
		EtxtPass.setHint(Html.fromHtml(atxt5));
		String atxt6="Confirm Password<font color='#FF0000' >*</font>";
		EtxtCPass.setHint(Html.fromHtml(atxt6));

		String atxtH1="Register School Sports House 1<font color='#FF0000' >*</font>";
		EtxtH1.setHint(Html.fromHtml(atxtH1));
		String atxtH2="Register School Sports House 1<font color='#FF0000' >*</font>";
		EtxtH2.setHint(Html.fromHtml(atxtH2));
		String atxtH3="Register School Sports House 1<font color='#FF0000' >*</font>";
		EtxtH3.setHint(Html.fromHtml(atxtH3));
		String atxtH4="Register School Sports House 1<font color='#FF0000' >*</font>";
		EtxtH4.setHint(Html.fromHtml(atxtH4));
		// Selecting a suggestion sends the chosen school name to syncSQLiteMySQLDB2, which
		// overwrites the four house fields with that school's stored names.
		AtxtSchoolName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// argument position gives the index of item which is clicked
			@Override
			public void onItemClick(AdapterView<?> arg0, View v,int position, long id) 
			{
				// load the house names of the chosen school
				syncSQLiteMySQLDB2(arg0.getItemAtPosition(position).toString());
			}
			});
		btnTC=(Button)rootView.findViewById(R.id.btnTC);
		btnTC.setText(Html.fromHtml("I agree to the <u>Terms and Conditions</u> of the Balanced Report Card program."));
		btnTC.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// The terms page is shown in a title-less dialog holding a WebView whose size
				// comes from the width argument.
				final Dialog dialog = new Dialog(getActivity());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.activity_web);
				WebView web=(WebView)dialog.findViewById(R.id.webView1);
				ViewGroup.LayoutParams params = web.getLayoutParams();
				// For example, with width 720 the WebView is 720 pixels high and 700 wide, leaving
				// a 20 pixel margin across.
				params.height = width;
				params.width = width-20;
				web.setLayoutParams(params);
				web.getSettings().setBuiltInZoomControls(true); 
				web.getSettings().setJavaScriptEnabled(true); 
				// The page is fetched from the same host the requests use, so changing the host in
				// dates changes both.
				web.loadUrl("http://"+new dates().getServer().trim()+"/brc/tc.html");
				Button dialogButton = (Button) dialog.findViewById(R.id.btnClose);
				// if button is clicked, close the custom dialog
				dialogButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		btn1.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				// Checks run in a fixed order and only the first failure is reported: agreement
				// box, the four house fields, name, school, email and mobile not blank, email
				// format, mobile length, password length, then password match.
				if(ChkAgree.isChecked())
				{
					// Houses are checked before the personal fields, so a form with everything
					// blank reports "Fill all the House details" first.
					if(EtxtH1.getText().toString().trim().length()>0 && EtxtH2.getText().toString().trim().length()>0 &&
							EtxtH3.getText().toString().trim().length()>0 && EtxtH4.getText().toString().trim().length()>0)
					{
						if(EtxtName.getText().toString().trim().length()>0 && 
						AtxtSchoolName.getText().toString().trim().length()>0 && 
						EtxtEmail.getText().toString().trim().length()>0 && 
						EtxtMobno.getText().toString().trim().length()>0)
						{
							if(new validation().isValidEmail(EtxtEmail.getText().toString().trim()))
							{
								// Only the trimmed length is tested here; for example "98765
								// 43210" trims to 11 characters and is rejected, while any
								// 10-character value passes this step.
								if(EtxtMobno.getText().toString().trim().length()==10)
								{
									// More than five characters after trimming means at least six,
									// so "abcde" fails and "abcdef" passes; a blank password also
									// ends here.
									if(EtxtPass.getText().toString().trim().length()>5)
									{
										// Both fields are trimmed before comparing, so surrounding
										// spaces in either one do not cause a mismatch.
										if(EtxtPass.getText().toString().trim().equals(EtxtCPass.getText().toString().trim()))
										{
											// A new dialog replaces the one from onCreateView;
											// this one cannot be cancelled by the user, so it
											// stays until a callback dismisses it.
											prgDialog = new ProgressDialog(getActivity());
											prgDialog.setMessage("Please wait...");
											prgDialog.setCancelable(false);
											syncSQLiteMySQLDB();
										}else
										{
											Toast.makeText(getActivity().getApplicationContext(), "Your password doesn't match to confirm password", Toast.LENGTH_LONG).show();
										}						
									}else
									{
										Toast.makeText(getActivity().getApplicationContext(), "Your password is very week", Toast.LENGTH_LONG).show();
									}
								
								}else
								{
									Toast.makeText(getActivity().getApplicationContext(), "Check your mobile number", Toast.LENGTH_LONG).show();
								}
							}else
							{
								Toast.makeText(getActivity().getApplicationContext(), "Check your email ID", Toast.LENGTH_LONG).show();
							}
						}else
						{
							Toast.makeText(getActivity().getApplicationContext(), "Fill all the records", Toast.LENGTH_LONG).show();
						}
					}else {
						Toast.makeText(getActivity().getApplicationContext(), "Fill all the House details", Toast.LENGTH_LONG).show();
						}
				}else{
					Toast.makeText(getActivity().getApplicationContext(), "Please Checked on Terms and Conditions Checkbox.", Toast.LENGTH_LONG).show();
				}					
			}
		});
        // The root view must be focusable and focused to receive key events at all; without this
        // the back-key listener below never fires.
        rootView.setFocusableInTouchMode(true);
    	rootView.requestFocus();
		rootView.setOnKeyListener( new View.OnKeyListener(){
			@Override
			public boolean onKey( View v, int keyCode, KeyEvent event )
			{
				boolean res=true;
				// Acting only on ACTION_UP stops one press from navigating twice; the down event
				// returns false and passes on to other handlers.
				if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_UP )
				{
					FragmentTransaction t = getFragmentManager().beginTransaction();
					// Back leads to page_a0 with "menu" and "reg_id" both set to "n", while the
					// width is carried over.
					Fragment mFrag = new page_a0();
					Bundle args = new Bundle();
					args.putString("width", ""+width);
					args.putString("menu", "n");
					args.putString("reg_id", "n");
					mFrag.setArguments(args);
					t.replace(R.id.frame_container, mFrag);
					t.commit();
				}else
				{
					res= false;
				}
				return res;
			}
		});
		// This first dialog is cancellable, unlike the one built on submit, and is shown while the
		// school list loads.
		prgDialog = new ProgressDialog(getActivity());
		prgDialog.setMessage("Please wait...");
		// The school list is requested on every view creation, before the user has typed anything.
		syncSQLiteMySQLDB1();
        return rootView;
    }
	/**
	 * Sends the registration as a form post: the typed fields plus fixed values such as type "PT",
	 * action "add", school id "0" and blank strings for the profile fields this screen does not
	 * collect.
	 */
	public void syncSQLiteMySQLDB()
    {
       	AsyncHttpClient client = new AsyncHttpClient();
       	RequestParams params = new RequestParams();
       	params.put("reg_name", EtxtName.getText().toString());
       	params.put("reg_type", "PT");
       	params.put("reg_code", "");
       	params.put("reg_house", EtxtH1.getText().toString());
		params.put("reg_house1", EtxtH2.getText().toString());
		params.put("reg_house2", EtxtH3.getText().toString());
		params.put("reg_house3", EtxtH4.getText().toString());
       	params.put("reg_dob", "");
       	params.put("reg_email", EtxtEmail.getText().toString());
       	params.put("reg_mobno",EtxtMobno.getText().toString());
       	params.put("reg_fs", "");
       	params.put("reg_sa", "");
       	params.put("reg_school", AtxtSchoolName.getText().toString());
       	params.put("reg_std", "");
       	params.put("reg_sec", "");
       	params.put("reg_dept", "");
       	params.put("reg_action", "add");
       	params.put("reg_status", "activite");
       	// The trimmed confirm field is sent as the password; the submit checks have already made
       	// it equal to the trimmed password field.
       	params.put("reg_pass",EtxtCPass.getText().toString().trim());
       	params.put("reg_desi", "");
       	params.put("reg_school_id", "0");
       	params.put("reg_studname", "");
    	params.put("reg_studid", "0");
    	params.put("reg_sex", "");
    	params.put("reg_height", "");
       	
       	// The dialog is shown before the post starts, and each callback path below dismisses it,
       	// except the early return when the fragment is no longer attached.
       	prgDialog.show();
       	client.post("http://"+new dates().getServer().trim()+"/brc/user.php", params ,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                // A reply can arrive after the fragment has left its activity; getActivity() is
                // then null and every toast below would throw, so the callback stops at once.
                if(getActivity()==null) return;
                try {
                	String msg="";
                	// The reply must be a JSON array of objects each carrying "msg"; anything
                	// else, or an entry without "msg", raises JSONException and goes to the catch
                	// block.
                	JSONArray arr = new JSONArray(response);
                	// An empty array shows no message at all and just falls through to dismissing
                	// the dialog.
                	if(arr.length()!=0)
                	{
                		for (int i = 0; i < arr.length(); i++) 
                		{
                			JSONObject obj = (JSONObject)arr.get(i);
                			msg=obj.get("msg").toString();
                			// Every array element is handled in turn, so a reply with several
                			// entries produces one toast per entry, and codes are compared
                			// ignoring case.
                			if(msg.equalsIgnoreCase("arn"))
        	              	{
                				Toast.makeText(getActivity().getApplicationContext(), "Mobile number and email id already used in BRC.", Toast.LENGTH_LONG).show();
        	              	} 
                			else if(msg.equalsIgnoreCase("ar"))
        	              	{
        	              			Toast.makeText(getActivity().getApplicationContext(), "Already registred school.", Toast.LENGTH_LONG).show(); 
        	              	}
                			else if(msg.equalsIgnoreCase("sr"))
        	              	{
        	              			// On "sr" the screen is replaced by page_a2 with "reg_st" set
        	              			// to "y" and the current width and menu passed along; the
        	              			// success toasts follow the commit.
        	              			FragmentTransaction t = getFragmentManager().beginTransaction();
        	              			Fragment mFrag = new page_a2();
                        			Bundle args = new Bundle();
                        			args.putString("width", ""+width);
                        			args.putString("menu", menu);
                        			args.putString("reg_st","y");
                        			mFrag.setArguments(args);
                        			t.replace(R.id.frame_container, mFrag);
                        			t.commit();
        	              			Toast.makeText(getActivity().getApplicationContext(), "Your registration has been successfully completed!", Toast.LENGTH_LONG).show();
        	              			Toast.makeText(getActivity().getApplicationContext(), "Thank you for registering your school for the Balanced Report Card program. Our representative will call you within 24 hrs. for verification.", Toast.LENGTH_LONG).show();
        	              	}else{
        	                  		Toast.makeText(getActivity().getApplicationContext(), "Requested resource not found. Try agin....!", Toast.LENGTH_LONG).show(); 
        	              	}
                		}
                	}
                	prgDialog.dismiss();
                } catch (JSONException e) {
                	// Malformed replies are reported with the same connectivity message used for
                	// unknown HTTP failures.
                	e.printStackTrace();
                	Toast.makeText(getActivity().getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]",
                            Toast.LENGTH_LONG).show();
                    prgDialog.dismiss();
                }
            }
            @Override
            public void onFailure(int statusCode, Throwable error,String content) 
            {
                // The failure path also bails out when detached; otherwise it hides the dialog and
                // picks a message from the status code, with 404 and 500 having their own texts
                // and every other code sharing a generic one.
                if(getActivity()==null) return;
                // Hide Progress Dialog
                prgDialog.dismiss();
                // When Http response code is '404'
                if(statusCode == 404){
                	Toast.makeText(getActivity().getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                }
                // When Http response code is '500'
                else if(statusCode == 500){
                    Toast.makeText(getActivity().getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                }
                // When Http response code other than 404, 500
                else{
                	Toast.makeText(getActivity().getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
      
	}
	/**
	 * Fetches all known school names with a single "getschool" action and installs them as
	 * autocomplete suggestions.
	 */
	public void syncSQLiteMySQLDB1()
    {
       	AsyncHttpClient client = new AsyncHttpClient();
       	RequestParams params = new RequestParams();
       	params.put("reg_action", "getschool");
       	prgDialog.show();
       	client.post("http://"+new dates().getServer().trim()+"/brc/user.php", params ,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                if(getActivity()==null) return;
                try {
                	String msg="";
                	JSONArray arr = new JSONArray(response);
                	// The adapter is only rebuilt when the array has entries, so an empty reply
                	// leaves any earlier suggestions in place.
                	if(arr.length()!=0)
                	{
                		for (int i = 0; i < arr.length(); i++) 
                		{
                			JSONObject obj = (JSONObject)arr.get(i);
                			msg=obj.get("msg").toString();
                			if(msg.equalsIgnoreCase("nu"))
        	              	{
                				Toast.makeText(getActivity().getApplicationContext(), "Already use this code.", Toast.LENGTH_LONG).show();
        	              	} else if(msg.equalsIgnoreCase("au"))
        	              	{	                  
        	              		// Only "au" entries add a name; "nu" and unknown codes produce a
        	              		// toast per entry but add nothing to the list.
        	              		list.add(obj.get("reg_school").toString());
        	              	}
        	              	else 
        	              	{
        	                  		Toast.makeText(getActivity().getApplicationContext(), "Requested resource not found. Try agin....!", Toast.LENGTH_LONG).show(); 
        	              	}
                		}
        		        // The adapter wraps the shared list and uses the platform's single-line
        		        // dropdown row layout.
        		        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), 
        		        android.R.layout.simple_dropdown_item_1line, list);
        		        AtxtSchoolName.setAdapter(adapter);
        		        
                	}
                	prgDialog.dismiss();
                } catch (JSONException e) {
                	e.printStackTrace();
                	Toast.makeText(getActivity().getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]",
                            Toast.LENGTH_LONG).show();
                    prgDialog.dismiss();
                }
            }
            @Override
            public void onFailure(int statusCode, Throwable error,String content) 
            {
                if(getActivity()==null) return;
                // Hide Progress Dialog
                prgDialog.dismiss();
                // When Http response code is '404'
                if(statusCode == 404){
                	Toast.makeText(getActivity().getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                }
                // When Http response code is '500'
                else if(statusCode == 500){
                    Toast.makeText(getActivity().getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                }
                // When Http response code other than 404, 500
                else{
                	Toast.makeText(getActivity().getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
      
	}
	/**
	 * Asks for the stored house names of one school, identified by the name string picked from the
	 * suggestions.
	 */
	public void syncSQLiteMySQLDB2(String schoo_name)
    {
       	AsyncHttpClient client = new AsyncHttpClient();
       	RequestParams params = new RequestParams();
       	params.put("reg_action", "gethouse");
       	// The school is matched by the displayed name, not by any id, so the name must equal the
       	// one the server returned.
       	params.put("reg_school", schoo_name);
       	prgDialog.show();
       	client.post("http://"+new dates().getServer().trim()+"/brc/user.php", params ,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                if(getActivity()==null) return;
                try {
                	String msg="";
                	JSONArray arr = new JSONArray(response);
                	if(arr.length()!=0)
                	{
                		for (int i = 0; i < arr.length(); i++) 
                		{
                			JSONObject obj = (JSONObject)arr.get(i);
                			msg=obj.get("msg").toString();
                			if(msg.equalsIgnoreCase("nu"))
        	              	{
                				Toast.makeText(getActivity().getApplicationContext(), "Already use this code.", Toast.LENGTH_LONG).show();
        	              	} else if(msg.equalsIgnoreCase("au"))
        	              	{	                  
        	              		// Each house value passes through dates.getProper before being
        	              		// written; if several "au" entries arrive, the last one's values
        	              		// remain in the fields.
        	              		EtxtH1.setText(new dates().getProper(obj.get("reg_house").toString()));
        	              		EtxtH2.setText(new dates().getProper(obj.get("reg_house1").toString()));
        	              		EtxtH3.setText(new dates().getProper(obj.get("reg_house2").toString()));
        	              		EtxtH4.setText(new dates().getProper(obj.get("reg_house3").toString()));
        	              	}
        	              	else 
        	              	{
        	                  		Toast.makeText(getActivity().getApplicationContext(), "Requested resource not found. Try agin....!", Toast.LENGTH_LONG).show(); 
        	              	}
                		}
        		        
                	}
                	// The dialog is dismissed here whether or not any entry matched, including for
                	// an empty array.
                	prgDialog.dismiss();
                } catch (JSONException e) {
                	e.printStackTrace();
                	Toast.makeText(getActivity().getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]",
                            Toast.LENGTH_LONG).show();
                    prgDialog.dismiss();
                }
            }
            @Override
            public void onFailure(int statusCode, Throwable error,String content) 
            {
                if(getActivity()==null) return;
                // Hide Progress Dialog
                prgDialog.dismiss();
                // When Http response code is '404'
                if(statusCode == 404){
                	Toast.makeText(getActivity().getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                }
                // When Http response code is '500'
                else if(statusCode == 500){
                    Toast.makeText(getActivity().getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                }
                // When Http response code other than 404, 500
                else{
                	Toast.makeText(getActivity().getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
      
	}
}
