/*
 * Login screen: it takes a user field and a password from activity_login, posts them with action
 * "login" to user.php on the host given by dates().getServer(), and acts on the JSON array that
 * comes back. A reply entry whose msg is "sr" and whose reg_email and reg_pass match what was
 * typed is written to the local brc database, copied into MainActivity's fields and passed as
 * arguments to page_a3, which then replaces this fragment in frame_container. The create-account
 * button opens a registration page picked by the menu argument, and the back key returns to
 * page_a0. dbHelp is opened in onCreateView and closed in onDestroyView. The login click must
 * build prgDialog before syncSQLiteMySQLDB shows it.
 */
package rnet.brc;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.belsalin.sqlite.DBController;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class page_a2 extends Fragment {
	Button btn1,btn2,btn3;
	EditText EtxtUser,EtxtPass;
	CheckBox chkSign;
	/**
	 * menu holds the role code from the arguments. The locals named school_id and school_name in
	 * the reply handler shadow these fields, so storing a user does not change them.
	 */
	String menu="",school_id="",school_name="";
	/**
	 * Used only by the login reply handler, which checks first that the fragment is still attached
	 * to an activity.
	 */
	DBController dbHelp;
	/**
	 * The screen width arrives as a decimal string in the "width" argument. It is passed on, again
	 * as a string, to every page this fragment opens.
	 */
	int width=0;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
		// If the "width" argument is missing or not numeric, parseInt throws
		// NumberFormatException, so any caller must supply it.
		width = Integer.parseInt(getArguments().getString("width"));
		 // Opens database brc, version 1, so that the reply handler can look up the user and store
		 // it.
		 dbHelp = new DBController(getActivity()
				    .getApplicationContext(),"brc",null,1);
			dbHelp.open();
        // A null here, from a missing "menu" key, would make menu.trim() throw when the
        // create-account button is clicked.
        menu=getArguments().getString("menu");
        View rootView = inflater.inflate(R.layout.activity_login, container, false);
        EtxtUser = (EditText) rootView.findViewById(R.id.EtxtEmail);
        EtxtPass = (EditText) rootView.findViewById(R.id.EtxtPass);
        chkSign = (CheckBox) rootView.findViewById(R.id.ChkSingin);
        
        btn1 = (Button) rootView.findViewById(R.id.btnLogin);
        btn2 = (Button) rootView.findViewById(R.id.btnForget);
        btn3 = (Button) rootView.findViewById(R.id.btnCreateAc);
        
        btn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each field must hold something besides whitespace. The password is sent trimmed
				// but the user field is sent as typed, while the reply check compares both values
				// trimmed.
				if(EtxtUser.getText().toString().trim().length()>0 && EtxtPass.getText().toString().trim().length()>0){
					
					// A fresh dialog is built for each attempt. It cannot be cancelled, so only
					// the reply handlers below remove it.
					prgDialog = new ProgressDialog(getActivity());
					// Set Progress Dialog Text
					prgDialog.setMessage("Please wait...");
					// Set Cancelable as False
					prgDialog.setCancelable(false);
					
					syncSQLiteMySQLDB();
				}else{
					Toast.makeText(getActivity().getApplicationContext(),
							"Please Enter Correct username and password....!", Toast.LENGTH_LONG).show();
					
				}
			}
		});
        
        // Only the codes SH, CT, PT and PS open a page, compared trimmed and ignoring case. Any
        // other menu value makes the click do nothing. Each branch passes width and menu to the
        // page it opens.
        btn3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(menu.trim().equalsIgnoreCase("SH")){
					FragmentTransaction t = getFragmentManager().beginTransaction();
			        Fragment mFrag = new page_a1();
			        Bundle args = new Bundle();
			        args.putString("width", width+"");
					args.putString("menu", menu);
					mFrag.setArguments(args);
					t.replace(R.id.frame_container, mFrag);
					t.commit();
				}else if(menu.trim().equalsIgnoreCase("CT")){
					FragmentTransaction t = getFragmentManager().beginTransaction();
			        Fragment mFrag = new page_a1_1();
			        Bundle args = new Bundle();
			        args.putString("width", width+"");
					args.putString("menu", menu);
					mFrag.setArguments(args);
					t.replace(R.id.frame_container, mFrag);
					t.commit();
				}else if(menu.trim().equalsIgnoreCase("PT")){
					FragmentTransaction t = getFragmentManager().beginTransaction();
			        Fragment mFrag = new page_a1_2();
			        Bundle args = new Bundle();
			        args.putString("width", width+"");
					args.putString("menu", menu);
					mFrag.setArguments(args);
					t.replace(R.id.frame_container, mFrag);
					t.commit();
				}else if(menu.trim().equalsIgnoreCase("PS")){
					FragmentTransaction t = getFragmentManager().beginTransaction();
			        Fragment mFrag = new page_a1_3();
			        Bundle args = new Bundle();
			        args.putString("width", width+"");
					args.putString("menu", menu);
					mFrag.setArguments(args);
					t.replace(R.id.frame_container, mFrag);
					t.commit();
				}
				
			}
		});
        
        // The view must be focusable and hold focus to get key events; without this the back-key
        // listener below would never run.
        rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener(new View.OnKeyListener() {
		    @Override
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        // Back key released: return to the start page
		        if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP )
		        {
							// Passes "n" as reg_id to page_a0. Returning true consumes the key
							// release, so the activity does not also handle back.
							FragmentTransaction t = getFragmentManager().beginTransaction();
					        Fragment mFrag = new page_a0();
					        Bundle args = new Bundle();
					        args.putString("width", width+"");
							args.putString("menu", menu);
							args.putString("reg_id","n");
							mFrag.setArguments(args);
							t.replace(R.id.frame_container, mFrag);
							t.commit();
		            return true;
		        }
		        return false;
		        
		    }

			
		});
		
        return rootView;
    }
		/**
		 * Stays null until the first valid login click builds it.
		 */
		ProgressDialog prgDialog;
		
		/**
		 * Queues one form POST and returns at once; the reply arrives later on the handler below.
		 * reg_email, reg_pass and reg_code come from this fragment, reg_action and reg_status are
		 * fixed, and every other reg_ parameter is an empty string.
		 */
		public void syncSQLiteMySQLDB(){
			//Create AsycHttpClient object
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();

				params.put("reg_name", "");
				params.put("reg_type", "");
				params.put("reg_code", school_id);
				params.put("reg_house", "");
				params.put("reg_dob", "");
				params.put("reg_email", EtxtUser.getText().toString());
				params.put("reg_mobno", "");
				params.put("reg_fs", "");
				params.put("reg_sa", "");
				params.put("reg_school", "");
				params.put("reg_std", "");
				params.put("reg_sec", "");
				params.put("reg_dept", "");
				params.put("reg_action", "login");
				params.put("reg_status", "activite");
				params.put("reg_pass", EtxtPass.getText().toString().trim());
				params.put("reg_desi", "");
				// Show Progress Dialog
				prgDialog.show();
				// Make RESTful webservice call using AsyncHttpClient object
				client.post("http://"+new dates().getServer().trim()+"/brc/user.php",params ,new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						// The reply may arrive after the user has left this page. Without this
						// check the getActivity() calls below would return null and throw.
						if(getActivity()==null) return;
						
						try {
							// The reply must be a JSON array of objects. An empty array only
							// dismisses the dialog, and text that is not an array ends in the
							// JSONException branch.
							JSONArray arr = new JSONArray(response);
							if(arr.length()!=0){
							// Entries are handled one at a time, so a reply with several entries
							// can show several toasts and commit several page changes.
							for(int i=0; i<arr.length();i++){
								JSONObject obj = (JSONObject) arr.get(i);
							
							// msg "nr" shows the wrong-credentials toast and msg "sr" carries a
							// user record. Any other msg shows the not-found toast.
							if(obj.get("msg").toString().equalsIgnoreCase("nr")){
								Toast.makeText(getActivity().getApplicationContext(),
										"Username and password is wrong.", Toast.LENGTH_LONG).show();
								
							}else if(obj.get("msg").toString().equalsIgnoreCase("sr")){
								// The email and password in the reply must equal the trimmed typed
								// values exactly, case-sensitively, before anything is stored. A
								// mismatch shows the wrong-credentials toast.
								if (EtxtUser.getText().toString().trim().equals(obj.get("reg_email").toString().trim()) && EtxtPass.getText().toString().trim().equals(obj.get("reg_pass").toString().trim())) {
									
									
									// Records the sign-in checkbox as "y" or "n". The value goes
									// to the database, MainActivity and page_a3 as reg_status.
									String chkStatus="";
									if(chkSign.isChecked()){
										chkStatus="y";
									}else{
										chkStatus="n";
									}
									
									// Update the stored user if present, otherwise store the new one
									Cursor stored = dbHelp.chkUser(" where reg_id="+obj.get("reg_id").toString());
									// For a row already stored, updateUser receives only chkStatus
									// and reg_id, so the reply's other fields are not written to
									// the database on this path.
									if (stored.getCount()>0) {
										dbHelp.updateUser(chkStatus, obj.get("reg_id").toString());
									} else {
										String reg_id=obj.get("reg_id").toString(), reg_type=obj.get("reg_type").toString(), school_id=obj.get("reg_school_id").toString(), school_name=obj.get("reg_school").toString(), reg_name=obj.get("reg_name").toString(), reg_email=obj.get("reg_email").toString(), reg_mobno=obj.get("reg_mobno").toString(), reg_std=obj.get("reg_std").toString(),reg_sec=obj.get("reg_sec").toString(),reg_dept=obj.get("reg_dept").toString(),reg_studname=obj.get("reg_studname").toString();
										dbHelp.insertUserInfo(reg_id, reg_type, school_id, school_name, reg_name, reg_email, reg_mobno, chkStatus, reg_std,reg_sec,reg_dept,reg_studname);
									}
									// Closed after both branches, so the cursor is released
									// whichever one ran.
									stored.close();
									// the drawer's entries act on the user who logged in
									MainActivity main = (MainActivity) getActivity();
									main.reg_id = obj.get("reg_id").toString();
									main.menu = obj.get("reg_type").toString();
									main.school_id = obj.get("reg_school_id").toString();
									main.school_name = obj.get("reg_school").toString();
									main.reg_name = obj.get("reg_name").toString();
									main.reg_email = obj.get("reg_email").toString();
									main.reg_mobno = obj.get("reg_mobno").toString();
									main.reg_status = chkStatus;
									main.reg_std = obj.get("reg_std").toString();
									main.reg_sec = obj.get("reg_sec").toString();
									main.reg_dept = obj.get("reg_dept").toString();
									main.reg_studname = obj.get("reg_studname").toString();
								
								// page_a3 gets the same record as arguments, with menu set to
								// reg_type and reg_pass taken from the reply.
								FragmentTransaction t = getFragmentManager().beginTransaction();
								Fragment mFrag = new page_a3();
								Bundle args = new Bundle();
								
								args.putString("width", width+"");
								args.putString("menu", obj.get("reg_type").toString());
								args.putString("school_id", obj.get("reg_school_id").toString());
								args.putString("school_name", obj.get("reg_school").toString());
								args.putString("reg_id",obj.get("reg_id").toString());
								args.putString("reg_studname", obj.get("reg_studname").toString());
								args.putString("reg_pass", obj.get("reg_pass").toString());
								args.putString("reg_email", obj.get("reg_email").toString());
								args.putString("reg_mobno", obj.get("reg_mobno").toString());
								args.putString("reg_name", obj.get("reg_name").toString());
								args.putString("reg_std", obj.get("reg_std").toString());
								args.putString("reg_sec", obj.get("reg_sec").toString());
								args.putString("reg_dept", obj.get("reg_dept").toString());
								args.putString("reg_status", chkStatus);
								mFrag.setArguments(args);
								t.replace(R.id.frame_container, mFrag);
								t.commit();
								Toast.makeText(getActivity().getApplicationContext(),
										"You have logged in successfully...!", Toast.LENGTH_LONG).show();
								}else{
									Toast.makeText(getActivity().getApplicationContext(),
											"Username and password is wrong.", Toast.LENGTH_LONG).show();
									
								}//end else
							}else{
						
							Toast.makeText(getActivity().getApplicationContext(),
									"Requested resource not found. Try again....!", Toast.LENGTH_LONG).show();
							
							}//else
							}//end for
							
							}//end if
							// Runs only once the whole array is handled. A key missing from an
							// entry makes obj.get throw JSONException, which skips this line and
							// goes to the catch.
							prgDialog.dismiss();
							
						} catch (JSONException e) {
							e.printStackTrace();
							// The catch dismisses the dialog as well, so the non-cancelable dialog
							// does not stay on screen after a bad reply.
							Toast.makeText(getActivity().getApplicationContext(),
									"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]",
									Toast.LENGTH_LONG).show();prgDialog.dismiss();
						}
						
					}
					
					// When the response returned by REST has Http response code other than '200'
					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						// The dialog is cleared before the status code is checked, so every
						// failure path removes it. Only 404 and 500 get their own messages.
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
							Toast.makeText(getActivity().getApplicationContext(),
								"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]",
								Toast.LENGTH_LONG).show();
						}
					}
				});
			
		}
	
	@Override
	public void onDestroyView() {
		// Matches dbHelp.open() in onCreateView, so each view creation opens the database once and
		// each teardown closes it once.
		dbHelp.close();
		super.onDestroyView();
	}
}
