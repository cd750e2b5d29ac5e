package rnet.brc;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class contact_activity extends Activity {
	WebView webview;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		webview= (WebView) findViewById(R.id.webContact);
		String s=getIntent().getExtras().getString("url");
		webViews(s);
	}
	
	public void webViews(String s){
		   webview.getSettings().setJavaScriptEnabled(true);
		   dates db=new dates();
		   webview.loadUrl("http://"+db.getServer().trim()+"/brc/"+s);
	   }
}
