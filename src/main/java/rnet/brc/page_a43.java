/*
 * Builds a per-student assessment screen. onCreate reads school, class, section and menu from the
 * launching intent and calls getStudent, which posts them to the server's student.php; for each
 * student returned, it calls studentCollection to append a row to the lrTop layout. A row holds a
 * name button, three radio buttons tagged with the scores 25, 15 and 0, and a total button. Every
 * view of a row sits at the same index in the parallel arrays, and its radio buttons carry that
 * index as their view id, which onTouch and onClick use to find and update the row's total.
 * Outside the "PT" menu the radio buttons are disabled.
 */
package rnet.brc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class page_a43 extends Activity implements OnClickListener,
OnTouchListener {

	LinearLayout linear;
	Button btn1;
	
	/**
	 * Every per-row array has this length; getStudent enlarges them for a longer class list.
	 */
	int size=50;
	/**
	 * Parallel per-row arrays indexed by row number; all views that make up row i are stored at
	 * index i.
	 */
	Button[] btn = new Button[size];
	LinearLayout[] lr= new LinearLayout[size];
	LinearLayout[] lr1= new LinearLayout[size];
	LinearLayout[] lr2= new LinearLayout[size];
	LinearLayout[] lr3= new LinearLayout[size];
	
	GRadioGroup[] Grg=new GRadioGroup[size];
	RadioButton[] rb1=new RadioButton[size];
	RadioButton[] rb2=new RadioButton[size];
	RadioButton[] rb3=new RadioButton[size];
	Button[] btnTot=new Button[size];
	
	/**
	 * Copied from the launching intent in onCreate; menu decides whether scores can be edited,
	 * which happens only when it trims to "PT", ignoring case.
	 */
	String school_name = "";
	String reg_sec="";
	String  reg_std="";
	String menu="";
	ProgressDialog prgDialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_top);
		
		// getExtras() must return a bundle, or this call throws; menu, reg_std and reg_sec are
		// trimmed later, so those keys must be present and non-null.
		school_name = this.getIntent().getExtras().getString("school_name");
		reg_std = this.getIntent().getExtras().getString("reg_std");
		reg_sec = this.getIntent().getExtras().getString("reg_sec");
		menu = this.getIntent().getExtras().getString("menu");
		
		linear = (LinearLayout) findViewById(R.id.lrTop);
		
		btn1 = (Button) findViewById(R.id.btnSubmit);
		// The submit button only calls finish(), returning to the previous activity.
		btn1.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
                finish();
				
			}});
		
	
			// The dialog must exist before getStudent runs, because getStudent shows it at once
			// and both response callbacks dismiss it; being non-cancelable, it blocks the screen
			// until the request ends.
			prgDialog = new ProgressDialog(page_a43.this);
	        prgDialog.setMessage("Please wait...");
	        prgDialog.setCancelable(false);
		
	        getStudent(school_name,reg_std,reg_sec);
	}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public void onClick(View v) {
		
		
	   // In "PT" mode the view's tag picks a choice ("0", "1" or "2") and its id gives the row;
	   // just that row's matching radio button is checked and the total shows 25, 15 or 0
	   // respectively. A tag outside these three changes nothing.
	   if(menu.trim().equalsIgnoreCase("PT")){	
		   if(v.getTag().toString().trim().equalsIgnoreCase("0")){
				rb1[v.getId()].setChecked(true);
				rb2[v.getId()].setChecked(false);
				rb3[v.getId()].setChecked(false);
				btnTot[v.getId()].setText("25");
			}
			if(v.getTag().toString().trim().equalsIgnoreCase("1")){
				rb1[v.getId()].setChecked(false);
				rb2[v.getId()].setChecked(true);
				rb3[v.getId()].setChecked(false);
				btnTot[v.getId()].setText("15");
			}
			if(v.getTag().toString().trim().equalsIgnoreCase("2")){
				rb1[v.getId()].setChecked(false);
				rb2[v.getId()].setChecked(false);
				rb3[v.getId()].setChecked(true);
				btnTot[v.getId()].setText("0");
			}
	   }	
	}


	@Override
    public boolean onTouch(View v, MotionEvent event) {
		// The radio button's tag holds the score shown in the total column
		btnTot[v.getId()].setText(v.getTag().toString());
            // Returning false leaves the touch unconsumed, so the radio button still handles it
            // itself after the total is updated.
            return false;
    }
	
	
	/**
	 * Builds row i and appends it to lrTop as a 60-pixel-high horizontal strip of five cells, each
	 * with weight 0.1: name, three radio cells and total. i must be below the current array
	 * length; calling it again with the same i appends a second row while the arrays keep only the
	 * newer views.
	 */
	public void studentCollection(String strName,final int i)
	{
		lr[i] = new LinearLayout(getApplicationContext());
    	LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,60);
    	lp0.setMargins(0, 1, 0, 0);
    	lr[i].setLayoutParams(lp0);
    	lr[i].setOrientation(LinearLayout.HORIZONTAL);

    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT,.1f);
    	
    	btn[i] = new Button(getApplicationContext());
    	btn[i].setLayoutParams(lp);
    	btn[i].setBackgroundResource(R.drawable.roundedback);
    	   	
    	// Names longer than six characters after trimming become their first six characters plus
    	// "..", e.g. "Priyanka" becomes "Priyan..".
    	if(strName.trim().length()>6)
    	{btn[i].setText(strName.substring(0, 6)+"..");}
    	else{btn[i].setText(strName);}
    	
    	btn[i].setTextColor(Color.BLACK);
    	btn[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 11.0);	
    	lr[i].addView(btn[i]);
    	
    	lr1[i] = new LinearLayout(getApplicationContext());
    	lr1[i].setLayoutParams(lp);    	
    	lr1[i].setOrientation(LinearLayout.HORIZONTAL);
    	lr1[i].setGravity(Gravity.CENTER_HORIZONTAL);
    	lr1[i].setBackgroundResource(R.drawable.roundedback);
    	lr[i].addView(lr1[i]);
    	
    	LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    	
    	rb1[i] = new RadioButton(getApplicationContext());
    	rb1[i].setLayoutParams(lp1);
    	rb1[i].setOnTouchListener(this);
		// The tag holds the score this button stands for; onTouch copies it into the total, so
		// these tags must stay in step with the scores used in onClick.
		rb1[i].setTag("25");

		// Outside "PT" mode the choices are shown read-only.
		if(!menu.trim().equalsIgnoreCase("PT")){
			rb1[i].setEnabled(false);
		}
    	
		rb1[i].setGravity(Gravity.CENTER_HORIZONTAL);
		// All three radio buttons of a row share id i, so listeners recover the row from getId();
		// ids are therefore not unique within the screen.
		rb1[i].setId(i);
    	lr1[i].addView(rb1[i]);

    	lr2[i] = new LinearLayout(getApplicationContext());
    	lr2[i].setLayoutParams(lp);  
    	lr2[i].setOrientation(LinearLayout.HORIZONTAL);
    	lr2[i].setGravity(Gravity.CENTER_HORIZONTAL);
    	lr2[i].setBackgroundResource(R.drawable.roundedback);
    	lr[i].addView(lr2[i]);
    	
    	rb2[i] = new RadioButton(getApplicationContext());
    	rb2[i].setLayoutParams(lp1);
    	rb2[i].setTag("15");
    	rb2[i].setId(i);
    	if(!menu.trim().equalsIgnoreCase("PT")){
    		rb2[i].setEnabled(false);
    	}
    	// The middle choice starts checked, matching the initial total of "15" set below.
    	rb2[i].setChecked(true);
    	rb2[i].setGravity(Gravity.CENTER_HORIZONTAL);
    	rb2[i].setOnTouchListener(this);
    	lr2[i].addView(rb2[i]);
    	
    	lr3[i] = new LinearLayout(getApplicationContext());
    	lr3[i].setLayoutParams(lp);  
    	lr3[i].setOrientation(LinearLayout.HORIZONTAL);
    	lr3[i].setGravity(Gravity.CENTER_HORIZONTAL);
    	lr3[i].setBackgroundResource(R.drawable.roundedback);
    	lr[i].addView(lr3[i]);
    	
    	rb3[i] = new RadioButton(getApplicationContext());
    	rb3[i].setLayoutParams(lp1);
    	rb3[i].setTag("0");
    	rb3[i].setId(i);
    	if(!menu.trim().equalsIgnoreCase("PT")){
    		rb3[i].setEnabled(false);
    	}
    	rb3[i].setOnTouchListener(this);
    	rb3[i].setGravity(Gravity.CENTER_HORIZONTAL);
    	lr3[i].addView(rb3[i]);

    	    	
    	btnTot[i] = new Button(getApplicationContext());
    	btnTot[i].setLayoutParams(lp);
    	btnTot[i].setBackgroundResource(R.drawable.roundedback);
    	// Must match the default checked button (15); changing one without the other shows a total
    	// that disagrees with the selection.
    	btnTot[i].setText("15");
    	
    	btnTot[i].setTextColor(Color.BLACK);
    	btnTot[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 11.0);	
    	lr[i].addView(btnTot[i]);
    	
    	
    	
		  linear.addView(lr[i]);	
		  // The row's three buttons live in separate LinearLayouts, so no single RadioGroup
		  // contains them; they are handed together to GRadioGroup instead.
		  Grg[i]= new GRadioGroup (new RadioButton[] { rb1[i], rb2[i], rb3[i] });
	}
	
	/**
	 * Posts the school code, the action "getstdlist" and the trimmed class and section, then
	 * builds rows from the JSON array in the reply. The progress dialog stays up until onSuccess
	 * or onFailure dismisses it.
	 */
	public void getStudent(String school_name,String reg_std,String reg_sec)
	{
		AsyncHttpClient client = new AsyncHttpClient();
	    RequestParams params = new RequestParams();
	    
	    params.put("stud_code", school_name);
	    params.put("stud_action", "getstdlist");
	    params.put("reg_std", reg_std.trim());
	    params.put("reg_sec", reg_sec.trim());
	    
	    prgDialog.show();
	    client.post("http://"+new dates().getServer().trim()+"/brc/student.php", params, new AsyncHttpResponseHandler() {
	        @Override
	        public void onSuccess(String response) { 
	        	try {
					JSONArray arr = new JSONArray(response);
					if(arr.length()!=0){
						// Every per-row array is reallocated when the list is longer than size;
						// for example, 64 students with size 50 gives arrays of length 64. No row
						// has been built yet, so nothing is lost.
						if(arr.length()>size){
							size=arr.length();
							btn=new Button[size]; btnTot=new Button[size];
							lr=new LinearLayout[size]; lr1=new LinearLayout[size]; lr2=new LinearLayout[size]; lr3=new LinearLayout[size];
							Grg=new GRadioGroup[size]; rb1=new RadioButton[size]; rb2=new RadioButton[size]; rb3=new RadioButton[size];
						}
						for (int i=0; i < arr.length(); i++) {
							JSONObject obj = (JSONObject)arr.get(i);
				        	// Each element needs a "msg" key, or the JSONException handler runs;
				        	// "sr" marks a real student. The first other value stops the loop and
				        	// fills rows 0 to 29 with "Student-1" to "Student-30", which fits
				        	// because size never drops below 50.
				        	if(obj.get("msg").toString().equalsIgnoreCase("sr"))
				        	{
					        	studentCollection(obj.get("reg_studname").toString(),i);
					        }
				        	else
				        	{
				        		for (int j=0; j<30; j++) {
				        			studentCollection("Student-"+(j+1),j);
				        		}	
				        		break;
							}
						}
					}else {
				    		// An empty array also yields the 30 placeholder rows.
				    		for (int j=0; j<30; j++) {
				    			studentCollection("Student-"+(j+1),j);
				    		}
						}
					 // The dialog is dismissed only after all rows are built; the instruction
					 // message then goes to Toaster with 12000L as its last argument.
					 prgDialog.dismiss();
					// Toasting Students message
					 Toaster.makeLongToast(getApplicationContext(), "Student assessments are to be submitted only after Sports teacher demonstrates the skill. \n\nAssessments are to be made only when students are displaying the skill while playing a game.\n\nAutomatic & Live app notification will be sent to all parents whose child gets a ''very talented'' assessment", 12000L);
				} catch (JSONException e) {
					// Malformed JSON or a missing key ends up here; rows already added stay on
					// screen.
					e.printStackTrace();	
					Toast.makeText(getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]", Toast.LENGTH_LONG).show();
					prgDialog.dismiss();
				}
	        }
	        
	        @Override
	        public void onFailure(int statusCode, Throwable error, String content) {
	            // Hide Progress Dialog
	        	prgDialog.dismiss();
	            // Show Toast Message
	            if(statusCode == 404){
	                Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
	            }else if(statusCode == 500){
	                Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
	            }else{
	                Toast.makeText(getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]", Toast.LENGTH_LONG).show();
	            }
	        }
	    });
	}
}
