/*
 * Fragment that shows the server page /brc/tc.html in the page_a1 WebView, with zoom and
 * JavaScript enabled, and replaces itself with page_a3 on back. It parses "width" and "k" from its
 * arguments, so both must be integer strings or creating the view throws.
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

public class tc extends Fragment {
	WebView we;
	int width;
	String menu = "";
	String sel = "";
	int k=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		width  = Integer.parseInt(getArguments().getString("width"));
		k  = Integer.parseInt(getArguments().getString("k"));
		
		View rootView = inflater.inflate(R.layout.page_a1, container,
				false);
		
		menu = getArguments().getString("menu");
		sel = getArguments().getString("sel");
		
		we = (WebView) rootView.findViewById(R.id.webView1);
	
		webViews("tc.html");
		
		rootView.setFocusableInTouchMode(true);
	    rootView.requestFocus();
	    rootView.setOnKeyListener(new  OnKeyListener()
	    {
	        @Override
	        public boolean onKey(View v, int keyCode, KeyEvent event)
	        {
	        	// Only the key release is acted on, so one back press causes one fragment
	        	// replacement.
	        	if( KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_UP )
	        	{
          		FragmentTransaction tx = getFragmentManager().beginTransaction();
			    	Fragment mFrag=new page_a3();
			    	// page_a3 gets a copy of all arguments with width, sel and menu re-put, so
			    	// other keys such as k pass through unchanged.
			    	Bundle args1 = new Bundle(getArguments());
			    	args1.putString("width",width+"");
			    	
			    	args1.putString("sel",sel);
			    	args1.putString("menu",menu);
			    	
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
	
	
	public void webViews (String Url) {
		
		we.getSettings().setBuiltInZoomControls(true);
			we.getSettings().setJavaScriptEnabled(true);
			we.loadUrl("http://"+new dates().getServer().trim() + "/brc/"+Url);
	}
	
	
}
