/*
 * Shows a homework question and up to four options taken from intent extras, hiding the third or
 * fourth option when its text is blank. Nothing is loaded from a server.
 */
package rnet.brc;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

public class homework_point extends Activity  {
	String HQns="",HOp1="",HOp2="",HOp3="",HOp4="",HAns="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_point);
		// HQns, HOp3 and HOp4 must be present, because getStringExtra returns null for a missing
		// key and the trim calls below would then throw.
		HQns=getIntent().getStringExtra("HQns");
		HOp1=getIntent().getStringExtra("HOp1");
		HOp2=getIntent().getStringExtra("HOp2");
		HOp3=getIntent().getStringExtra("HOp3");
		HOp4=getIntent().getStringExtra("HOp4");
		RadioButton rad1=(RadioButton)findViewById(R.id.rad1);
	  	RadioButton rad2=(RadioButton)findViewById(R.id.rad2);
	  	RadioButton rad3=(RadioButton)findViewById(R.id.rad3);
	  	RadioButton rad4=(RadioButton)findViewById(R.id.rad4);
	  	TextView txtQns=(TextView)findViewById(R.id.txtqns);
	  	// When the question is blank, no view is changed, so the layout's own text stays.
	  	if(HQns.trim().length()>0)
	  	{
			txtQns.setText(HQns);
			rad1.setText("   "+HOp1);
			rad2.setText("   "+HOp2);
			// The INVISIBLE state hides an empty option but keeps its space, so the following row
			// stays in place.
			if(HOp3.trim().length()>0)
  		  	{
  		  		rad3.setText("   "+HOp3);
  		  		rad3.setVisibility(View.VISIBLE);
  		  	}
  		  	else
  		  	{
  		  		rad3.setVisibility(View.INVISIBLE);
  		  	}
  		  	if(HOp4.trim().length()>0)
  		  	{
  		  		rad4.setText("   "+HOp4);
  		  		rad4.setVisibility(View.VISIBLE);
  		  	}
  		  	else
  		  	{
  		  		rad4.setVisibility(View.INVISIBLE);
  		  	}
	  	}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
}
