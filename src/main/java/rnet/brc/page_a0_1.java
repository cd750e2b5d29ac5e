/*
 * Takes a code typed into etxtOTP and leads to page_a1. The Verify button moves straight to
 * page_a1 with only width and menu. syncSQLiteMySQLDB posts the code to school.php and, on a
 * matching reply, opens page_a1 with the school_id and school_name the server returns.
 * syncSQLiteMySQLDB shows prgDialog at once, so the dialog has to exist before that call. The back
 * key returns to page_a0 in its unregistered state.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class page_a0_1 extends Fragment 
{
	Button btn1;
	LinearLayout lrmain;
	int width;
	EditText etxtOTP;
	ProgressDialog prgDialog;
	String menu="";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		width=Integer.parseInt(getArguments().getString("width"));
		menu=getArguments().getString("menu");
		View rootView = inflater.inflate(R.layout.activity_login_verify, container, false);
		etxtOTP=(EditText) rootView.findViewById(R.id.etxtOTP);
		btn1=(Button) rootView.findViewById(R.id.btnVerify);
		btn1.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Only width and menu are forwarded here, so page_a1 gets no school_id or
				// school_name on this path.
				FragmentTransaction t = getFragmentManager().beginTransaction();
				Fragment mFrag = new page_a1();
				Bundle args=new Bundle();
				args.putString("width", width+"");
				args.putString("menu", menu);
				mFrag.setArguments(args);
				t.replace(R.id.frame_container, mFrag);
				t.commit();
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
					FragmentTransaction t = getFragmentManager().beginTransaction();
					Fragment mFrag = new page_a0();                                                                                     
					Bundle args=new Bundle();
					args.putString("width", width+"");
					// reg_id "n" makes page_a0 skip the registration keys and enables all four of
					// its buttons.
					args.putString("reg_id", "n");
					mFrag.setArguments(args);
					t.replace(R.id.frame_container, mFrag);
					t.commit();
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
		// The typed text is sent untrimmed as school_code, with action chkcode; the host comes
		// from dates().getServer() with surrounding spaces removed.
		params.put("school_code", etxtOTP.getText().toString());
		params.put("school_action", "chkcode");
		prgDialog.show();
		client.post("http://"+new dates().getServer().trim()+"/brc/school.php",params ,new AsyncHttpResponseHandler() 
		{
			@Override
			public void onSuccess(String response) 
			{
				// A reply that arrives after the fragment has left its activity is dropped here,
				// and the dialog is not dismissed on this path.
				if(getActivity()==null) return;
				try 
				{
					JSONArray arr = new JSONArray(response);
					// An empty array shows no message and only dismisses the dialog.
					if(arr.length()!= 0)
					{
						// Each object in the array is handled in turn, so a reply with several
						// objects can show several toasts or start several transactions.
						for (int i = 0; i < arr.length(); i++)
						{
							JSONObject obj = (JSONObject)arr.get(i);
							// msg "nu" shows the already-used toast, "au" opens page_a1 with the
							// school fields from the same object, and any other value shows a
							// not-found toast; all comparisons ignore case.
							if(obj.get("msg").toString().equalsIgnoreCase("nu"))
							{
								Toast.makeText(getActivity().getApplicationContext(), "Already use this code.", Toast.LENGTH_LONG).show();
							}
							else if(obj.get("msg").toString().equalsIgnoreCase("au"))
							{
								FragmentTransaction t = getFragmentManager().beginTransaction();
								Fragment mFrag = new page_a1();
								Bundle args=new Bundle();
								args.putString("width", width+"");
								args.putString("menu", menu);
								args.putString("school_id",obj.get("school_id").toString());
								args.putString("school_name", obj.get("school_name").toString());
								mFrag.setArguments(args);
								t.replace(R.id.frame_container, mFrag);
								t.commit();
								Toast.makeText(getActivity().getApplicationContext(), "Welcome to BRC Registration Page.", Toast.LENGTH_LONG).show();
							}
							else 
							{
								Toast.makeText(getActivity().getApplicationContext(), "Requested resource not found. Try agin....!", Toast.LENGTH_LONG).show();
							}
						}
					}
					// Dismissal comes after the loop. A missing key makes obj.get throw
					// JSONException, which lands in the catch and still dismisses the dialog.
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
				 if(getActivity()==null) return;
				 prgDialog.dismiss();
				 // 404 and 500 get their own messages; any other status, including a failed
				 // connection, gets the generic connectivity message.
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
					 Toast.makeText( getActivity().getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]",Toast.LENGTH_LONG).show();
				 }
			}
		});
	}
}
