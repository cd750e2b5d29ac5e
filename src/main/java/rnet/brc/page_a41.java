/*
 * Shows a lesson-viewing screen. It reads user and school details from the fragment arguments,
 * fills a standards spinner from the server and a section spinner with a fixed or single entry,
 * and displays lesson pages in a WebView. getStd posts to std.php, attaches the standards list and
 * preselects an entry. Choosing a standard runs the standards listener, which either swaps in
 * page_a4 or page_a42 with the same arguments plus "sel", or for 2nd and 3rd Std asks getLesson
 * for the lesson list. getLesson posts to lesson.php and, for "chk" replies, stores the page,
 * video and home values and calls webViews. The fields std, grade and pageUrl carry state between
 * these asynchronous callbacks, so grade must be set before a lesson reply is handled for the page
 * path to use the right folder.
 */
package rnet.brc;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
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
 * Each navigation Bundle built below copies the registration fields read in onCreateView, so a new
 * field must be added to every one of those Bundles to reach the next screen.
 */
public class page_a41 extends Fragment {
	
	/**
	 * menu selects the role-specific setup in onCreateView and the spinner preselection in getStd.
	 * std holds the last standard chosen in the standards spinner and is what the lesson spinner
	 * sends as std_id.
	 */
	String menu="",school_name = "", school_id = "" , std="",strHtml="", sel="";
	String reg_id ="", reg_name ="",reg_pass = "",reg_email="" ,reg_mobno = "",reg_std="",reg_sec="",reg_dept = "",reg_status = "";
	String reg_studname = "";
	/**
	 * These are filled only from a "chk" lesson reply. pageUrl is the file name appended to both
	 * the inline /s/ path and the popup's /d/ path, so it stays empty until the first such reply.
	 */
	String videoUrl="",pageUrl="",homeId = "",lessonAction= "";
	Spinner spinnerStd,spinnerLesson,spinnerSection;
	Button btn1,btn2,btnDate,btnTeacher,btnUser;
	WebView webview;
	MyAdapter stdAdapter,lessonAdapter,sectionAdapter;
	ArrayList<MyItem> stdList,lessonList,sectionList;
	/**
	 * grade serves as the folder number in lesson URLs and as the standards spinner position
	 * chosen in getStd. width is the pixel size passed in by the caller and sizes the video area,
	 * the WebView and the popup dialog.
	 */
	int grade=0,width;
	LinearLayout videoLayout;
	
	/**
	 * progressDialog is non-cancelable and is shown by getStd before its request, so a reply path
	 * must dismiss it to release the screen.
	 */
	ProgressDialog pDialog,progressDialog;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
		Bundle savedInstanceState) {
		// The width argument must be a decimal integer string. A missing or non-numeric value
		// makes parseInt throw, and the view is never built.
		width=Integer.parseInt(getArguments().getString("width"));
		View rootView = inflater.inflate(R.layout.page_a4, container, false);
		
		menu = this.getArguments().getString("menu");
		school_id = this.getArguments().getString("school_id");
		school_name = this.getArguments().getString("school_name");
		reg_id = this.getArguments().getString("reg_id");
		reg_name = this.getArguments().getString("reg_name");
		reg_pass = this.getArguments().getString("reg_pass");
		reg_email = this.getArguments().getString("reg_email");
		reg_mobno = this.getArguments().getString("reg_mobno");
		reg_std = this.getArguments().getString("reg_std");
		reg_sec = this.getArguments().getString("reg_sec");
		reg_dept = this.getArguments().getString("reg_dept");
		reg_status = this.getArguments().getString("reg_status");
		reg_studname = this.getArguments().getString("reg_studname");
		
		
		
		btnDate = (Button) rootView.findViewById(R.id.btnDate);
		btnTeacher = (Button) rootView.findViewById(R.id.btnTeacher);
		btnUser = (Button) rootView.findViewById(R.id.btnUser);
		// The length test uses the trimmed name but the cut uses the raw one, so leading spaces
		// count toward the five kept characters. For example, "Abcdefgh" (8 > 6) shows as
		// "Abcde....", while a name of exactly 6 characters is shown whole.
		if(reg_name.trim().length()>6){
			btnUser.setText(new dates().getProper(reg_name.substring(0,5)+"...."));
		}else{
			btnUser.setText(new dates().getProper(reg_name.trim()));
		}
		
		btnDate.setText(new dates().getDate());
		
		spinnerStd = (Spinner) rootView.findViewById(R.id.SPStd);
		
		spinnerLesson = (Spinner) rootView.findViewById(R.id.SPLesson);
		
		spinnerSection = (Spinner) rootView.findViewById(R.id.SPSec);
		
		webview = (WebView) rootView.findViewById(R.id.webviewThory1);
		// The section list is created before the menu branches so each menu code can add its own
		// entries. For a menu value matching none of them, the list stays empty and no standards
		// request is made.
		sectionList = new ArrayList<MyItem>();
		
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("Please wait...");
		progressDialog.setCancelable(false);
		
		// SH and PT request every standard ("all") and get a "Section" placeholder plus sections A
		// to E. CT and PS request only the registered standard ("chk"), get only the registered
		// section, and use the alternate spinner background.
		if(menu.trim().equalsIgnoreCase("SH")){
			
			this.getStd("1,2,3,4,5,6,7,8,9,10,11,12,13","all");
			
			sectionList.add(new MyItem("Section"));
			sectionList.add(new MyItem("A"));
			sectionList.add(new MyItem("B"));
			sectionList.add(new MyItem("C"));
			sectionList.add(new MyItem("D"));
			sectionList.add(new MyItem("E"));
			
		}else if(menu.trim().equalsIgnoreCase("CT")){
			// With "chk" only the registered standard is requested. getStd later forces position 0
			// for CT and PS, so the first entry returned is the one selected.
			this.getStd(reg_std.trim(),"chk");
			spinnerStd.setBackgroundResource(R.drawable.spinner_bg2);
			spinnerSection.setBackgroundResource(R.drawable.spinner_bg2);
			
			sectionList.add(new MyItem(reg_sec));
			
		}else if(menu.trim().equalsIgnoreCase("PT")){
			sectionList.add(new MyItem("Section"));
			sectionList.add(new MyItem("A"));
			sectionList.add(new MyItem("B"));
			sectionList.add(new MyItem("C"));
			sectionList.add(new MyItem("D"));
			sectionList.add(new MyItem("E"));
			
			if(reg_dept.trim().equalsIgnoreCase("Primary")||reg_dept.trim().equalsIgnoreCase("Secondary")){
			}else if(reg_dept.trim().equalsIgnoreCase("Higher Secondary")){
			}
			// every department gets the full list of standards
			this.getStd("1,2,3,4,5,6,7,8,9,10,11,12,13","all");
			
		}else if(menu.trim().equalsIgnoreCase("PS")){
			this.getStd(reg_std.trim(),"chk");
			
			sectionList.add(new MyItem(reg_sec));
			spinnerStd.setBackgroundResource(R.drawable.spinner_bg2);
			spinnerSection.setBackgroundResource(R.drawable.spinner_bg2);
			
			
		}
		
		// The adapter is attached once here. The section spinner has no listener, so its choice is
		// not sent with any request in this class.
		sectionAdapter = new MyAdapter(getActivity(), sectionList);
		spinnerSection.setAdapter(sectionAdapter);
		
		videoLayout = (LinearLayout) rootView.findViewById(R.id.lrvideo);
		
		// Each selection records the standard in std. KG and 1st Std replace this fragment with
		// page_a4, 2nd and 3rd Std stay here and fetch the lesson list, and every other label
		// replaces it with page_a42. "sel" in the new Bundle carries the chosen text to the next
		// screen.
		spinnerStd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,	long id) {
				
				
				MyItem item = (MyItem) parent.getItemAtPosition(position);
				std = item.item;
				
				if(item.item.trim().equalsIgnoreCase("KG")){
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					
					Fragment fragment = new page_a4();
					Bundle args = new Bundle();
					args.putString("menu", menu);
					args.putString("width", width+"");
					args.putString("reg_id", reg_id);
					args.putString("school_id", school_id);
					args.putString("school_name", school_name);
					args.putString("reg_name", reg_name);
					args.putString("reg_email", reg_email);
					args.putString("reg_studname", reg_studname);
					args.putString("reg_mobno", reg_mobno);
					args.putString("reg_std", reg_std);
					args.putString("reg_sec", reg_sec);
					args.putString("reg_dept", reg_dept);
					args.putString("reg_status", reg_status);
					args.putString("sel", item.item.trim());
					fragment.setArguments(args);
					transaction.replace(R.id.frame_container, fragment);
			        transaction.commit();
				}else 
					if(item.item.trim().equalsIgnoreCase("1st Std")){
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					
					Fragment fragment = new page_a4();
					Bundle args = new Bundle();
					args.putString("menu", menu);
					args.putString("width", width+"");
					args.putString("reg_id", reg_id);
					args.putString("school_id", school_id);
					args.putString("school_name", school_name);
					args.putString("reg_name", reg_name);
					args.putString("reg_email", reg_email);
					args.putString("reg_mobno", reg_mobno);
					args.putString("reg_studname", reg_studname);
					args.putString("reg_std", reg_std);
					args.putString("reg_sec", reg_sec);
					args.putString("reg_dept", reg_dept);
					args.putString("reg_status", reg_status);
					args.putString("sel", item.item.trim());
					fragment.setArguments(args);
					transaction.replace(R.id.frame_container, fragment);
			        transaction.commit();
				}else if(item.item.trim().equalsIgnoreCase("2nd Std")){
					// For 2nd and 3rd Std the screen stays and asks for the full lesson list.
					// grade is assigned right after the call, before any reply can be handled, so
					// the page loaded by the "chk" request below uses folder 2 or 3.
					getLesson(item.item.trim(),"","all");
					grade=2;
				}else if(item.item.trim().equalsIgnoreCase("3rd Std")){
					getLesson(item.item.trim(),"","all");
					grade=3;
				}else if(item.item.trim().equalsIgnoreCase("4th Std")){
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					
					Fragment fragment = new page_a42();
					Bundle args = new Bundle();
					args.putString("menu", menu);
					args.putString("width", width+"");
					args.putString("reg_id", reg_id);
					args.putString("school_id", school_id);
					args.putString("school_name", school_name);
					args.putString("reg_studname", reg_studname);
					args.putString("reg_name", reg_name);
					args.putString("reg_email", reg_email);
					args.putString("reg_mobno", reg_mobno);
					args.putString("reg_std", reg_std);
					args.putString("reg_sec", reg_sec);
					args.putString("reg_dept", reg_dept);
					args.putString("reg_status", reg_status);
					args.putString("sel", item.item.trim());
					fragment.setArguments(args);
					transaction.replace(R.id.frame_container, fragment);
			        transaction.commit();
				}else if(item.item.trim().equalsIgnoreCase("5th Std")){
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					
					Fragment fragment = new page_a42();
					Bundle args = new Bundle();
					args.putString("menu", menu);
					args.putString("width", width+"");
					args.putString("reg_id", reg_id);
					args.putString("school_id", school_id);
					args.putString("school_name", school_name);
					args.putString("reg_name", reg_name);
					args.putString("reg_email", reg_email);
					args.putString("reg_studname", reg_studname);
					args.putString("reg_mobno", reg_mobno);
					args.putString("reg_std", reg_std);
					args.putString("reg_sec", reg_sec);
					args.putString("reg_dept", reg_dept);
					args.putString("reg_status", reg_status);
					args.putString("sel", item.item.trim());
					fragment.setArguments(args);
					transaction.replace(R.id.frame_container, fragment);
			        transaction.commit();
				}else if(item.item.trim().equalsIgnoreCase("6th Std")){
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					
					Fragment fragment = new page_a42();
					Bundle args = new Bundle();
					args.putString("menu", menu);
					args.putString("width", width+"");
					args.putString("reg_id", reg_id);
					args.putString("school_id", school_id);
					args.putString("school_name", school_name);
					args.putString("reg_name", reg_name);
					args.putString("reg_email", reg_email);
					args.putString("reg_studname", reg_studname);
					args.putString("reg_mobno", reg_mobno);
					args.putString("reg_std", reg_std);
					args.putString("reg_sec", reg_sec);
					args.putString("reg_dept", reg_dept);
					args.putString("reg_status", reg_status);
					args.putString("sel", item.item.trim());
					fragment.setArguments(args);
					transaction.replace(R.id.frame_container, fragment);
			        transaction.commit();
				}else if(item.item.trim().equalsIgnoreCase("7th Std")){
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					
					Fragment fragment = new page_a42();
					Bundle args = new Bundle();
					args.putString("menu", menu);
					args.putString("width", width+"");
					args.putString("reg_id", reg_id);
					args.putString("school_id", school_id);
					args.putString("school_name", school_name);
					args.putString("reg_name", reg_name);
					args.putString("reg_studname", reg_studname);
					args.putString("reg_email", reg_email);
					args.putString("reg_mobno", reg_mobno);
					args.putString("reg_std", reg_std);
					args.putString("reg_sec", reg_sec);
					args.putString("reg_dept", reg_dept);
					args.putString("reg_status", reg_status);
					args.putString("sel", item.item.trim());
					fragment.setArguments(args);
					transaction.replace(R.id.frame_container, fragment);
			        transaction.commit();
				}else if(item.item.trim().equalsIgnoreCase("8th Std")){
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					
					Fragment fragment = new page_a42();
					Bundle args = new Bundle();
					args.putString("menu", menu);
					args.putString("width", width+"");
					args.putString("reg_id", reg_id);
					args.putString("school_id", school_id);
					args.putString("school_name", school_name);
					args.putString("reg_name", reg_name);
					args.putString("reg_studname", reg_studname);
					args.putString("reg_email", reg_email);
					args.putString("reg_mobno", reg_mobno);
					args.putString("reg_std", reg_std);
					args.putString("reg_sec", reg_sec);
					args.putString("reg_dept", reg_dept);
					args.putString("reg_status", reg_status);
					args.putString("sel", item.item.trim());
					fragment.setArguments(args);
					transaction.replace(R.id.frame_container, fragment);
			        transaction.commit();
				}else {
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					
					Fragment fragment = new page_a42();
					Bundle args = new Bundle();
					args.putString("menu", menu);
					args.putString("width", width+"");
					args.putString("sel", item.item.trim());
					args.putString("reg_id", reg_id);
					args.putString("school_id", school_id);
					args.putString("school_name", school_name);
					args.putString("reg_studname", reg_studname);
					args.putString("reg_name", reg_name);
					args.putString("reg_email", reg_email);
					args.putString("reg_mobno", reg_mobno);
					args.putString("reg_std", reg_std);
					args.putString("reg_sec", reg_sec);
					args.putString("reg_dept", reg_dept);
					args.putString("reg_status", reg_status);
					fragment.setArguments(args);
					transaction.replace(R.id.frame_container, fragment);
			        transaction.commit();
				}
				// This runs after every branch, including those that replace this fragment. It
				// asks for "Lesson 1" of the chosen standard in "chk" mode, so its reply sets
				// pageUrl and loads that lesson's page.
				getLesson(item.item.trim(),"Lesson 1","chk");
				
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}

		});
		
		 // Picking a lesson re-requests it in "chk" mode using the standard held in std, so the
		 // page shown follows the last standard chosen in the other spinner.
		 spinnerLesson.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				
				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position,	long id) {
					
					MyItem item = (MyItem) parent.getItemAtPosition(position);
					getLesson(std,item.item,"chk");
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}

			});
		 
		 // On each finger lift over the lesson page, a toast is shown and a popup opens the /d/
		 // variant of the current page, built from grade and pageUrl. Returning false leaves the
		 // event unconsumed, so the WebView still receives the touch.
		 webview.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {
                 final int action = event.getActionMasked();
                 switch (action) {
                     case MotionEvent.ACTION_UP: {

                         Toast.makeText(getActivity(),"Sports teacher should teach & discuss this topic during a 5 min break at half time of the PT Period game.",Toast.LENGTH_LONG).show();
                        
                         final Dialog dialog = new Dialog(getActivity());
    						
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							
							dialog.setContentView(R.layout.activity_web);
							WebView web = (WebView) dialog.findViewById(R.id.webView1);
							ViewGroup.LayoutParams params = web.getLayoutParams();
						    // The popup WebView is width pixels tall and 20 pixels narrower than
						    // width; for example, width 700 gives 700 tall by 680 wide.
						    params.height = width ;
						    params.width = width -20;
						    web.setLayoutParams(params);
							web.getSettings().setBuiltInZoomControls(true);
							web.getSettings().setJavaScriptEnabled(true);
							
							web.loadUrl("http://"+(new dates().getServer()).trim()+"/brc/" + grade + "/d/" + pageUrl);
							
							
				            Button dialogButton = (Button) dialog.findViewById(R.id.btnClose);
				            // if button is clicked, close the custom dialog
				            dialogButton.setOnClickListener(new View.OnClickListener() {
				                @Override
				                public void onClick(View v) {
				                    dialog.dismiss();
				                }
				            });
							dialog.show();
                        
                        
                        break;
                     }

                     
                     
                 }
                
                 return false;
             }
         });
		 
		 // For PT the button is made visible and keeps its layout text. Every other menu relabels
		 // it " Gallery ", which the click handler below skips.
		 btn2 = (Button) rootView.findViewById(R.id.btnUpload);
		 if(menu.trim().equalsIgnoreCase("PT"))
		    btn2.setVisibility(View.VISIBLE);
		 else
			btn2.setText(" Gallery ");
		 
		 btn2.setOnClickListener(new View.OnClickListener() {
	 			@Override
	 			public void onClick(View v) {
	 				// The comparison uses the trimmed text and ignores case, so " Gallery "
	 				// matches and the click does nothing. Any other label, including "Submit" set
	 				// below, opens the dialog.
	 				if(!btn2.getText().toString().trim().equalsIgnoreCase("gallery"))
	 				{
		 				final Dialog dialog = new Dialog(getActivity());
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							
							dialog.setContentView(R.layout.dialog_a1);
			
				            
				            // Only the btnCam button in dialog_a1 gets a handler here. It relabels
				            // btn2 to "Submit" and shows the authorization message before closing,
				            // so later clicks still open this dialog.
				            Button dialogButton = (Button) dialog.findViewById(R.id.btnCam);
				            // if button is clicked, close the custom dialog
				            dialogButton.setOnClickListener(new View.OnClickListener() {
				                @Override
				                public void onClick(View v) {
				                	btn2.setText("Submit");
				                	Toast.makeText(getActivity().getApplicationContext(),"School principal must register and authorize PT Teachers to submit data", Toast.LENGTH_LONG).show();
				                	dialog.dismiss();
				                }
				            });
			            	
							dialog.show();
							
	 				}
		 				
					}
	 		});
		 
		 ViewGroup.LayoutParams params1 = videoLayout.getLayoutParams();
		    // Integer division truncates before scaling, so the height is width minus 30 times its
		    // whole hundreds. For width 720: 720/100 = 7, 7*30 = 210, height 510. For width 1080:
		    // 10*30 = 300, height 780.
		    params1.height = width-((width/100)*30);
		    params1.width = width ;
		    videoLayout.setLayoutParams(params1);
		    
		 // The lesson WebView is a square, width pixels on each side.
		 ViewGroup.LayoutParams params = webview.getLayoutParams();
		    params.height = width;
		    params.width = width ;
		    webview.setLayoutParams(params);
		    
		 		// The root view must be focusable and hold focus for the key listener below to
		 		// receive the back key.
		 		rootView.setFocusableInTouchMode(true);
		 		rootView.requestFocus();
		 		rootView.setOnKeyListener(new View.OnKeyListener() {
		 		    @Override
		 		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		 		    	 	 boolean result=false;
		 		    	     // Only the release of the back key navigates to page_a3 and returns
		 		    	     // true. The press and every other key return false, so default
		 		    	     // handling continues.
		 		    	     if (KeyEvent.KEYCODE_BACK == keyCode) {
		 		    	      if(event.getAction() == KeyEvent.ACTION_UP){
		 		    	    	  	// The Bundle for page_a3 carries no "sel" entry, unlike the
		 		    	    	  	// ones built for page_a4 and page_a42.
		 		    	    	  	FragmentTransaction transaction = getFragmentManager().beginTransaction();
		 	  					
		 	  						Fragment fragment = new page_a3();
		 	  						Bundle args = new Bundle();
		 	  						args.putString("width", width+"");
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
		 	  						
		 	  						fragment.setArguments(args);
		 	  						transaction.replace(R.id.frame_container, fragment);
		 	  						transaction.commit();
		 		    	        return true;
		 		    	      }
		 		    	     }
		 		    	     return result;
		 		    }

		 		});
		 
		return rootView;
	}
	
	/**
	 * Posts std_id, lesson_title and lesson_action to lesson.php; the reply is handled in the
	 * callback after this method returns. With "all", each returned title is added to a fresh
	 * lesson list. With "chk", each matching lesson sets the video, page and home values and loads
	 * the page.
	 */
	public void getLesson(String std_id,String lesson_title,String lesson_action){
		// Only "all" replaces lessonList. A "chk" call adds nothing to it, so the spinner items
		// stay as the last "all" reply left them.
		if(lesson_action.equalsIgnoreCase("all"))
		  lessonList = new ArrayList<MyItem>();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		
		params.put("std_id",std_id);
		params.put("lesson_title",lesson_title);
		params.put("lesson_action",lesson_action);
		client.post("http://"+(new dates().getServer()).trim()+"/brc/lesson.php", params ,new AsyncHttpResponseHandler() {
		    @Override
		    public void onSuccess(String response) {
		    	// Returns without touching views once the fragment is detached, for example after
		    	// the standards listener replaced it.
		    	if(getActivity()==null) return;
		    	try {
		    		JSONArray arr = new JSONArray(response);
		    		// An empty array changes nothing, not even lessonAction, so the spinner and
		    		// page stay as they were.
		    		if(arr.length()!=0){
		    		
		    		lessonAction="";
		    		for(int i=0; i<arr.length();i++){
		    			JSONObject obj = (JSONObject)arr.get(i); 
		    			// Each item is judged on its own. An item whose msg is not "sr" shows a
		    			// not-found toast, so a reply with several such items shows several
		    			// toasts.
		    			if(obj.get("msg").toString().equalsIgnoreCase("sr")){
		    				lessonAction = obj.get("lesson_action").toString().trim();
		    				if(obj.get("lesson_action").toString().trim().equalsIgnoreCase("all"))
		    				  lessonList.add(new MyItem(new dates().getProper(obj.get("lesson_title").toString())));
		    				else{
		    				  // If several "sr" items come back in "chk" mode, each one reloads
		    				  // the page and the last one's values remain.
		    				  videoUrl = obj.get("lesson_video").toString();
		    				  pageUrl = obj.get("lesson_page").toString();
		    				  homeId = obj.get("lesson_homeid").toString();
		    				  webViews(pageUrl);
		    				}
		    		
		    			}else{
		    				Toast.makeText(getActivity().getApplicationContext(),"Requested resource not found. Try again....!", Toast.LENGTH_LONG).show();
		    			}
		    		}
		    		// lessonAction holds the value from this reply's last "sr" item. The lesson spinner is
		    		// rebuilt only when that value is "all", so a "chk" reply leaves the current
		    		// list and selection alone.
		    		if(lessonAction.trim().equalsIgnoreCase("all")){
		    		  	  lessonAdapter = new MyAdapter(getActivity(), lessonList);
		    		  	  spinnerLesson.setAdapter(lessonAdapter);
		    		}
		    		
		    		}
		    		
		    	} catch (JSONException e) {
					// A reply that is not a JSON array, or an item lacking one of the keys read
					// above, lands here and shows the connectivity message.
					e.printStackTrace();
					Toast.makeText(getActivity().getApplicationContext(),"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]", Toast.LENGTH_LONG).show();
				}
		        
		    }
		    @Override
		    public void onFailure(int statusCode, Throwable error, String content) {
		     if(getActivity()==null) return;
		    	
		     // Only 404 and 500 get their own message. Any other status, including a failure with
		     // no HTTP response, gets the connectivity message.
		     if(statusCode == 404){
		    	 Toast.makeText(getActivity().getApplicationContext(),"Requested resource not found", Toast.LENGTH_LONG).show();
		     }
		     else if(statusCode == 500){
		    	 Toast.makeText(getActivity().getApplicationContext(),"Something went wrong at server end", Toast.LENGTH_LONG).show();
		     }
		     else{
		    	 Toast.makeText(getActivity().getApplicationContext(),"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]", Toast.LENGTH_LONG).show();
		     }
		    }

		   });
	}
	
	/**
	 * Posts std_id and std_action to std.php while the progress dialog blocks the screen, then
	 * rebuilds the standards list from each "sr" item's std_desc. It attaches a new adapter and
	 * preselects an entry. std_id is either a comma-separated list of standard numbers sent with
	 * "all", or the registered standard sent with "chk".
	 */
	public void getStd(String std_id,String std_action){
		// stdList is recreated on every call, before the request, so a second call discards the
		// first call's entries even if its own reply fails.
		stdList = new ArrayList<MyItem>();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("std_id",std_id);
		params.put("std_action",std_action);
		progressDialog.show();
		client.post("http://"+(new dates().getServer()).trim()+"/brc/std.php", params ,new AsyncHttpResponseHandler() {
		    @Override
		    public void onSuccess(String response) {
		    	if(getActivity()==null) return;
		    	
		    	try {
		    		// The dialog is dismissed before parsing, so a malformed reply does not leave
		    		// the screen blocked.
		    		progressDialog.dismiss();
		    		JSONArray arr = new JSONArray(response);
		    		if(arr.length()!=0){
		    		
		    		for(int i=0; i<arr.length();i++){
		    			JSONObject obj = (JSONObject)arr.get(i); 
		    			if(obj.get("msg").toString().equalsIgnoreCase("sr")){
		    				stdList.add(new MyItem(obj.get("std_desc").toString()));
		    			}else{
		    				Toast.makeText(getActivity().getApplicationContext(),"Requested resource not found. Try agin....!", Toast.LENGTH_LONG).show();
		    			}
		    		}
		    		// sel comes from this fragment's own arguments. A label not listed below
		    		// leaves grade at its current value.
		    		String sel = getArguments().getString("sel"); 
		    		// map the selected standard to its position in the list
		    		if(sel.trim().equalsIgnoreCase("KG")){grade=0;}
		    		else if(sel.trim().equalsIgnoreCase("1st Std")){grade=1;}
		    		else if(sel.trim().equalsIgnoreCase("2nd Std")){grade=2;}
		    		else if(sel.trim().equalsIgnoreCase("3rd Std")){grade=3;}
		    		else if(sel.trim().equalsIgnoreCase("4th Std")){grade=4;}
		    		else if(sel.trim().equalsIgnoreCase("5th Std")){grade=5;}
		    		else if(sel.trim().equalsIgnoreCase("6th Std")){grade=6;}
		    		else if(sel.trim().equalsIgnoreCase("7th Std")){grade=7;}
		    		else if(sel.trim().equalsIgnoreCase("8th Std")){grade=8;}
		    		else if(sel.trim().equalsIgnoreCase("9th Std")){grade=9;}
		    		else if(sel.trim().equalsIgnoreCase("10th Std")){grade=10;}
		    		else if(sel.trim().equalsIgnoreCase("11th Std")){grade=11;}
		    		else if(sel.trim().equalsIgnoreCase("12th Std")){grade=12;}
		    		// A new adapter is attached on each reply, and the chosen position is then
		    		// applied to it.
		    		stdAdapter = new MyAdapter(getActivity(), stdList);
		    		spinnerStd.setAdapter(stdAdapter);
		    		
		    		// CT and PS always select the first entry. Other menus select position grade:
		    		// sel "4th Std" gives grade 4 and the fifth entry, which is that standard only
		    		// when the server lists KG first and the rest in order.
		    		if(menu.trim().equalsIgnoreCase("PS") || menu.trim().equalsIgnoreCase("CT")){
		    			spinnerStd.setSelection(0);
		    		}else{
		    		  spinnerStd.setSelection(grade);
		    		}
		    		}
		    		
		    	} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getActivity().getApplicationContext(),"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]", Toast.LENGTH_LONG).show();
				}
		        
		    }
		    @Override
		    public void onFailure(int statusCode, Throwable error, String content) {
		    	if(getActivity()==null) return;
		    	// Dismissing here as well as in onSuccess closes the dialog on both reply paths
		    	// that pass the attachment check.
		    	progressDialog.dismiss();
		     if(statusCode == 404){
		    	 Toast.makeText(getActivity().getApplicationContext(),"Requested resource not found", Toast.LENGTH_LONG).show();
		     }
		     else if(statusCode == 500){
		    	 Toast.makeText(getActivity().getApplicationContext(),"Something went wrong at server end", Toast.LENGTH_LONG).show();
		     }
		     else{
		    	 Toast.makeText(getActivity().getApplicationContext(),"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]", Toast.LENGTH_LONG).show();
		     }
		    }

		});
	}
	
	/**
	 * Loads the inline /s/ variant of a lesson page from the folder named by the current grade;
	 * grade 3 and file f give /brc/3/s/f on the host from getServer. JavaScript is enabled on each
	 * call before loading.
	 */
	public void webViews(String filePath){
			webview.getSettings().setJavaScriptEnabled(true);
			webview.loadUrl("http://"+(new dates().getServer()).trim()+"/brc/" + grade + "/s/" + filePath);
	}
	
	
	
		
}
