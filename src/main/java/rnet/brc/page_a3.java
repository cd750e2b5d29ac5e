/*
 * Home page after login. It reads the logged-in user's fields from its arguments, makes the
 * lrmainsub layout a square sized from the screen width, and wires four buttons that each replace
 * the frame_container content with another page. btn1 opens page_a4 with a "sel" value that
 * depends on the role code in menu. btn2 to btn4 open page_img with the same user fields and a
 * "unm" of "b", "c" or "d". The back key opens page_a0. Each click handler copies the string
 * fields filled in onCreateView into a new Bundle, so these fields carry the user from page to
 * page.
 */
package rnet.brc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

public class page_a3 extends Fragment {
	Button btn,btn1,btn2,btn3,btn4;
	LinearLayout lrmain;
	/**
	 * onCreateView overwrites these empty defaults from the arguments, so any key the caller left
	 * out becomes null.
	 */
	String menu="",school_id="",school_name="",reg_id="",reg_studname="",reg_name="",reg_email="",reg_mobno="",reg_std="",reg_sec="",reg_dept="",reg_pass="",reg_status="";
	int width=0;
	@SuppressLint("NewApi")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
		// If the "width" argument is missing or not numeric, parseInt throws
		// NumberFormatException.
		width = Integer.parseInt(getArguments().getString("width"));
        View rootView = inflater.inflate(R.layout.page_a3, container, false);
        // Hides any soft keyboard left open, using the decor view's window token, which exists
        // whichever view has focus.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().getApplicationContext().INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
		// A null menu, from a missing key, would make menu.trim() throw when btn1 is clicked.
		menu=getArguments().getString("menu");
		school_id=getArguments().getString("school_id");
		school_name=getArguments().getString("school_name");
		reg_id=getArguments().getString("reg_id");
		reg_studname=getArguments().getString("reg_studname");
		reg_pass=getArguments().getString("reg_pass");
		reg_email=getArguments().getString("reg_email");
		reg_mobno=getArguments().getString("reg_mobno");
		reg_name=getArguments().getString("reg_name");
		reg_std=getArguments().getString("reg_std");
		reg_sec=getArguments().getString("reg_sec");
		reg_dept=getArguments().getString("reg_dept");
		reg_status=getArguments().getString("reg_status");
		lrmain=(LinearLayout) rootView.findViewById(R.id.lrmainsub);
		btn1 = (Button) rootView.findViewById(R.id.btnmain1);
		btn2 = (Button) rootView.findViewById(R.id.btnmain2);
		btn3 = (Button) rootView.findViewById(R.id.btnmain3);

		btn4 = (Button) rootView.findViewById(R.id.btnmain4);

		
		// Sets lrmainsub to a square, width-80 layout pixels on each side: with width 720 both
		// sides become 640. Width 79 or 78 would give -1 or -2, which LayoutParams reads as
		// MATCH_PARENT or WRAP_CONTENT.
		ViewGroup.LayoutParams params = lrmain.getLayoutParams();
		params.height  = width-80;
		params.width  = width-80;
		
		// Reassigning the params requests a new layout with the changed size.
		lrmain.setLayoutParams(params);

		// Each of the four role codes opens page_a4 with the same user fields. Only sel differs:
		// it is "KG" for SH, CT and PT, and the user's reg_std for PS. A menu outside these codes
		// makes the click do nothing, and no branch passes reg_pass on.
		btn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Codes are compared trimmed and ignoring case, so " sh" matches SH.
				if(menu.trim().equalsIgnoreCase("SH")){
					FragmentTransaction t = getFragmentManager().beginTransaction();
			        Fragment mFrag = new page_a4();
			        Bundle args = new Bundle();
			        args.putString("menu", menu);
			        args.putString("width", width+"");
				        args.putString("reg_id", reg_id);
						args.putString("school_id", school_id);
						args.putString("school_name", school_name);
						args.putString("reg_name", reg_name);
						args.putString("reg_studname", reg_studname);
						args.putString("reg_email", reg_email);
						args.putString("reg_mobno", reg_mobno);
						args.putString("reg_status", reg_status);
						args.putString("reg_std", reg_std);
						args.putString("reg_sec", reg_sec);
						args.putString("reg_dept", reg_dept);
					args.putString("sel", "KG");
					mFrag.setArguments(args);
					t.replace(R.id.frame_container, mFrag);
					t.commit();
			        
		        }else if(menu.trim().equalsIgnoreCase("CT")){
					FragmentTransaction t = getFragmentManager().beginTransaction();
			        Fragment mFrag = new page_a4();
			        Bundle args = new Bundle();
			        args.putString("menu", menu);
			        args.putString("width", width+"");
				        args.putString("reg_id", reg_id);
						args.putString("school_id", school_id);
						args.putString("school_name", school_name);
						args.putString("reg_name", reg_name);
						args.putString("reg_email", reg_email);
						args.putString("reg_mobno", reg_mobno);
						args.putString("reg_status", reg_status);
						args.putString("reg_std", reg_std);
						args.putString("reg_studname", reg_studname);
						args.putString("reg_sec", reg_sec);
						args.putString("reg_dept", reg_dept);
					args.putString("sel", "KG");
					mFrag.setArguments(args);
					t.replace(R.id.frame_container, mFrag);
					t.commit();
			        
		        }else if(menu.trim().equalsIgnoreCase("PT")){
					FragmentTransaction t = getFragmentManager().beginTransaction();
			        Fragment mFrag = new page_a4();
			        Bundle args = new Bundle();
			        args.putString("menu", menu);
			        args.putString("width", width+"");
			        args.putString("sel", "KG");
				        args.putString("reg_id", reg_id);
						args.putString("reg_studname", reg_studname);
						args.putString("school_id", school_id);
						args.putString("school_name", school_name);
						args.putString("reg_name", reg_name);
						args.putString("reg_email", reg_email);
						args.putString("reg_mobno", reg_mobno);
						args.putString("reg_status", reg_status);
						args.putString("reg_std", reg_std);
						args.putString("reg_sec", reg_sec);
						args.putString("reg_dept", reg_dept);
					args.putString("sel", "KG");
					mFrag.setArguments(args);
					t.replace(R.id.frame_container, mFrag);
					t.commit();
			        
		        }else if(menu.trim().equalsIgnoreCase("PS")){
					FragmentTransaction t = getFragmentManager().beginTransaction();
			        Fragment mFrag = new page_a4();
			        Bundle args = new Bundle();
			        args.putString("menu", menu);
			        args.putString("width", width+"");
						args.putString("reg_id", reg_id);
						args.putString("school_id", school_id);
						args.putString("school_name", school_name);
						args.putString("reg_name", reg_name);
						args.putString("reg_email", reg_email);
						args.putString("reg_studname", reg_studname);
						args.putString("reg_mobno", reg_mobno);
						args.putString("reg_status", reg_status);
						args.putString("reg_std", reg_std);
						args.putString("reg_sec", reg_sec);
						args.putString("reg_dept", reg_dept);
					// For PS, page_a4 receives the user's own reg_std as sel in place of the fixed
					// "KG".
					args.putString("sel", reg_std);
					mFrag.setArguments(args);
					t.replace(R.id.frame_container, mFrag);
					t.commit();
		        }
			}
		});
		
		// btn2, btn3 and btn4 build the same arguments except unm, which is "b", "c" or "d". sel
		// stays "KG" whatever the role.
		btn2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentTransaction t = getFragmentManager().beginTransaction();
		        Fragment mFrag = new page_img();
		        Bundle args = new Bundle();
		        args.putString("menu", menu);
		        args.putString("width", width+"");
		        args.putString("sel", "KG");
		        args.putString("reg_id", reg_id);
				args.putString("school_id", school_id);
				args.putString("school_name", school_name);
				args.putString("reg_name", reg_name);
				args.putString("reg_email", reg_email);
				args.putString("reg_studname", reg_studname);
				args.putString("reg_mobno", reg_mobno);
				args.putString("reg_status", reg_status);
				args.putString("reg_std", reg_std);
				args.putString("reg_sec", reg_sec);
				args.putString("reg_dept", reg_dept);
		        args.putString("unm", "b");
				mFrag.setArguments(args);
				t.replace(R.id.frame_container, mFrag);
				t.commit();
			}
		});
		btn3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentTransaction t = getFragmentManager().beginTransaction();
		        Fragment mFrag = new page_img();
		        Bundle args = new Bundle();
		        args.putString("menu", menu);
		        args.putString("width", width+"");
		        args.putString("sel", "KG");
		        args.putString("reg_id", reg_id);
				args.putString("school_id", school_id);
				args.putString("school_name", school_name);
				args.putString("reg_name", reg_name);
				args.putString("reg_email", reg_email);
				args.putString("reg_studname", reg_studname);
				args.putString("reg_mobno", reg_mobno);
				args.putString("reg_status", reg_status);
				args.putString("reg_std", reg_std);
				args.putString("reg_sec", reg_sec);
				args.putString("reg_dept", reg_dept);
		        args.putString("unm", "c");
				mFrag.setArguments(args);
				t.replace(R.id.frame_container, mFrag);
				t.commit();
			}
		});
		btn4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentTransaction t = getFragmentManager().beginTransaction();
		        Fragment mFrag = new page_img();
		        Bundle args = new Bundle();
		        args.putString("menu", menu);
		        args.putString("width", width+"");
		        args.putString("sel", "KG");
		        args.putString("reg_id", reg_id);
				args.putString("school_id", school_id);
				args.putString("school_name", school_name);
				args.putString("reg_name", reg_name);
				args.putString("reg_email", reg_email);
				args.putString("reg_mobno", reg_mobno);
				args.putString("reg_studname", reg_studname);
				args.putString("reg_status", reg_status);
				args.putString("reg_std", reg_std);
				args.putString("reg_sec", reg_sec);
				args.putString("reg_dept", reg_dept);
		        args.putString("unm", "d");
				mFrag.setArguments(args);
				t.replace(R.id.frame_container, mFrag);
				t.commit();
			}
		});
		
		 // Gives the root view focus so that its key listener gets the back key.
		 rootView.setFocusableInTouchMode(true);
			rootView.requestFocus();
			rootView.setOnKeyListener(new View.OnKeyListener() {
			    @Override
			    public boolean onKey(View v, int keyCode, KeyEvent event) {
			        // Back key released: return to the start page
			        if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP )
			        {
								// Unlike the login page, the back key here passes the whole user
								// record and sel "KG" to page_a0, not reg_id "n".
								FragmentTransaction t = getFragmentManager().beginTransaction();
						        Fragment mFrag = new page_a0();
						        Bundle args = new Bundle();
						        args.putString("menu", menu);
						        args.putString("width", width+"");
						        args.putString("sel", "KG");
						        args.putString("reg_id", reg_id);
								args.putString("school_id", school_id);
								args.putString("school_name", school_name);
								args.putString("reg_name", reg_name);
								args.putString("reg_email", reg_email);
								args.putString("reg_mobno", reg_mobno);
								args.putString("reg_studname", reg_studname);
								args.putString("reg_status", reg_status);
								args.putString("reg_std", reg_std);
								args.putString("reg_sec", reg_sec);
								args.putString("reg_dept", reg_dept);
						        args.putString("menu", menu);
								mFrag.setArguments(args);
								t.replace(R.id.frame_container, mFrag);
								t.commit();
			            // Consuming the release stops the activity from also handling back, so
			            // this listener, not the back stack, decides the next page.
			            return true;
			        }
			        return false;
			        
			    }

				
			});
		
        return rootView;
    }
}
