/*
 * Shows a lesson browser for one school standard, driven by the session values passed in as
 * fragment arguments. onCreateView copies those arguments into fields and builds the section list
 * from the menu code. It then calls getStd to fill the standard spinner and attaches the
 * listeners. Picking a standard either loads lesson titles through getLesson or replaces this
 * fragment with page_a41 or page_a42, passing the same arguments on. Picking a lesson makes
 * getLesson store that lesson's video and page fields, which the play button later passes to
 * page_a5. Both fetches are asynchronous, so those shared fields only hold data after a response
 * arrives, and the back key returns to page_a3.
 */
package rnet.brc;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment shown inside R.id.frame_container; every session argument it receives is copied back
 * into each Bundle it builds, so a new session value must be added to every navigation block
 * below.
 */
public class page_a4 extends Fragment {
		
	/**
	 * Session values copied from the arguments in onCreateView and forwarded unchanged to
	 * page_a41, page_a42 and page_a3.
	 */
	String menu="",reg_id="",reg_name="",reg_email="",reg_mobno="",reg_std="",reg_sec="",reg_dept="",reg_status="";
	/**
	 * strVedio, strVedio2, strPage and strHid are written by getLesson from "chk" rows; strAction
	 * holds the lesson_action of the last "sr" row; strStd is the last picked standard text, used
	 * as std_id for lesson requests.
	 */
	String strVedio2="",strVedio="",strPage="",strHid="",strAction="",strStd="";
	public static final String VIDEO_ID = "fxnxVmilOGw";
	public static final String API_KEY = "YOUR_API_KEY";
	boolean userIntract=false;
	/**
	 * width comes from the "width" argument and goes back out as a string in every Bundle and
	 * Intent.
	 */
	int width=0,cal=0,cal1=0;
	String reg_studname="";
	
	Button btnDate,btnTeacher,btnUser,btn1,btn2;
	Spinner SPStd,SPLesson,SPSec;
	/**
	 * list backs the standard spinner, list1 the lesson spinner and list2 the section spinner,
	 * each through the matching adapter.
	 */
	ArrayList<MyItem> list2,list1,list;
	MyAdapter  adapter,adapter1,adapter2;
	ProgressDialog pDialog,prgDialog;
	LinearLayout lr;
	String school_id="",school_name="";
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// parseInt throws NumberFormatException unless the "width" argument is a decimal integer
		// string, so every caller must supply it.
		width=Integer.parseInt(getArguments().getString("width"));
		View rootView = inflater.inflate(R.layout.page_a41, container, false);
		
		menu=getArguments().getString("menu");
		school_id=getArguments().getString("school_id");
		school_name=getArguments().getString("school_name");
		reg_id=getArguments().getString("reg_id");
		reg_name=getArguments().getString("reg_name");
		reg_studname=getArguments().getString("reg_studname");
		reg_email=getArguments().getString("reg_email");
		reg_mobno=getArguments().getString("reg_mobno");
		reg_std=getArguments().getString("reg_std");
		reg_sec=getArguments().getString("reg_sec");
		reg_dept=getArguments().getString("reg_dept");
		reg_status=getArguments().getString("reg_status");
		
		btnDate=(Button) rootView.findViewById(R.id.btnDate);
		btnTeacher=(Button) rootView.findViewById(R.id.btnTeacher);
		btnUser=(Button) rootView.findViewById(R.id.btnUser);
		
		// Names longer than six trimmed characters are cut to the first five characters of the
		// untrimmed reg_name plus four dots, so "Abcdefgh" becomes "Abcde...." before getProper; a
		// six-character name is shown whole.
		if(reg_name.trim().length()>6){
			btnUser.setText(new dates().getProper(reg_name.substring(0, 5)+"...."));
		}else{
			btnUser.setText(new dates().getProper(reg_name.trim()));
		}
		
		btnDate.setText(new dates().getDate());		
		
		SPStd=(Spinner) rootView.findViewById(R.id.SPStd);		
		SPLesson=(Spinner) rootView.findViewById(R.id.SPLesson);
		SPSec=(Spinner) rootView.findViewById(R.id.SPSec);
		
		list2=new ArrayList<MyItem>();
		// The dialog cannot be cancelled, which blocks the screen while getStd runs; getStd shows
		// it and each of its callback paths dismisses it.
		prgDialog = new ProgressDialog(getActivity());
	    prgDialog.setMessage("Please wait...");
	    prgDialog.setCancelable(false);
	    
	    // The menu code decides what can be picked: SH and PT request every standard id with
	    // action "all" and offer sections A to E after a "Section" heading, while CT and PS
	    // request only reg_std with "chk" and offer reg_sec as the only section. Any other code
	    // leaves the standard spinner unfilled and list2 empty.
	    if(menu.trim().equalsIgnoreCase("SH")){
	    	getStd("1,2,3,4,5,6,7,8,9,10,11,12,13", "all");
	    	
	    	list2.add(new MyItem("Section"));
	    	list2.add(new MyItem("A"));
	    	list2.add(new MyItem("B"));
	    	list2.add(new MyItem("C"));
	    	list2.add(new MyItem("D"));
	    	list2.add(new MyItem("E"));	    	
	    }else if(menu.trim().equalsIgnoreCase("CT")){
	    	getStd(reg_std.trim(), "chk");
	    	// Gives the fixed, single-entry spinners a different background from the selectable
	    	// ones.
	    	SPStd.setBackgroundResource(R.drawable.spinner_bg2);
	    	SPSec.setBackgroundResource(R.drawable.spinner_bg2);
	    	list2.add(new MyItem(reg_sec));	    	
	    }else if(menu.trim().equalsIgnoreCase("PT")){
	    	list2.add(new MyItem("Section"));
	    	list2.add(new MyItem("A"));
	    	list2.add(new MyItem("B"));
	    	list2.add(new MyItem("C"));
	    	list2.add(new MyItem("D"));
	    	list2.add(new MyItem("E"));
	    	
	    	// Every department branch is empty, so all PT users get the same full standard list as
	    	// SH.
	    	if(reg_dept.trim().equalsIgnoreCase("Primary")){
	    	}else if(reg_dept.trim().equalsIgnoreCase("Secondary")){	    		
	    	}else if(reg_dept.trim().equalsIgnoreCase("Higher Secondary")){	    		
	    	}
	    	getStd("1,2,3,4,5,6,7,8,9,10,11,12,13", "all");
	    	
	    }else if(menu.trim().equalsIgnoreCase("PS")){
	    	getStd(reg_std.trim(), "chk");
	    	
	    	list2.add(new MyItem(reg_sec));
	    	SPStd.setBackgroundResource(R.drawable.spinner_bg2);
	    	SPSec.setBackgroundResource(R.drawable.spinner_bg2);
	    }
	    
	    
    	// list2 is filled without any network call, so the section adapter can be attached
    	// straight away, unlike the standard and lesson adapters.
    	adapter2 = new MyAdapter(getActivity(),list2);
    	SPSec.setAdapter(adapter2);
    	
	    // Runs when getStd attaches its adapter and selects a row, as well as on user picks;
	    // strStd is stored first because the getLesson calls below read it.
	    SPStd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

	     @Override
	     public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	      
	    	  MyItem obj=(MyItem) parent.getItemAtPosition(position);		    	
	    	  strStd=obj.item;    	  
	    	  // KG and 1st Std stay on this page and request the full lesson title list for
	    	  // SPLesson.
	    	  if(obj.item.trim().equalsIgnoreCase("KG")){    	 
	    		  getLesson(obj.item.trim(), "", "all");
		    	}else if(obj.item.trim().equalsIgnoreCase("1st Std")){
				getLesson(obj.item.trim(), "", "all");
				
		    	}else if(obj.item.trim().equalsIgnoreCase("2nd Std")){
		    		// 2nd and 3rd Std swap in page_a41; 4th Std onward swap in page_a42. Each
		    		// Bundle carries every session value plus "sel", the picked standard, which is
		    		// the key getStd in this class reads to preselect a row.
		    		FragmentTransaction t = getFragmentManager().beginTransaction();					   
						Fragment mFrag = new page_a41();
						Bundle args = new Bundle();
						args.putString("menu",menu);
						args.putString("width",""+width);										
						args.putString("sel", obj.item.trim());

						args.putString("reg_id",reg_id);
						args.putString("school_id",school_id);
						args.putString("school_name",school_name);
						args.putString("reg_name",reg_name);
						args.putString("reg_studname",reg_studname);
						args.putString("reg_email",reg_email);
						args.putString("reg_mobno",reg_mobno);
						args.putString("reg_std",reg_std);
						args.putString("reg_sec",reg_sec);						
						args.putString("reg_dept",reg_dept);
						args.putString("reg_status",reg_status);
									
						mFrag.setArguments(args);
						t.replace(R.id.frame_container, mFrag);
						
						t.commit();
					
			    	
		    	}else if(obj.item.trim().equalsIgnoreCase("3rd Std")){
		    		FragmentTransaction t = getFragmentManager().beginTransaction();					   
						Fragment mFrag = new page_a41();
						Bundle args = new Bundle();
						args.putString("menu",menu);
						args.putString("width",""+width);										
						args.putString("sel", obj.item.trim());

						args.putString("reg_id",reg_id);
						args.putString("school_id",school_id);
						args.putString("reg_studname",reg_studname);
						args.putString("school_name",school_name);
						args.putString("reg_name",reg_name);
						args.putString("reg_email",reg_email);
						args.putString("reg_mobno",reg_mobno);
						args.putString("reg_std",reg_std);
						args.putString("reg_sec",reg_sec);						
						args.putString("reg_dept",reg_dept);
						args.putString("reg_status",reg_status);
									
						mFrag.setArguments(args);
						t.replace(R.id.frame_container, mFrag);
						
						t.commit();
		    		
		    	}else if(obj.item.trim().equalsIgnoreCase("4th Std")){
		    		FragmentTransaction t = getFragmentManager().beginTransaction();					   
						Fragment mFrag = new page_a42();
						Bundle args = new Bundle();
						args.putString("menu",menu);
						args.putString("width",""+width);										
						args.putString("sel", obj.item.trim());

						args.putString("reg_id",reg_id);
						args.putString("school_id",school_id);
						args.putString("school_name",school_name);
						args.putString("reg_studname",reg_studname);
						args.putString("reg_name",reg_name);
						args.putString("reg_email",reg_email);
						args.putString("reg_mobno",reg_mobno);
						args.putString("reg_std",reg_std);
						args.putString("reg_sec",reg_sec);						
						args.putString("reg_dept",reg_dept);
						args.putString("reg_status",reg_status);
									
						mFrag.setArguments(args);
						t.replace(R.id.frame_container, mFrag);
						
						t.commit();
		    	}else if(obj.item.trim().equalsIgnoreCase("5th Std")){
		    		FragmentTransaction t = getFragmentManager().beginTransaction();					   
						Fragment mFrag = new page_a42();
						Bundle args = new Bundle();
						args.putString("menu",menu);
						args.putString("width",""+width);										
						args.putString("sel", obj.item.trim());

						args.putString("reg_id",reg_id);
						args.putString("school_id",school_id);
						args.putString("school_name",school_name);
						args.putString("reg_name",reg_name);
						args.putString("reg_email",reg_email);
						args.putString("reg_studname",reg_studname);
						args.putString("reg_mobno",reg_mobno);
						args.putString("reg_std",reg_std);
						args.putString("reg_sec",reg_sec);						
						args.putString("reg_dept",reg_dept);
						args.putString("reg_status",reg_status);
									
						mFrag.setArguments(args);
						t.replace(R.id.frame_container, mFrag);
						
						t.commit();
		    	}else if(obj.item.trim().equalsIgnoreCase("6th Std")){
		    		FragmentTransaction t = getFragmentManager().beginTransaction();					   
						Fragment mFrag = new page_a42();
						Bundle args = new Bundle();
						args.putString("menu",menu);
						args.putString("width",""+width);										
						args.putString("sel", obj.item.trim());

						args.putString("reg_id",reg_id);
						args.putString("school_id",school_id);
						args.putString("reg_studname",reg_studname);
						args.putString("school_name",school_name);
						args.putString("reg_name",reg_name);
						args.putString("reg_email",reg_email);
						args.putString("reg_mobno",reg_mobno);
						args.putString("reg_std",reg_std);
						args.putString("reg_sec",reg_sec);						
						args.putString("reg_dept",reg_dept);
						args.putString("reg_status",reg_status);
									
						mFrag.setArguments(args);
						t.replace(R.id.frame_container, mFrag);
						
						t.commit();
		    	}else if(obj.item.trim().equalsIgnoreCase("7th Std")){
		    		FragmentTransaction t = getFragmentManager().beginTransaction();					   
						Fragment mFrag = new page_a42();
						Bundle args = new Bundle();
						args.putString("menu",menu);
						args.putString("width",""+width);										
						// reg_id is put twice; the second putString writes the same value under
						// the same key.
						args.putString("reg_id",reg_id);										
						args.putString("sel", obj.item.trim());
						args.putString("reg_studname",reg_studname);
						args.putString("reg_id",reg_id);
						args.putString("school_id",school_id);
						args.putString("school_name",school_name);
						args.putString("reg_name",reg_name);
						args.putString("reg_email",reg_email);
						args.putString("reg_mobno",reg_mobno);
						args.putString("reg_std",reg_std);
						args.putString("reg_sec",reg_sec);						
						args.putString("reg_dept",reg_dept);
						args.putString("reg_status",reg_status);
									
						mFrag.setArguments(args);
						t.replace(R.id.frame_container, mFrag);
						
						t.commit();
		    	}else if(obj.item.trim().equalsIgnoreCase("8th Std")){
		    		FragmentTransaction t = getFragmentManager().beginTransaction();					   
						Fragment mFrag = new page_a42();
						Bundle args = new Bundle();
						args.putString("menu",menu);
						args.putString("width",""+width);										
						args.putString("sel", obj.item.trim());

						args.putString("reg_id",reg_id);
						args.putString("reg_studname",reg_studname);
						args.putString("school_id",school_id);
						args.putString("school_name",school_name);
						args.putString("reg_name",reg_name);
						args.putString("reg_email",reg_email);
						args.putString("reg_mobno",reg_mobno);
						args.putString("reg_std",reg_std);
						args.putString("reg_sec",reg_sec);						
						args.putString("reg_dept",reg_dept);
						args.putString("reg_status",reg_status);
									
						mFrag.setArguments(args);
						t.replace(R.id.frame_container, mFrag);
						
						t.commit();
		    	}else{
		    		FragmentTransaction t = getFragmentManager().beginTransaction();					   
						Fragment mFrag = new page_a42();
						Bundle args = new Bundle();
						args.putString("menu",menu);
						args.putString("width",""+width);										
						args.putString("sel", obj.item.trim());

						args.putString("reg_id",reg_id);
						args.putString("school_id",school_id);
						args.putString("school_name",school_name);
						args.putString("reg_studname",reg_studname);
						args.putString("reg_name",reg_name);
						args.putString("reg_email",reg_email);
						args.putString("reg_mobno",reg_mobno);
						args.putString("reg_std",reg_std);
						args.putString("reg_sec",reg_sec);						
						args.putString("reg_dept",reg_dept);
						args.putString("reg_status",reg_status);
									
						mFrag.setArguments(args);
						t.replace(R.id.frame_container, mFrag);
						
						t.commit();
		    	}
		    	
		    	// Runs after every branch, including those that just committed a replacement, and
		    	// asks for "Lesson 1" details so a video is set before any lesson is picked.
		    	// Picking KG, for example, sends std_id "KG", lesson_title "Lesson 1", action
		    	// "chk".
		    	getLesson(strStd, "Lesson 1", "chk");
			
	     }

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
			});

		// Each lesson pick asks for that lesson's details with "chk", so strVedio and the other
		// fields follow the spinner. This includes the automatic pick that happens when getLesson
		// installs a new adapter1.
		SPLesson.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			     @Override
			     public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			      MyItem obj=(MyItem) parent.getItemAtPosition(position);		    	  
			      getLesson(strStd,obj.item, "chk");
			     }
			
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
					});
		
		
		// The play button opens page_a5 with whichever video getLesson stored last.
		btn1=(Button) rootView.findViewById(R.id.btnPlayVideo);
		   
		   btn1.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					// The toast appears on every press, before either path runs.
					Toast.makeText(getActivity(), "Please watch all videos over a wifi connection at home.", Toast.LENGTH_LONG).show();
					// a second video is available: let the user pick one
					if(strVedio2.trim().length()>4){
						// strVedio2 only counts as a second video when its trimmed length exceeds
						// four. An empty value, or any value of four characters or fewer, takes
						// the single-video path instead.
						final Dialog dialog = new Dialog(getActivity());
			            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			            dialog.setContentView(R.layout.activity_select_vedio);
			                     
			            Button dialogButton = (Button) dialog.findViewById(R.id.btn1);			            
			            dialogButton.setOnClickListener(new View.OnClickListener() {
			                 @Override
			                 public void onClick(View v) {
			                	
			                	 // Both dialog buttons start page_a5 with "sel" set to one stored
			                	 // video value and the width, then close the dialog.
			                	 Intent i = new Intent(getActivity().getApplicationContext(), page_a5.class);
			                	 i.putExtra("sel", strVedio);
			          			 i.putExtra("width", ""+width);
			          			 startActivity(i);
			          			 dialog.dismiss();
			                 }
			            });
			            
			            Button dialogButton2 = (Button) dialog.findViewById(R.id.btn2);
			            dialogButton2.setOnClickListener(new View.OnClickListener() {
			                 @Override
			                 public void onClick(View v) {
			                	 Intent i = new Intent(getActivity().getApplicationContext(), page_a5.class);
			                	 i.putExtra("sel", strVedio2);
			          			 i.putExtra("width", ""+width);
			          			 startActivity(i);
			          			 dialog.dismiss();
			                 }
			            });
			            
			            dialog.show();
						
					}else{
						// On this path strVedio may still be empty if no lesson response has
						// arrived yet.
						Intent i = new Intent(getActivity().getApplicationContext(), page_a5.class);
						i.putExtra("sel", strVedio);
						 i.putExtra("width", ""+width);
						 startActivity(i);
					}
				}
			});
		   
		   // The second button works as an upload action for PT and as a gallery button for every
		   // other menu code.
		   btn2=(Button) rootView.findViewById(R.id.btnUpload);
		   
		   // Only PT forces the button visible; other codes keep the layout's visibility and are
		   // relabelled " Gallery ".
		   if(menu.trim().equalsIgnoreCase("PT")){
			   btn2.setVisibility(View.VISIBLE);
		   }else{
			   btn2.setText(" Gallery ");
		   }
		   btn2.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					// The label acts as the mode flag. " Gallery " trims to a match and the press
					// does nothing; any other label, including "Submit" set below, opens the
					// camera dialog again.
					if(btn2.getText().toString().trim().equalsIgnoreCase("gallery")){
						
					}else{
						final Dialog dialog = new Dialog(getActivity());
			            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			            dialog.setContentView(R.layout.dialog_a1);			                     
			            Button dialogButton = (Button) dialog.findViewById(R.id.btnCam);
			            dialogButton.setOnClickListener(new View.OnClickListener() {
			            	
			                 @Override
			                 public void onClick(View v) {
			                	
			                	 // The camera button only relabels, shows a notice and closes the
			                	 // dialog, so later presses keep opening it.
			                	 btn2.setText("Submit");
			                	Toast.makeText(getActivity().getApplicationContext(), "School principal must register and authorize PT Teachers to submit data", Toast.LENGTH_LONG).show();
			          			 dialog.dismiss();
			                 }
			            });
			            
			            dialog.show();
					}
				}
			});
		   
		// The root view must be focusable in touch mode and hold focus, otherwise the key listener
		// below never receives the back key.
		rootView.setFocusableInTouchMode(true);
	    rootView.requestFocus();
	   	rootView.setOnKeyListener( new View.OnKeyListener()
{
       @Override
       public boolean onKey( View v, int keyCode, KeyEvent event )
       {
           // back key released: return to page_a3
           if( 4 == keyCode )
           {
               // Only the key release navigates; the press-down event falls through to return
               // false.
               if( event.getAction() == KeyEvent.ACTION_UP )
               {
            	   // The Bundle sent to page_a3 holds the width, menu and session values, but no
            	   // "sel".
            	   FragmentTransaction t = getFragmentManager().beginTransaction();					   
					Fragment mFrag = new page_a3();
					Bundle args = new Bundle();
					args.putString("width",""+width);
					args.putString("menu",menu);				    			
		    	
					args.putString("reg_id",reg_id);
					args.putString("school_id",school_id);
					args.putString("school_name",school_name);
					args.putString("reg_name",reg_name);
					args.putString("reg_email",reg_email);
					args.putString("reg_mobno",reg_mobno);
					args.putString("reg_studname",reg_studname);
					args.putString("reg_std",reg_std);
					args.putString("reg_sec",reg_sec);						
					args.putString("reg_dept",reg_dept);
					args.putString("reg_status",reg_status);
					
				    mFrag.setArguments(args);
				    t.replace(R.id.frame_container, mFrag);
					
					t.commit();            	   
            	   // Returning true consumes the release so it is not handled again.
            	   return true;
            
               }
           }

           // Other keys, and the back key's press-down, are left unhandled.
           return false;
       }
   });
	
		return rootView;
	}
	
	
	/**
	 * Posts std_id, lesson_title and lesson_action. "all" expects a list of titles for SPLesson,
	 * and "chk" expects the video and page fields of one lesson. Only "all" recreates list1, so a
	 * "chk" call never empties the lesson spinner. The results land later in onSuccess, not before
	 * this method returns.
	 */
	public void getLesson(String std_id, String lesson_title, String lesson_action){
		
		if(lesson_action.equalsIgnoreCase("all")){
			list1=new ArrayList<MyItem>();
		}
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("std_id",std_id);
		params.put("lesson_title",lesson_title);
		params.put("lesson_action",lesson_action);
    		
	    // The host comes from dates().getServer(), trimmed, and the parameters are sent as a plain
	    // HTTP form POST.
	    client.post("http://"+new dates().getServer().trim()+"/brc/lesson.php", params, new AsyncHttpResponseHandler() {
	    	
	    	@Override
		      public void onSuccess(String response) {		    		
	    		// A response can arrive after the fragment is detached; getActivity() is then null
	    		// and every toast and adapter below needs it, so the callback stops.
	    		if(getActivity()==null) return;
	    		
	    		try{	    			
                  JSONArray arr = new JSONArray(response);
                // An empty array leaves strAction and every stored lesson field as it was.
                if(arr.length()!=0){                	
                	strAction="";
                	for (int i = 0; i < arr.length(); i++) {
              			JSONObject obj = (JSONObject) arr.get(i);
              			// Only rows whose msg is "sr" carry data; each other row shows its own
              			// toast.
              			if(obj.get("msg").toString().equalsIgnoreCase("sr")){
              				
              				
              				// strAction is overwritten on every "sr" row, so the last one decides
              				// whether the spinner is rebuilt.
              				strAction=obj.get("lesson_action").toString().trim();
              				if(obj.get("lesson_action").toString().trim().equalsIgnoreCase("all")){
              					// Titles pass through getProper before display, and the SPLesson
              					// listener sends these same strings back as lesson_title.
              					list1.add(new MyItem(new dates().getProper(obj.get("lesson_title").toString())));  
              				}else{
              					//load the page and video
              					strVedio=obj.get("lesson_video").toString();	
              					// This may be empty or short; the play button checks its length
              					// before offering a choice.
              					strVedio2=obj.get("lesson_video2").toString();
              					strPage=obj.get("lesson_page").toString();
              					strHid=obj.get("lesson_homeid").toString();
              				}
              				
              			}else{
              				Toast.makeText(getActivity().getApplicationContext(), "Requested resource not found. Try again....!", Toast.LENGTH_LONG).show();              	    
              			}	
	  					
	  				}
                	
                	// The adapter is rebuilt only for "all" responses. Installing it triggers the
                	// SPLesson listener, which then asks for the first title's details.
                	if(strAction.trim().equalsIgnoreCase("all")){
                		adapter1 = new MyAdapter(getActivity(),list1);
      		    	SPLesson.setAdapter(adapter1);
                	}
                	
                }
					
	    		}catch (JSONException e) {
	    				// Malformed JSON, or a row missing a key read with get, ends up here and
	    				// produces the same toast as a network failure.
	    				e.printStackTrace();
	    				Toast.makeText(getActivity().getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]", Toast.LENGTH_LONG).show();
	    			   	
	    			}
	    		
		      }
	    	
		      @Override
		      public void onFailure(int statusCode, Throwable error,
		          String content) {
		        if(getActivity()==null) return;
		    	 
		        // 404 and 500 get their own messages; any other failure, including no connection,
		        // gets the generic one.
		        if(statusCode == 404){
		        	 Toast.makeText(getActivity().getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
		        }else if(statusCode == 500){
		            Toast.makeText(getActivity().getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
		        }else{
		        	Toast.makeText(getActivity().getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]", Toast.LENGTH_LONG).show();
		        }
		      }
		    });
		
	}
	
	
	/**
	 * Always starts a fresh list and shows the progress dialog, then posts std_id with std_action.
	 * "all" is sent with a comma-separated id list, and "chk" with the single reg_std.
	 */
	public void getStd(String std_id, String std_action){
		
		list=new ArrayList<MyItem>();
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("std_id",std_id);
		params.put("std_action",std_action);
		// The dialog is shown before the request, so it covers the screen until a callback
		// dismisses it.
		prgDialog.show();
    		    		
	    client.post("http://"+new dates().getServer().trim()+"/brc/std.php", params, new AsyncHttpResponseHandler() {
	    	
	    	@Override
		      public void onSuccess(String response) {		    		
	    		if(getActivity()==null) return;
	    		
	    		try{
	    			// Dismissing first means a parse failure below still leaves the screen usable.
	    			prgDialog.dismiss();
                  JSONArray arr = new JSONArray(response);
                if(arr.length()!=0){                	
                	for (int i = 0; i < arr.length(); i++) {
              			JSONObject obj = (JSONObject) arr.get(i);
              			if(obj.get("msg").toString().equalsIgnoreCase("sr")){              				
              				
              				// std_desc is the text the SPStd listener compares, such as "KG" or
              				// "2nd Std".
              				list.add(new MyItem(obj.get("std_desc").toString()));
              				
              			}else{
              				Toast.makeText(getActivity().getApplicationContext(), "Requested resource not found. Try agin....!", Toast.LENGTH_LONG).show();              	    
              			}	
	  					
	  				}
                	// k turns the "sel" argument into a row index, KG to 0 up through "12th Std"
                	// to 12, and any other text leaves 0. The code assumes row k holds that
                	// standard, and the "sel" argument must be present because trim is called on
                	// it.
                	int k = 0;
                	String sel=getArguments().getString("sel");
                	if(sel.trim().equalsIgnoreCase("KG")){
                		k=0;
                	}else if (sel.trim().equalsIgnoreCase("1st Std")){
                		k=1;     
                	}else if (sel.trim().equalsIgnoreCase("2nd Std")){
                		k=2;
                	}else if (sel.trim().equalsIgnoreCase("3rd Std")){
                		k=3;
                	}else if (sel.trim().equalsIgnoreCase("4th Std")){
                		k=4;
                	}else if (sel.trim().equalsIgnoreCase("5th Std")){
                		k=5;
                	}else if (sel.trim().equalsIgnoreCase("6th Std")){
                		k=6;
                	}else if (sel.trim().equalsIgnoreCase("7th Std")){
                		k=7;
                	}else if (sel.trim().equalsIgnoreCase("8th Std")){
                		k=8;
                	}else if (sel.trim().equalsIgnoreCase("9th Std")){
                		k=9;
                	}else if (sel.trim().equalsIgnoreCase("10th Std")){
                		k=10;
                	}else if (sel.trim().equalsIgnoreCase("11th Std")){
                		k=11;
                	}else if (sel.trim().equalsIgnoreCase("12th Std")){
                		k=12;
                	}
                	
		    		
		    	    adapter = new MyAdapter(getActivity(),list);
		    	    SPStd.setAdapter(adapter);
		    	    
		    	    // PS and CT receive only their own standard, so row 0 is selected. Other codes
		    	    // jump to k: "sel" of "3rd Std" selects row 3, and the SPStd listener then
		    	    // opens page_a41.
		    	    if(menu.trim().equalsIgnoreCase("PS") || menu.trim().equalsIgnoreCase("CT")){
		    	    	SPStd.setSelection(0);
		    	    }else{
		    	    	SPStd.setSelection(k);
		    	    }    	    
                	
                }
					
	    		}catch (JSONException e) {
	    				e.printStackTrace();
	    				Toast.makeText(getActivity().getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]", Toast.LENGTH_LONG).show();
	    				prgDialog.dismiss();
	    			}
	    		
		      }
	    	
		      @Override
		      public void onFailure(int statusCode, Throwable error,
		          String content) {
		    	 // This is the same detached-fragment guard as in onSuccess.
		    	 if(getActivity()==null) return;
		    	 prgDialog.dismiss();
		        // Failure statuses map to toasts the same way as in getLesson.
		        if(statusCode == 404){
		        	 Toast.makeText(getActivity().getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
		        }else if(statusCode == 500){
		            Toast.makeText(getActivity().getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
		        }else{
		        	Toast.makeText(getActivity().getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]", Toast.LENGTH_LONG).show();
		        }
		      }
		    });
		
	}
	
		
}
