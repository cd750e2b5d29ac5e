package rnet.brc;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Plays the lesson video whose id comes as extra "sel", in a WebView sized from extra "width".
 */
public class page_a5 extends Activity {
	WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_a5);
		int width = Integer.parseInt(getIntent().getStringExtra("width"));
		webview = (WebView) findViewById(R.id.youtubeplayerview);
		ViewGroup.LayoutParams params = webview.getLayoutParams();
		params.width = width;
		params.height = width * 9 / 16;
		webview.setLayoutParams(params);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("sel").trim());
	}
}
