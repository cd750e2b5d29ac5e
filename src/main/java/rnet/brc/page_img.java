/*
 * Fragment that hides the page_a1 WebView and instead shows one of three report images on the
 * lrimg layout, picked by the "unm" argument. Each image comes with a toast saying who supplies
 * that report. It copies the user and school fields from its arguments so the back key can rebuild
 * page_a3 with them. The "width" argument must be an integer string.
 */
package rnet.brc;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class page_img extends Fragment {
	int width;
	String menu = "";
	
	/**
	 * User and school details from the caller; they are kept only to be handed back to page_a3 on
	 * back.
	 */
	String reg_id = "";
	String school_id = "";
	String school_name = "";
	String reg_name = "";
	String reg_email = "";
	String reg_mobno = "";
	String reg_std = "";	
	String reg_sec = "";
	String reg_dept = "";
	String reg_pass = "";
	String reg_status = "";
	String reg_studname = "";
		
	/**
	 * Selects the image: "b", "c" or "d", compared after trimming and ignoring case; it must be
	 * non-null because trim is called on it.
	 */
	String unm="";
	
	String sel = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		width  = Integer.parseInt(getArguments().getString("width"));
		
		View rootView = inflater.inflate(R.layout.page_a1, container,
				false);
		
		menu = getArguments().getString("menu");
		
		school_id = this.getArguments().getString("school_id");
		school_name = this.getArguments().getString("school_name");
		
		
		reg_id = this.getArguments().getString("reg_id");
		reg_pass = this.getArguments().getString("reg_pass");
		reg_email = this.getArguments().getString("reg_email");
		reg_mobno = this.getArguments().getString("reg_mobno");
		reg_name = this.getArguments().getString("reg_name");
		reg_std = this.getArguments().getString("reg_std");
		reg_sec = this.getArguments().getString("reg_sec");
		reg_dept = this.getArguments().getString("reg_dept");
		reg_status = this.getArguments().getString("reg_status");
		reg_studname = this.getArguments().getString("reg_studname");
		
		unm = this.getArguments().getString("unm");
		
		WebView we = (WebView) rootView.findViewById(R.id.webView1);
	
		// INVISIBLE rather than GONE keeps the WebView's space in the layout.
		we.setVisibility(View.INVISIBLE);
		
		LinearLayout img = (LinearLayout) rootView.findViewById(R.id.lrimg);
		
		// Any other unm value leaves lrimg with its layout background and shows no toast.
		if(unm.trim().equalsIgnoreCase("b")){img.setBackgroundResource(R.drawable.m3);
			Toast.makeText(getActivity().getApplicationContext(), "Fitness Report data can be measured and submitted only by class teachers after every 15 lessons.", Toast.LENGTH_LONG).show();
			}
		else if(unm.trim().equalsIgnoreCase("c")){img.setBackgroundResource(R.drawable.m4);
			Toast.makeText(getActivity().getApplicationContext(), "BRC Score data will be automatically populated after each test.", Toast.LENGTH_LONG).show();
			}
		else if(unm.trim().equalsIgnoreCase("d")){img.setBackgroundResource(R.drawable.m2);
			Toast.makeText(getActivity().getApplicationContext(), "Nutrition Report data can be measured and submitted only by Parents/ students after every 15 lessons.", Toast.LENGTH_LONG).show();
			}
		
		rootView.setFocusableInTouchMode(true);
	    rootView.requestFocus();
	    rootView.setOnKeyListener(new  OnKeyListener()
	    {
	        @Override
	        public boolean onKey(View v, int keyCode, KeyEvent event)
	        {
	        	// Handled on key release only, so one press triggers one transaction.
	        	if( KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_UP )
	        	{
          		FragmentTransaction tx = getFragmentManager().beginTransaction();
			    	Fragment mFrag=new page_a3();
			    	// Unlike page_a44 and tc, this starts from an empty bundle, so only the keys
			    	// written below reach page_a3; unm and any other argument are dropped, and sel
			    	// is always reset to "KG".
			    	Bundle args1 = new Bundle();
			    	
			    	args1.putString("menu",menu);
			    	args1.putString("width",width+"");
			    	
					args1.putString("reg_id", reg_id);
					args1.putString("school_id", school_id);
					args1.putString("school_name",school_name);

					args1.putString("reg_name", reg_name);
					args1.putString("reg_email", reg_email);
					args1.putString("reg_mobno", reg_mobno);
				
					args1.putString("reg_status", reg_status);
					args1.putString("reg_std", reg_std);
					args1.putString("reg_sec", reg_sec);					
					args1.putString("reg_dept", reg_dept);
					args1.putString("reg_studname", reg_studname);
					
			    	args1.putString("sel","KG");
			    	
			    	mFrag.setArguments(args1);
			    	
			    	tx.replace(R.id.frame_container,mFrag);
			    	tx.commit();
			    	
			    	
		     return true;
	                }
	                return false;
	        }
	    }
	    );
		
		
		return rootView;
	}
	
	
}
