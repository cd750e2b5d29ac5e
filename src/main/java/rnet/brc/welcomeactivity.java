package rnet.brc;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

public class welcomeactivity extends Fragment {
	WebView webview;
	Button btn1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.page_a4, container,
				false);
		
		webview = (WebView) rootView.findViewById(R.id.webWelcome);
		
		btn1 = (Button) rootView.findViewById(R.id.btnActivity);
		btn1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		// The arguments must include "url", and webview must already be bound above, since
		// webViews uses it.
		webViews(getArguments().getString("url"));
		
		
		rootView.setFocusableInTouchMode(true);
	    rootView.requestFocus();
	    rootView.setOnKeyListener(new  OnKeyListener()
	    {
	        @Override
	        public boolean onKey(View v, int keyCode, KeyEvent event)
	        {
	        	// Consume the back key on this screen
	        	if( KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_UP )
	        	{

	                        // Only the release is consumed; the ACTION_DOWN event still returns
	                        // false.
	                        return true;
	                }
	                return false;
	        }
	    }
	    );
		
		
		
		return rootView;
	}
	
	
	public void webViews (String url) {
		
		webview.getSettings().setJavaScriptEnabled(true);
		
		webview.loadUrl("http://"+new dates().getServer().trim() + "/brc/"+url);
		
	}
	
}
