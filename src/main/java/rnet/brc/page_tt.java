package rnet.brc;

import android.app.Activity;
import android.os.Bundle;

/**
 * The time table screen: shows the timetable picture.
 */
public class page_tt extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_tt);
	}
}
