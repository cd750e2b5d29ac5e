/*
 * Opens a screen whose web view loads a server page, using a relative path passed in the launching
 * intent's url extra.
 */
package rnet.brc;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class contact_activity extends Activity {
	WebView webview;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		// The url extra must be present, because getExtras() is dereferenced directly.
		webview= (WebView) findViewById(R.id.webContact);
		webViews(getIntent().getExtras().getString("url"));
	}
	
	public void webViews(String url){
		   webview.getSettings().setJavaScriptEnabled(true);
		   // The server name is trimmed so stray whitespace cannot break the host part of the
		   // address.
		   webview.loadUrl("http://"+new dates().getServer().trim()+"/brc/"+url);
	   }
}
