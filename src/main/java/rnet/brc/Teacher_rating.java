/*
 * Shows the teacher rating layout as a screen, with no data loading or input handling.
 */
package rnet.brc;

import android.app.Activity;
import android.os.Bundle;

public class Teacher_rating extends Activity {
	   protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_teacher_rating);
	   }
}
