/*
 * Lets a user add houses to a school and then move on. Each Verify tap creates a fresh progress
 * dialog and calls syncSQLiteMySQLDB. That method posts the typed name to house.php under the
 * school_id from the arguments, appends accepted names to list and rebinds the ListView to it.
 * Next opens page_a3 with all incoming arguments, while the back key goes to page_a2 only once the
 * list shows at least three houses.
 */
package rnet.brc;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class page_a0_2 extends Fragment
{
	String school_id="",school_name="",menu="";
	Button btn1,btn2;
	LinearLayout lrmain;
	int width;
	EditText etxtHname;
	ListView listHouse;
	/**
	 * Houses accepted during this fragment instance's life; the list starts empty and is filled
	 * only from server replies, so houses added by an earlier instance are not loaded here.
	 */
	List<String> list=new ArrayList<String>();
	ProgressDialog prgDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		width=Integer.parseInt(getArguments().getString("width"));
		View rootView = inflater.inflate(R.layout.activity_house_details, container, false);
		menu=getArguments().getString("menu");
		school_id=getArguments().getString("school_id");
		etxtHname=(EditText) rootView.findViewById(R.id.etxtHname);
		btn1=(Button) rootView.findViewById(R.id.btnVerify);
		btn2=(Button) rootView.findViewById(R.id.btnNext);
		listHouse=(ListView) rootView.findViewById(R.id.ListHouse);
		
		btn2.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				FragmentTransaction t = getFragmentManager().beginTransaction();
				Fragment mFrag = new page_a3();
				// Copying getArguments keeps school_id, school_name and every other incoming key
				// for page_a3, with width and menu written over the copied values.
				Bundle args=new Bundle(getArguments());
				args.putString("width", width+"");
				args.putString("menu", menu);
				mFrag.setArguments(args);
				t.replace(R.id.frame_container, mFrag);
				t.commit();
			}
		});
		btn1.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// A new dialog is built on each tap before syncSQLiteMySQLDB runs, because that
				// method shows prgDialog straight away.
				prgDialog = new ProgressDialog(getActivity());
				prgDialog.setMessage("Please wait...");
				syncSQLiteMySQLDB();
			}
		});
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener(new OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean back=false;
				if ((KeyEvent.KEYCODE_BACK == keyCode) && (event.getAction() == KeyEvent.ACTION_UP))
				{
					// getCount() > 2 means three or more rows, so with two houses the toast
					// appears and the screen stays. The event is consumed either way, so the back
					// key cannot leave this screen before three houses exist.
					if(listHouse.getCount()>2)
					{
						FragmentTransaction t = getFragmentManager().beginTransaction();
						Fragment mFrag = new page_a2();                                                                                     
						Bundle args=new Bundle();
						args.putString("width", width+"");
						args.putString("menu", menu);
						// wel "y" is passed only on this route to page_a2.
						args.putString("wel", "y");
						mFrag.setArguments(args);
						t.replace(R.id.frame_container, mFrag);
						t.commit();
					}
					else
					{
						Toast.makeText(getActivity().getApplicationContext(),"Minimum Three house required", Toast.LENGTH_LONG).show();
					}
					back=true;
				}
				return back;
			}
		});
		return rootView;
    }
	public void syncSQLiteMySQLDB()
	{
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("school_id",school_id);
		// Each new house is sent with score "0" and action add; the name goes as typed, so an
		// empty field is still posted.
		params.put("house_score","0");
		params.put("house_action", "add");
		params.put("house_name", etxtHname.getText().toString());
		prgDialog.show();
		client.post("http://"+new dates().getServer().trim()+"/brc/house.php",params ,new AsyncHttpResponseHandler() 
		{
			@Override
			public void onSuccess(String response) 
			{
				if(getActivity()==null) return;
				try 
				{
					JSONArray arr = new JSONArray(response);
					if(arr.length()!= 0)
					{
						for (int i = 0; i < arr.length(); i++)
						{
							JSONObject obj = (JSONObject)arr.get(i);
							// msg "fh" shows the maximum-four toast and "ap" the already-used
							// toast. "sr" appends the returned house_name, not the typed text, to
							// list; anything else shows not-found.
							if(obj.get("msg").toString().equalsIgnoreCase("fh"))
							{
								Toast.makeText(getActivity().getApplicationContext(), "Maximum house are four .", Toast.LENGTH_LONG).show();
							}
							else if(obj.get("msg").toString().equalsIgnoreCase("ap"))
							{
								Toast.makeText(getActivity().getApplicationContext(), "Already use this house.", Toast.LENGTH_LONG).show();
							}
							else if(obj.get("msg").toString().equalsIgnoreCase("sr"))
							{
								list.add(obj.get("house_name").toString());
								Toast.makeText(getActivity().getApplicationContext(), "Your data successfully saved. Your login details are send to your mail ID", Toast.LENGTH_LONG).show();
							}
							else
							{
								Toast.makeText(getActivity().getApplicationContext(), "Requested resource not found. Try agin....!", Toast.LENGTH_LONG).show();
							}
						}
						// The adapter is rebuilt from the whole list after every non-empty reply,
						// even when nothing was added, so the ListView mirrors list.
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,list);
						listHouse.setAdapter(adapter);
					}
					// A missing msg or house_name throws JSONException, and the catch dismisses
					// the dialog instead of this line.
					prgDialog.dismiss();
				} 
				catch (JSONException e)
				{
					e.printStackTrace();
					Toast.makeText(getActivity().getApplicationContext(),"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]", Toast.LENGTH_LONG).show();
					prgDialog.dismiss();
				}
			}
			@Override
			public void onFailure(int statusCode, Throwable error,String content) 
			{
				 // If the fragment has left its activity, the callback returns without dismissing
				 // the dialog.
				 if(getActivity()==null) return;
				 prgDialog.dismiss();
				 // 404 and 500 have their own messages; every other status gets the generic
				 // connectivity message.
				 if(statusCode == 404)
				 {
					 Toast.makeText(getActivity().getApplicationContext(),"Requested resource not found", Toast.LENGTH_LONG).show();
				 }
				 else if(statusCode == 500)
				 {
					 Toast.makeText(getActivity().getApplicationContext(),"Something went wrong at server end", Toast.LENGTH_LONG).show();
				 }
				 else
				 {
					 Toast.makeText(getActivity().getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]",Toast.LENGTH_LONG).show();
				 }
			}
		});
	}
}
