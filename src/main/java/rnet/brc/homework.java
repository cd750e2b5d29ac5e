/*
 * Shows one homework multiple-choice question inside a fragment. onCreateView reads width, k,
 * menu, sel and hid from its arguments and binds the views, then getHome posts hid to the server's
 * homework.php and fills the question and options from the JSON reply. A progress dialog is shown
 * before the request and dismissed after a handled reply, a parse error or a failure. Pressing
 * back replaces this fragment with page_a42 in frame_container, passing the arguments along with
 * width, sel and menu rewritten.
 */
package rnet.brc;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class homework extends Fragment {
	TextView txtQns,txt1,txt2;
	ProgressDialog prgDialog;
	RadioButton rad1,rad2,rad3,rad4;
	/**
	 * These fields hold copies of the fragment's arguments so the back-key handler can pass them
	 * on to page_a42.
	 */
	int width;
	String menu="";
	String sel="";
	int k=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		// Both values arrive as strings, so a missing or non-numeric width or k throws
		// NumberFormatException here and no view is returned.
		width=Integer.parseInt(getArguments().getString("width"));
		k=Integer.parseInt(getArguments().getString("k"));
	  	View rootView = inflater.inflate(R.layout.homework, container, false);
	  	k++;
	 	menu=getArguments().getString("menu");
	  	sel=getArguments().getString("sel");
	  	rad1=(RadioButton)rootView.findViewById(R.id.rad1);
	  	rad2=(RadioButton)rootView.findViewById(R.id.rad2);
	  	rad3=(RadioButton)rootView.findViewById(R.id.rad3);
	  	rad4=(RadioButton)rootView.findViewById(R.id.rad4);
	  	txtQns=(TextView)rootView.findViewById(R.id.txtqns);
	  	txt1=(TextView)rootView.findViewById(R.id.TextView01);
	  	txt2=(TextView)rootView.findViewById(R.id.TextView02);
	  	// The dialog must exist before getHome runs, since getHome shows it right away.
	  	prgDialog = new ProgressDialog(getActivity());
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);
        getHome(getArguments().getString("hid"));
	  	// The root view takes focus, including in touch mode, so the key listener below receives
	  	// the back key.
	  	rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener( new View.OnKeyListener()
        { 
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // The listener reacts only on ACTION_UP, so one press, which sends both a down and
                // an up event, triggers a single swap.
                if( KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_UP )
                {
                	Fragment mFrag = null;	
       				FragmentTransaction t = getFragmentManager().beginTransaction();
       				mFrag = new page_a42();
       				// Copying the original arguments keeps hid and the other keys for page_a42,
       				// then width, sel and menu are overwritten with this fragment's values; width
       				// goes back as text, so 720 becomes "720".
       				Bundle args = new Bundle(getArguments());
       	  			args.putString("width",width+""); 	
       	  			args.putString("sel",sel); 
       	  			args.putString("menu",menu); 
       	  			mFrag.setArguments(args);
       				t.replace(R.id.frame_container, mFrag);
       				t.commit();
       				return true;
                }
                return false;
            }
        });
	  	return rootView;
	}
		 
	/**
	 * Sends hid as a POST parameter and fills the views asynchronously from the reply, keeping the
	 * progress dialog up until the callback ends.
	 */
	public void getHome(String strhid){
	    AsyncHttpClient client = new AsyncHttpClient();
	    RequestParams params = new RequestParams();
	    params.put("hid", strhid);
	    prgDialog.show();
	    client.post("http://"+new dates().getServer().trim()+"/brc/homework.php",params ,new AsyncHttpResponseHandler() {
	    @Override	
	    public void onSuccess(String response) {
	    	// The reply can arrive after the fragment has been detached, and the early return
	    	// avoids using a null activity for toasts or views.
	    	if(getActivity()==null) return;
	    	try {
    			JSONArray arr = new JSONArray(response);
				// An empty array changes no view and only dismisses the dialog.
				if(arr.length()!=0)
				{
					for (int i = 0; i < arr.length(); i++) 
				    {
				    	JSONObject obj = (JSONObject)arr.get(i);   	
				    	// Each element is checked on its own. Every element whose msg is sr fills
				    	// the same views, so the last one wins, and every other element raises its
				    	// own toast.
				    	if (obj.get("msg").toString().equalsIgnoreCase("sr")) 
				    	{
				    		txtQns.setText("   "+obj.get("qns").toString());
				    		rad1.setText("   "+obj.get("opt1").toString());
				    		rad2.setText("   "+obj.get("opt2").toString());
				    		// Options 3 and 4 are optional: blank or whitespace-only text hides
				    		// the radio button and its paired label, and INVISIBLE keeps their
				    		// space so the rows do not shift.
				    		if(obj.get("opt3").toString().trim().length()>0)
               		  		{
				    			rad3.setText("   "+obj.get("opt3").toString());
				    			rad3.setVisibility(View.VISIBLE);
				    			txt1.setVisibility(View.VISIBLE);
               		  		}
               		  		else
               		  		{
               		  			rad3.setVisibility(View.INVISIBLE);
               		  			txt1.setVisibility(View.INVISIBLE);
               		  		}
               		  		if(obj.get("opt4").toString().trim().length()>0)
               		  		{
               		  			rad4.setText("   "+obj.get("opt4").toString());
               		  			rad4.setVisibility(View.VISIBLE);
               		  			txt2.setVisibility(View.VISIBLE);
               		  		}
               		  		else
               		  		{
               		  			rad4.setVisibility(View.INVISIBLE);
               		  			txt2.setVisibility(View.INVISIBLE);
               		  		}
				    	}
					    else {
					    	Toast.makeText(getActivity().getApplicationContext(), "Requested resource not found. Try agin....!", Toast.LENGTH_LONG).show();
					    }
				    }
				  }
				  prgDialog.dismiss();
	    	} catch (JSONException e) {
		       e.printStackTrace();
		       Toast.makeText(getActivity().getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]", Toast.LENGTH_LONG).show();
		       prgDialog.dismiss();
		     }
	    }
	    @Override 
	    public void onFailure(int statusCode, Throwable error, String content) {
	       // Without an attached activity, the handler returns before dismissing the dialog or
	       // toasting.
	       if(getActivity()==null) return;
	       prgDialog.dismiss();
	       // Codes 404 and 500 get their own messages; any other status code gets the generic
	       // connectivity message.
	       if(statusCode == 404){
	              Toast.makeText(getActivity().getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
	       }
	       else if(statusCode == 500){
	              Toast.makeText(getActivity().getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
	       }
	       else {
	              Toast.makeText(getActivity().getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]", Toast.LENGTH_LONG).show();
	       }
	    }
	 });
}
	
}
