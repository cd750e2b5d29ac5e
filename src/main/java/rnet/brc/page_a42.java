/*
 * Shows lesson content for one school standard, driven by a menu code and the user and school
 * details passed in the fragment arguments. On creation it picks one of two layouts, builds the
 * section spinner locally, and asks the server for the list of standards. The data then moves
 * through a chain of asynchronous POST calls. getStd fills the standard spinner and selects an
 * entry. That selection either swaps in another fragment or calls getLesson. getLesson fills the
 * lesson spinner, or stores the chosen lesson's video, page and homework id, shows the page in the
 * web view and calls getHome, which calls syncSQLiteMySQLDB2 to label the house buttons. The
 * fields k, k1 and the homework strings carry state between these callbacks and the click
 * handlers.
 */
package rnet.brc;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the framework android.app.Fragment, so getArguments, getActivity and getFragmentManager
 * come from that class; every async callback below checks getActivity() before touching views.
 */
public class page_a42 extends Fragment {

	/**
	 * btnH1 to btnH4 start with their layout text and are relabelled with house names only when
	 * syncSQLiteMySQLDB2 gets an "au" reply.
	 */
	Button btn1,btn2,btnDate,btnTeacher,btnUser,btnH1,btnH2,btnH3,btnH4;
	WebView webview;
	/**
	 * list backs the standard spinner (getStd), list1 the lesson spinner (getLesson with "all"),
	 * and list2 the section spinner, which is filled locally in onCreateView.
	 */
	ArrayList<MyItem> list,list1,list2;
    MyAdapter adapter,adapter1,adapter2;
    Spinner SPStd,SPLesson,SPSec;
    TextView txtThory,txtPract,txtHome;
    LinearLayout lr;
    /**
     * menu holds the codes "PS", "SH", "CT" or "PT" that pick the layout and spinner behaviour;
     * strVedio, strVedio2, strPage and strHid come from lesson detail replies, HQns to HAns from
     * getHome, and strStd and strSec track the current spinner choices.
     */
    String menu = "",school_id = "",reg_studname = "",school_name = "",reg_id = "",reg_name = "",reg_pass = "",reg_email = "",reg_mobno = "",reg_std = "",reg_sec = "",reg_dept = "",reg_status = "",strVedio = "",strVedio2 = "",strPage = "",strHid = "",strAction = "",strStd = "", strSec = "",HQns = "",HOp1 = "",HOp2 = "",HOp3 = "",HOp4 = "",HAns = "";
    String sel;
    /**
     * k is the standard number 0 to 12 used as a folder segment in page URLs; k1 stays 0 until the
     * first successful getStd reply and is then set to 1, so the progress dialog and initial
     * selection happen only once.
     */
    int k = 0,k1 = 0;

	String strHtml = "";
	/**
	 * Not cancelable, so the user cannot dismiss it by hand; getStd shows it only while k1 is 0
	 * and each of its callbacks closes it.
	 */
	ProgressDialog prgDialog;
	/**
	 * Used in pixels to size dialog content, as width - 20 for dialog widths and width for the
	 * page dialog height.
	 */
	int width = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The width arrives as a string argument and is forwarded to later screens the same way
		// with width+""; a missing or non-numeric value throws NumberFormatException here.
		width = Integer.parseInt(getArguments().getString("width"));
		menu = getArguments().getString("menu");
		View rootView;
		// Only "PS" uses the page_a42 layout and every other code uses page_a43, so both layouts
		// must contain every id looked up below.
		if(menu.trim().equalsIgnoreCase("PS")){
			rootView = inflater.inflate(R.layout.page_a42, container, false);
		}else{
			rootView = inflater.inflate(R.layout.page_a43, container, false);
		}
		txtThory = (TextView) rootView.findViewById(R.id.txtTheoryHead);
		txtPract = (TextView) rootView.findViewById(R.id.txtPractHead);
		txtHome = (TextView) rootView.findViewById(R.id.txtHomework);
		btnH1 = (Button) rootView.findViewById(R.id.btn_H1);
		btnH2 = (Button) rootView.findViewById(R.id.btn_H2);
		btnH3 = (Button) rootView.findViewById(R.id.btn_H3);
		btnH4 = (Button) rootView.findViewById(R.id.btn_H4);
		

		school_id = getArguments().getString("school_id");
		school_name = getArguments().getString("school_name");
		reg_id = getArguments().getString("reg_id");
		reg_name = getArguments().getString("reg_name");
		reg_pass = getArguments().getString("reg_pass");
		reg_email = getArguments().getString("reg_email");
		reg_mobno = getArguments().getString("reg_mobno");
		reg_std = getArguments().getString("reg_std");
		reg_sec = getArguments().getString("reg_sec");
		reg_dept = getArguments().getString("reg_dept");
		reg_status = getArguments().getString("reg_status");
		reg_studname = getArguments().getString("reg_studname");
		
		// For "PS" the student name header holds at most 12 characters, e.g. "Abcdefghijklmnop"
		// (16) shows "Abcdefghijkl", passed through getProper.
		if(menu.trim().equalsIgnoreCase("PS")){
			if(reg_studname.trim().length() > 12){
				txtPract.setText(new dates().getProper(reg_studname.substring(0,12)));
			}else{
				txtPract.setText(new dates().getProper(reg_studname));
			}
			
		}
		
		LinearLayout lrStudent = (LinearLayout) rootView.findViewById(R.id.lrStudent);
		// For every menu except "PS", tapping the student row opens page_a43 with the standard and
		// section currently chosen in the spinners, not the registered ones.
		lrStudent.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View arg0) {
				if(!menu.trim().equalsIgnoreCase("PS")){
					Intent i = new Intent(getActivity(), page_a43.class);
					i.putExtra("school_name", school_name);
					i.putExtra("reg_std", strStd);
					i.putExtra("menu", menu);
					i.putExtra("reg_sec", strSec);
					startActivity(i);	
				}
			}
		});
		
		LinearLayout lrhomework = (LinearLayout) rootView.findViewById(R.id.lrhomework);
		// "PS" users answer the homework in a dialog; other menus open homework_point with the
		// question and the four options.
		lrhomework.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View arg0) {
				if(menu.trim().equalsIgnoreCase("PS")){
					Toast.makeText(getActivity(),"Please submit your homework before Midnight.", Toast.LENGTH_LONG).show();
					
					final Dialog dialog = new Dialog(getActivity());
					  dialog.requestWindowFeature(
					  Window.FEATURE_NO_TITLE); dialog.setContentView(R.layout.homework);
					  
					  LinearLayout lrHW = (LinearLayout)
				  dialog.findViewById(R.id.lrHomework);
				  
					 ViewGroup.LayoutParams params = lrHW.getLayoutParams();
					 // The dialog content is made 20 pixels narrower than width, e.g. width 720
					 // gives 700.
					 params.width=width - 20; lrHW.setLayoutParams(params);
					  
					 RadioButton rad1 = (RadioButton)
				  (RadioButton)dialog.findViewById(R.id.rad1);
				  RadioButton rad2 = (RadioButton) (RadioButton)dialog.findViewById(R.id.rad2);
				  RadioButton rad3 = (RadioButton) (RadioButton)dialog.findViewById(R.id.rad3);
				  RadioButton rad4 = (RadioButton) (RadioButton)dialog.findViewById(R.id.rad4);
				  TextView txtQns = (TextView) dialog.findViewById(R.id.txtqns);
				  // The question and options are filled only once getHome has stored a question;
				  // before that the dialog keeps the layout's own texts.
				  if(HQns.trim().length() > 0){
					  txtQns.setText(HQns);
					  
					  rad1.setText("   "+HOp1);
					  rad2.setText("   "+HOp2);

					  // A blank third or fourth option is set to INVISIBLE, so it keeps its space
					  // in the layout instead of collapsing.
					  if(HOp3.trim().length() > 0){
						  rad3.setText("   "+HOp3);
						  rad3.setVisibility(View.VISIBLE);	  
					  }else{
						  rad3.setVisibility(View.INVISIBLE);
					  }
					  
					  if(HOp4.trim().length() > 0){
						  rad4.setText("   "+HOp4);
						  rad4.setVisibility(View.VISIBLE);
					  }else{
						  rad4.setVisibility(View.INVISIBLE);
					  }
					  
				  }
				 Button dialogButton = (Button) dialog.findViewById(R.id.btnSubmit);
				  
				  dialogButton.setOnClickListener(new View.OnClickListener() {
				  
				  @Override public void onClick(View v) {
				  
					   dialog.dismiss(); }
				  });
				  
				   dialog.show();   
				}
				else{
					Intent i = new Intent(getActivity(), homework_point.class);
					i.putExtra("HQns", HQns);
					i.putExtra("HOp1", HOp1);
					i.putExtra("HOp2", HOp2);
					i.putExtra("HOp3", HOp3);
					i.putExtra("HOp4", HOp4);
					startActivity(i);	
				}
			}
		});
		
		btnDate = (Button) rootView.findViewById(R.id.btnDate);
		btnTeacher = (Button) rootView.findViewById(R.id.btnTeacher);
		btnUser = (Button) rootView.findViewById(R.id.btnUser);
		// Names longer than 6 characters are cut to the first 5 plus "....", e.g. "Abcdefgh"
		// becomes "Abcde....", then capitalised through getProper.
		if(reg_name.trim().length() > 6){
			btnUser.setText(new dates().getProper(reg_name.substring(0,5)+"...."));	
		}else{
			btnUser.setText(new dates().getProper(reg_name.trim()));
		}
		btnDate.setText(new dates().getDate());
		
		SPStd = (Spinner) rootView.findViewById(R.id.SPStd);
		SPLesson = (Spinner) rootView.findViewById(R.id.SPLesson);
		SPSec = (Spinner) rootView.findViewById(R.id.SPSec);
		
		list2 = new ArrayList<MyItem>();
		list2 = new ArrayList<MyItem>();
		prgDialog = new ProgressDialog(getActivity());
		prgDialog.setMessage("Please wait...");
		prgDialog.setCancelable(false);
		
		// "SH" and "PT" ask for all standards with "all" and get a "Section" header plus A to E;
		// "CT" and "PS" ask only for the registered standard with "chk" and get only the
		// registered section.
		if(menu.trim().equalsIgnoreCase("SH")){
			getStd("1,2,3,4,5,6,7,8,9,10,11,12,13","all");
			list2.add(new MyItem("Section"));	
			list2.add(new MyItem("A"));
			list2.add(new MyItem("B"));
			list2.add(new MyItem("C"));
			list2.add(new MyItem("D"));
			list2.add(new MyItem("E"));
			
		}
		else if(menu.trim().equalsIgnoreCase("CT")){
			getStd(reg_std.trim(),"chk");
			// The spinner_bg2 background is applied to both spinners for the menus that have a
			// single fixed standard and section.
			SPStd.setBackgroundResource(R.drawable.spinner_bg2);	
			SPSec.setBackgroundResource(R.drawable.spinner_bg2);	
			list2.add(new MyItem(reg_sec));	
			
		}
		else if(menu.trim().equalsIgnoreCase("PT")){		
			list2.add(new MyItem("Section"));
			list2.add(new MyItem("A"));
			list2.add(new MyItem("B"));
			list2.add(new MyItem("C"));
			list2.add(new MyItem("D"));
			list2.add(new MyItem("E"));

			if(reg_dept.trim().equalsIgnoreCase("Primary") || reg_dept.trim().equalsIgnoreCase("Secondary")){
			}else if(reg_dept.trim().equalsIgnoreCase("Higher Secondary")){
			}
			getStd("1,2,3,4,5,6,7,8,9,10,11,12,13","all");
		}else if(menu.trim().equalsIgnoreCase("PS")){
			getStd(reg_std.trim(),"chk");	
			list2.add(new MyItem(reg_sec));	
			SPStd.setBackgroundResource(R.drawable.spinner_bg2);	
			SPSec.setBackgroundResource(R.drawable.spinner_bg2);
			
		}
		// The adapter is attached after list2 is filled, so any menu code not matched above leaves
		// the section spinner empty.
		adapter2 = new MyAdapter(getActivity(), list2);
		SPSec.setAdapter(adapter2);
		
		
		
		webview = (WebView) rootView.findViewById(R.id.webviewThory1);
		webview = (WebView) rootView.findViewById(R.id.webviewthory);
		
		// Choosing a standard either navigates away or loads lessons, and it stores the choice in
		// strStd for the other handlers.
		SPStd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				 MyItem obj = (MyItem) arg0.getItemAtPosition(arg2);
				 strStd = obj.item;
				
				 // KG and 1st Std hand over to page_a4, and 2nd and 3rd Std to page_a41, passing
				 // all registration fields plus "sel" so the new fragment can preselect the same
				 // standard; this fragment is replaced in frame_container.
				 if(strStd.trim().equalsIgnoreCase("KG")){
					  FragmentTransaction t = getFragmentManager().beginTransaction();
					  Fragment mFrag = new page_a4();
					  Bundle args = new Bundle();
					  args.putString("menu",menu);
					  args.putString("width",width+"");
					  args.putString("reg_id",reg_id);
					  args.putString("school_id",school_id);
					  args.putString("school_name",school_name);
					  args.putString("reg_name",reg_name);
					  args.putString("reg_email",reg_email);
					  args.putString("reg_studname",reg_studname);
					  args.putString("reg_mobno",reg_mobno);
					  args.putString("reg_status",reg_status);
					  args.putString("reg_std",reg_std);
					  args.putString("reg_sec",reg_sec);
					  args.putString("reg_dept",reg_dept);
					  args.putString("sel",strStd);

					  mFrag.setArguments(args);
					  t.replace(R.id.frame_container,mFrag); //Replace content of frame_container with fragment
					  t.commit();//Commit
				 }else if(strStd.trim().equalsIgnoreCase("1st Std")){
					 FragmentTransaction t = getFragmentManager().beginTransaction();
					  Fragment mFrag = new page_a4();
					  Bundle args = new Bundle();
					  args.putString("menu",menu);
					  args.putString("width",width+"");
					  args.putString("reg_id",reg_id);
					  args.putString("reg_studname",reg_studname);
					  args.putString("school_id",school_id);
					  args.putString("school_name",school_name);
					  args.putString("reg_name",reg_name);
					  args.putString("reg_email",reg_email);
					  args.putString("reg_mobno",reg_mobno);
					  args.putString("reg_status",reg_status);
					  args.putString("reg_std",reg_std);
					  args.putString("reg_sec",reg_sec);
					  args.putString("reg_dept",reg_dept);
					  args.putString("sel",strStd);

					  mFrag.setArguments(args);
					  t.replace(R.id.frame_container,mFrag); //Replace content of frame_container with fragment
					  t.commit();//Commit
				 }else if(strStd.trim().equalsIgnoreCase("2nd Std")){
					 FragmentTransaction t = getFragmentManager().beginTransaction();
					  Fragment mFrag = new page_a41();
					  Bundle args = new Bundle();
					  args.putString("menu",menu);
					  args.putString("width",width+"");
					  args.putString("reg_id",reg_id);
					  args.putString("school_id",school_id);
					  args.putString("school_name",school_name);
					  args.putString("reg_name",reg_name);
					  args.putString("reg_studname",reg_studname);
					  args.putString("reg_email",reg_email);
					  args.putString("reg_mobno",reg_mobno);
					  args.putString("reg_status",reg_status);
					  args.putString("reg_std",reg_std);
					  args.putString("reg_sec",reg_sec);
					  args.putString("reg_dept",reg_dept);
					  args.putString("sel",strStd);

					  mFrag.setArguments(args);
					  t.replace(R.id.frame_container,mFrag); //Replace content of frame_container with fragment
					  t.commit();//Commit
				 }else if(strStd.trim().equalsIgnoreCase("3rd Std")){
					FragmentTransaction t = getFragmentManager().beginTransaction();
					Fragment mFrag = new page_a41();
					Bundle args = new Bundle();
					args.putString("menu",menu);
					args.putString("width",width+"");
					args.putString("reg_id",reg_id);
					args.putString("school_id",school_id);
					args.putString("school_name",school_name);
					args.putString("reg_name",reg_name);
					args.putString("reg_studname",reg_studname);
					args.putString("reg_email",reg_email);
					args.putString("reg_mobno",reg_mobno);
					args.putString("reg_status",reg_status);
					args.putString("reg_std",reg_std);
					args.putString("reg_sec",reg_sec);
					args.putString("reg_dept",reg_dept);
					args.putString("sel",strStd);
					mFrag.setArguments(args);
					t.replace(R.id.frame_container,mFrag); //Replace content of frame_container with fragment
					t.commit();//Commit
					}else if(strStd.trim().equalsIgnoreCase("4th Std")){
						// For 4th to 12th Std the lesson titles are fetched with "all", and k is
						// set to the standard number, which later selects the page folder in URLs.
						getLesson(obj.item.trim(),"","all"); k = 4;
					}else if(strStd.trim().equalsIgnoreCase("5th Std")){
						getLesson(obj.item.trim(),"","all"); k = 5;
					}else if(strStd.trim().equalsIgnoreCase("6th Std")){
						getLesson(obj.item.trim(),"","all"); k = 6;
					}else if(strStd.trim().equalsIgnoreCase("7th Std")){
						getLesson(obj.item.trim(),"","all");  k = 7;
					}
					else if(strStd.trim().equalsIgnoreCase("8th Std")){
						getLesson(obj.item.trim(),"","all"); k = 8;
					}
					else if(strStd.trim().equalsIgnoreCase("9th Std")){
						getLesson(obj.item.trim(),"","all"); k = 9;
					}
					else if(strStd.trim().equalsIgnoreCase("10th Std")){
						getLesson(obj.item.trim(),"","all"); k = 10;
					}
					else if(strStd.trim().equalsIgnoreCase("11th Std")){
						getLesson(obj.item.trim(),"","all");  k = 11;
					}
					else if(strStd.trim().equalsIgnoreCase("12th Std")){
						getLesson(obj.item.trim(),"","all");  k = 12;
					}
			 // This call runs for every selection, asking for the details of "Lesson 1" of the
			 // chosen standard with "Chk"; it is sent right after the "all" request, and the two
			 // replies are handled independently as each arrives.
			 getLesson(obj.item.trim(),"Lesson 1","Chk");
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		// The chosen section is only stored in strSec, which the student-row click passes to
		// page_a43.
		SPSec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				 MyItem obj = (MyItem) arg0.getItemAtPosition(arg2);
				 strSec = obj.item.toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		
	webview.setOnTouchListener(new View.OnTouchListener()
	    {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) 
	        {
	            int action = event.getActionMasked();
	            if(action == MotionEvent.ACTION_UP){
	            	
	            	Toast.makeText(getActivity(), "Sports teacher should teach & discuss this topic during a 5 min break at half time of the PT Period game.", Toast.LENGTH_LONG).show();
	            	final Dialog dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.activity_web);
					
					 WebView web = (WebView) dialog.findViewById(R.id.webView1);
					 ViewGroup.LayoutParams params = web.getLayoutParams();
					 // The dialog's web view is made width tall and width - 20 wide, e.g. 720 by
					 // 700 for width 720.
					 params.height= width; 
					 params.width= width - 20; 
					 web.setLayoutParams(params);
					 web.getSettings().setBuiltInZoomControls(true);
					 web.getSettings().setJavaScriptEnabled(true);
					 
					 web.loadUrl("http://"+new dates().getServer().trim()+"/brc/"+k+"/d/"+strPage);
					 	
					Button dialogButton = (Button) dialog.findViewById(R.id.btnClose);
					dialogButton.setOnClickListener(new View.OnClickListener() 
					  {
					   @Override
					   public void onClick(View v) 
					   {
					      dialog.dismiss();
					   }
					  });
					  dialog.show();
	            }
	            return false;
	            }  
	        });
		
		btn1 = (Button) rootView.findViewById(R.id.btnPlayVideo);
		btn2 = (Button) rootView.findViewById(R.id.btnUpload);
		
		// Only "PT" forces the upload button visible; for other menus its text becomes " Gallery
		// ", and the click handler below does nothing while the trimmed text equals "gallery"
		// ignoring case.
		if(menu.trim().equalsIgnoreCase("PT")){
			btn2.setVisibility(View.VISIBLE);	
		}else{
			btn2.setText(" Gallery ");
		}
		btn2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// For "PT" the dialog opens on every tap, including after the label has changed to
				// "Submit", since only the "gallery" text suppresses it.
				if(!btn2.getText().toString().trim().equalsIgnoreCase("gallery")){
	 
				final Dialog dialog = new Dialog(getActivity());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_a1);
				Button dialogButton = (Button) dialog.findViewById(R.id.btnCam);
				dialogButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						btn2.setText("Submit");
						Toast.makeText(getActivity().getApplicationContext(), "School principal must register and authorize PT Teachers to submit data", Toast.LENGTH_LONG).show();							
						dialog.dismiss();
					}
				});
				
				dialog.show();
				} 
			}
		});

		// Plays lesson video through page_a5, using strVedio and strVedio2 from the last lesson
		// detail reply.
		btn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Toast.makeText(getActivity(),"Please watch all videos over a wifi connection at home.", Toast.LENGTH_LONG).show();
				// A second video counts as present only when its trimmed text is longer than 4
				// characters, e.g. "abcd" is treated as absent; then the dialog offers both
				// videos, otherwise the first starts directly.
				if(strVedio2.trim().length() > 4)
				{
					final Dialog dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.activity_select_vedio);
					Button dialogButton = (Button) dialog.findViewById(R.id.btn1);
					dialogButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent i = new Intent(getActivity().getApplicationContext(),page_a5.class);
							i.putExtra("sel", strVedio);
							i.putExtra("width", width+"");
							startActivity(i);
							dialog.dismiss();
						}
					});
					
					Button dialogButton2 = (Button) dialog.findViewById(R.id.btn2);
					dialogButton2.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							Intent i = new Intent(getActivity().getApplicationContext(),page_a5.class);
							i.putExtra("sel", strVedio2);
							i.putExtra("width", width+"");
							startActivity(i);
							dialog.dismiss();
						}
					});
					dialog.show();
				}
				else{
					Intent i = new Intent(getActivity().getApplicationContext(),page_a5.class);
					i.putExtra("sel", strVedio);
					i.putExtra("width", width+"");
					startActivity(i);
				}
			}
		});
		
		// Choosing a lesson title requests that lesson's details for strStd with "chk"; the reply
		// fills the video, page and homework fields.
		SPLesson.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				 MyItem obj = (MyItem) arg0.getItemAtPosition(arg2);
				 getLesson(strStd,obj.item,"chk");
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		
		// The root view must be focusable and focused to receive key events through this listener.
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener( new View.OnKeyListener()
	        {
	            @Override
	            public boolean onKey( View v, int keyCode, KeyEvent event )
	            {
	                if( keyCode == KeyEvent.KEYCODE_BACK )
	                {
	                	// The back key is acted on only at ACTION_UP and then consumed by
	                	// returning true, replacing this fragment with page_a3 and the same
	                	// registration fields; ACTION_DOWN returns false.
	                	if( event.getAction() == KeyEvent.ACTION_UP )
	    				{
	                    FragmentTransaction t = getFragmentManager().beginTransaction();
	                    Fragment mFrag = new page_a3();
	                    Bundle args = new Bundle();
	                    args.putString("width",width+"");
	                    args.putString("menu",menu);
	        			args.putString("reg_id",reg_id);
	        			args.putString("school_id",school_id);
	        			args.putString("school_name",school_name);
	        			args.putString("reg_name",reg_name);
	        			args.putString("reg_email",reg_email);
	        			args.putString("reg_studname",reg_studname);
	        			args.putString("reg_mobno",reg_mobno);
	        			args.putString("reg_status",reg_status);
	        			args.putString("reg_std",reg_std);
	        			args.putString("reg_sec",reg_sec);
	        			args.putString("reg_dept",reg_dept);
	        			mFrag.setArguments(args);
	                    t.replace(R.id.frame_container,mFrag); //Replace content of frame_container with fragment
	                    t.commit();//Commit
	    				return true;
	    				}
	                    return false;
	                }
	                else
	                    return false;
	            }
	        });

		
		return rootView;
	}
	
	/**
	 * Posts std_id, lesson_title and lesson_action to lesson.php. The reply is a JSON array; each
	 * element with msg "sr" is either a lesson title (its lesson_action is "all") or a lesson's
	 * details. For "all" requests list1 is replaced before the request is sent, so the reply's
	 * titles are added to an empty list.
	 */
	public void getLesson(String std_id,String lesson_title,String lesson_action)
	{	
		
		if(lesson_action.equalsIgnoreCase("all")){
			list1 = new ArrayList<MyItem>();	
		}
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("std_id", std_id);
		params.put("lesson_title", lesson_title);
		params.put("lesson_action", lesson_action);
		client.post("http://"+new dates().getServer().trim()+"/brc/lesson.php", params, new AsyncHttpResponseHandler() {
		    @Override
	        public void onSuccess(String response) {
		    		// A reply can arrive after the fragment has been detached; returning early
		    		// avoids touching views and toasts without an activity.
		    		if(getActivity()==null) return;
		    		try
		    		{
		    			JSONArray arr = new JSONArray(response);
		    		    if(arr.length() != 0){
			    		// strAction is reset here and ends up holding the lesson_action of the
			    		// last "sr" element, and only when that is "all" does the lesson spinner
			    		// get a new adapter.
			    		strAction="";
			    		for (int i = 0; i < arr.length(); i++)
			    		{
			    		  JSONObject obj = (JSONObject)arr.get(i);
			    		  if(obj.get("msg").toString().equalsIgnoreCase("sr"))
			    		  {
								strAction = obj.get("lesson_action").toString().trim();	
			    			   if(obj.get("lesson_action").toString().trim().equalsIgnoreCase("all")){
			    				   // Titles are capitalised through getProper before being added,
			    				   // so the spinner shows that form and passes it back as
			    				   // lesson_title on selection.
			    				   list1.add(new MyItem( new dates().getProper( obj.get("lesson_title").toString())));
			    			   }else{
			    				   strVedio = obj.get("lesson_video").toString(); 
			    				   strVedio2 = obj.get("lesson_video2").toString();
			    				   strPage = obj.get("lesson_page").toString();
			    				   strHid = obj.get("lesson_homeid").toString();
			    				   // The homework strings are cleared before getHome is called, so
			    				   // until its reply arrives the homework dialog shows no question
			    				   // from the previously chosen lesson.
			    				   HQns = ""; HOp1 = ""; HOp2 = ""; HOp3 = ""; HOp4 = ""; HAns = "";    
			    			       getHome(strHid);
			    				   // A blank lesson_page leaves the inline web view showing
			    				   // whatever it had loaded before.
			    				   if(strPage.trim().length() > 0){
			    			 	   webViews(strPage);
			    				   }
			    			   }
                             			    			    
			    		  }
			    		  else
			    		  {
			    			  Toast.makeText(getActivity().getApplicationContext(),"Requested resource not found. Try again....!",Toast.LENGTH_LONG).show();
			    		  }
			    		}
			    		
			    		if(strAction.trim().equalsIgnoreCase("all")){
			    		  adapter1 = new MyAdapter(getActivity(), list1);
			    		  SPLesson.setAdapter(adapter1);
			    		}
			    		
		    		   }		  
		    		}
		    		catch(JSONException e) 
		    		{
		    			e.printStackTrace();
		    			// The same message is shown for any JSON parse failure, including replies
		    			// that are not a JSON array.
		    			Toast.makeText(getActivity().getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]", Toast.LENGTH_LONG).show();
		    		}
	        }
	        @Override
	        public void onFailure(int statusCode, Throwable error, 
	            String content) {
	        	if(getActivity()==null) return;
	            
	        	// 404 and 500 get their own messages; every other failure, including no
	        	// connection, falls through to the generic one.
	        	if (statusCode == 404) {
	                Toast.makeText(getActivity().getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
	            } else if (statusCode == 500) {
	                Toast.makeText(getActivity().getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
	            } else {
	                Toast.makeText(getActivity().getApplicationContext(),"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]", Toast.LENGTH_LONG).show();
	            }
	        }
		});
	}
		
	/**
	 * Posts std_id and std_action to std.php and fills list with each "sr" element's std_desc.
	 * list is replaced on every call before the request is sent.
	 */
	public void getStd(String std_id,String std_action)
	{	
		list = new ArrayList<MyItem>();	
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("std_id", std_id);
		params.put("std_action", std_action);
		
		if(k1 == 0){
			prgDialog.show();	
		}
		
		client.post("http://"+new dates().getServer().trim()+"/brc/std.php", params, new AsyncHttpResponseHandler() {
		    @Override
	        public void onSuccess(String response) {
		    		if(getActivity()==null) return;
		    	
		    		// The progress dialog is closed as soon as any reply arrives, before parsing;
		    		// the catch block and onFailure close it as well.
		    		prgDialog.dismiss();
		    		try
		    		{
		    			
		    			JSONArray arr = new JSONArray(response);
		    		    if(arr.length() != 0){
			    		for (int i = 0; i < arr.length(); i++)
			    		{
			    		  JSONObject obj = (JSONObject)arr.get(i);
			    		  if(obj.get("msg").toString().equalsIgnoreCase("sr"))
			    		  {
			    			  list.add(new MyItem( obj.get("std_desc").toString()));
			    		  }
			    		  else
			    		  {
			    			  Toast.makeText(getActivity().getApplicationContext(),"Requested resource not found. Try agin....!",Toast.LENGTH_LONG).show();
			    		  }
			    		}
			    		// Only the first successful reply binds the adapter and makes the initial
			    		// selection; later replies add to list without rebinding.
			    		if(k1 == 0){
			    		 k1 = 1;   
			    		 String sel = getArguments().getString("sel");
						 // Maps the "sel" argument to k, e.g. "5th Std" gives 5 and "KG" gives 0;
						 // an unmatched value leaves k unchanged.
						 if(sel.trim().equalsIgnoreCase("KG")){k = 0;}else
						 if(sel.trim().equalsIgnoreCase("1st Std")){k = 1;}else
						 if(sel.trim().equalsIgnoreCase("2nd Std")){k = 2;}else
						 if(sel.trim().equalsIgnoreCase("3rd Std")){k = 3;}else
						 if(sel.trim().equalsIgnoreCase("4th Std")){k = 4;}else
						 if(sel.trim().equalsIgnoreCase("5th Std")){k = 5;}else
						 if(sel.trim().equalsIgnoreCase("6th Std")){k = 6;}else
						 if(sel.trim().equalsIgnoreCase("7th Std")){k = 7;}else
						 if(sel.trim().equalsIgnoreCase("8th Std")){k = 8;}else
						 if(sel.trim().equalsIgnoreCase("9th Std")){k = 9;}else
						 if(sel.trim().equalsIgnoreCase("10th Std")){k = 10;}else
						 if(sel.trim().equalsIgnoreCase("11th Std")){k = 11;}else	 
						 if(sel.trim().equalsIgnoreCase("12th Std")){k = 12;}
			    		 
			    		 adapter = new MyAdapter(getActivity(), list);
			    		 SPStd.setAdapter(adapter);
			    		 // "PS" and "CT" receive a single-standard list, so they select position
			    		 // 0. The other menus select position k, which relies on the "all" list
			    		 // placing KG at 0 and each Nth Std at N. For example, k 5 selects "5th
			    		 // Std", and its listener then loads that standard's lessons.
			    		 if(menu.trim().equalsIgnoreCase("PS") || menu.trim().equalsIgnoreCase("CT")){
			    			 SPStd.setSelection(0);			    			 
			    		 }else{
			    			SPStd.setSelection(k);
			    		 }
			    		 
				    	}
		    		   }		  
		    		}
		    		catch(JSONException e) 
		    		{
		    			e.printStackTrace();
		    			Toast.makeText(getActivity().getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]", Toast.LENGTH_LONG).show();
		    			prgDialog.dismiss();
		    		}
	        }
	        @Override
	        public void onFailure(int statusCode, Throwable error, 
	            String content) {
	            if(getActivity()==null) return;
	            prgDialog.dismiss();
	        	if (statusCode == 404) {
	                Toast.makeText(getActivity().getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
	            } else if (statusCode == 500) {
	                Toast.makeText(getActivity().getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
	            } else {
	                Toast.makeText(getActivity().getApplicationContext(),"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]", Toast.LENGTH_LONG).show();
	            }
	        }
		});
	}

	/**
	 * Posts the homework id to homework.php. For each "sr" element it shows a short preview in
	 * txtHome and stores the question, options and answer used by the homework click handler, then
	 * asks for the house names.
	 */
	public void getHome(String strhid)
	{	
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("hid", strhid);
		client.post("http://"+new dates().getServer().trim()+"/brc/homework.php", params, new AsyncHttpResponseHandler() {
		    @Override
	        public void onSuccess(String response) {
		    		if(getActivity()==null) return;
		    		try
		    		{
		    			JSONArray arr = new JSONArray(response);
		    		    if(arr.length() != 0){
			    		for (int i = 0; i < arr.length(); i++)
			    		{
			    		  JSONObject obj = (JSONObject)arr.get(i);
			    		  if(obj.get("msg").toString().equalsIgnoreCase("sr"))
			    		  {
			    			 // Questions longer than 26 characters are cut to their first 25
			    			 // followed by a red "....Read more"; shorter ones get the "Qns.) "
			    			 // prefix. For example, a 30-character question shows its first 25
			    			 // characters, while one of exactly 26 is shown whole with the prefix.
			    			 if(obj.get("qns").toString().trim().length() > 26){
			    				 txtHome.setText(Html.fromHtml(obj.get("qns").toString().substring(0,25)+" <font color='#FF0000' >....Read more</font>"));
			    			 }else{
			    				 txtHome.setText(Html.fromHtml("Qns.) "+obj.get("qns").toString()+" <font color='#FF0000' >....Read more</font>"));
			    			 }
			    			
			    			 HQns = obj.get("qns").toString(); HOp1 = obj.get("opt1").toString(); HOp2 = obj.get("opt2").toString(); HOp3 = obj.get("opt3").toString(); HOp4 = obj.get("opt4").toString();HAns = obj.get("myans").toString()+"";
			    			 syncSQLiteMySQLDB2(school_name);
			    		  }
			    		  else
			    		  {
			    			  Toast.makeText(getActivity().getApplicationContext(),"Requested resource not found. Try agin....!",Toast.LENGTH_LONG).show();
			    		  }
			    		}
			    		
		    		   }		  
		    		}
		    		catch(JSONException e) 
		    		{
		    			e.printStackTrace();
		    			Toast.makeText(getActivity().getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]", Toast.LENGTH_LONG).show();
		    		}
	        }
	        @Override
	        public void onFailure(int statusCode, Throwable error, 
	            String content) {
	            if(getActivity()==null) return;
	            if (statusCode == 404) {
	                Toast.makeText(getActivity().getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
	            } else if (statusCode == 500) {
	                Toast.makeText(getActivity().getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
	            } else {
	                Toast.makeText(getActivity().getApplicationContext(),"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]", Toast.LENGTH_LONG).show();
	            }
	        }
		});
	}
	
	/**
	 * Posts the action "gethouse" with the school name to user.php and reads only the first array
	 * element, since the loop runs just for index 0. "au" sets the four house button labels
	 * through getProper, "nu" and any other msg show a toast, and an empty array changes nothing.
	 */
	public void syncSQLiteMySQLDB2(String schoo_name){
	    // Create AsyncHttpClient object
	    AsyncHttpClient client = new AsyncHttpClient();
	    RequestParams params = new RequestParams();
	    
	    params.put("reg_action","gethouse" );
	    params.put("reg_school",schoo_name );
		
	    client.post("http://"+new dates().getServer().trim()+"/brc/user.php", params,new AsyncHttpResponseHandler() {
	        @Override
	        public void onSuccess(String response) {
	           	if(getActivity()==null) return;
	           	try
	           	{
	           		JSONArray arr = new JSONArray(response);
	 		    if (arr.length() != 0)
	 		    {	 			
	 			    for (int i = 0; i < 1; i++)
	 			    {
	 			    	JSONObject obj = (JSONObject)arr.get(i);
	 			    	if(obj.get("msg").toString().equalsIgnoreCase("nu"))
	 			    	{
	 			    		Toast.makeText(getActivity().getApplicationContext(),"Already use this code.",Toast.LENGTH_LONG).show();
	 			    	}
	 			    	else if(obj.get("msg").toString().equalsIgnoreCase("au"))
	 			    	{
	 			    		btnH1.setText( new dates().getProper(obj.get("reg_house").toString()));
	 			    		btnH2.setText( new dates().getProper(obj.get("reg_house1").toString()));	 			    		
	 			    		btnH3.setText( new dates().getProper(obj.get("reg_house2").toString()));
	 			    		btnH4.setText( new dates().getProper(obj.get("reg_house3").toString()));
	 			    		
	 			    	}
	 			    	else
	 			    	{
	 			    		Toast.makeText(getActivity().getApplicationContext(),"Requested resource not found. Try agin....!",Toast.LENGTH_LONG).show();
	 			    	}
	 			  }
	 		    }
	           	 }
	           	catch (JSONException e) {
	           		 e.printStackTrace();
	           		 Toast.makeText(getActivity().getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]", Toast.LENGTH_LONG).show();
	           	 }
	       }
	       @Override
	       public void onFailure(int statusCode, Throwable error, 
	           String content) {
	           if(getActivity()==null) return;
	           if (statusCode == 404) {
	               Toast.makeText(getActivity().getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
	           } else if (statusCode == 500) {
	               Toast.makeText(getActivity().getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
	           } else {
	               Toast.makeText(getActivity().getApplicationContext(),"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]", Toast.LENGTH_LONG).show();
	           }
	       }
	    });
	}
	
	public void webViews(String Url){
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl("http://"+new dates().getServer().trim()+"/brc/"+k+"/s/"+Url);
   	
     }

	
}
