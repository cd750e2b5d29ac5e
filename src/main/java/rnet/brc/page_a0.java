/*
 * Shows a square panel of four buttons and sends each tap to a next fragment in frame_container.
 * The panel size comes from the screen width passed in the arguments. onCreateView reads the
 * arguments once. When reg_id is "n" (trimmed, any case), all four buttons open page_a2 with
 * different menu codes; otherwise only the first button reacts, opening page_a3 with the stored
 * registration fields. The back key closes the hosting activity.
 */
package rnet.brc;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class page_a0 extends Fragment
{
	LinearLayout lrmain;
	int width;
	/**
	 * Registration details copied from the arguments; each keeps its "" default when reg_id is
	 * "n", because only the other branch overwrites them.
	 */
	String reg_id="",school_id="",school_name="",reg_name="",reg_email="",reg_mobno="",menu="",reg_std="",reg_sec="",reg_dept="",reg_status="";
	MainActivity activity;
	Button btn1,btn2,btn3,btn4;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		// width arrives as a decimal string; a missing or non-numeric value makes parseInt throw
		// NumberFormatException before the view is inflated.
		width=Integer.parseInt(getArguments().getString("width"));
		View rootView = inflater.inflate(R.layout.page_a0, container, false);
		reg_id= getArguments().getString("reg_id");
		// "n" marks the unregistered path; the registration keys are read only on the other path.
		if(!reg_id.trim().equalsIgnoreCase("n"))
		{
			menu= getArguments().getString("menu");
			school_id= getArguments().getString("school_id");
			school_name= getArguments().getString("school_name");
			reg_name= getArguments().getString("reg_name");
			reg_email= getArguments().getString("reg_email");
			reg_mobno= getArguments().getString("reg_mobno");
			reg_std= getArguments().getString("reg_std");
			reg_sec= getArguments().getString("reg_sec");
			reg_dept= getArguments().getString("reg_dept");
			reg_status= getArguments().getString("reg_status");
		}
		lrmain=(LinearLayout) rootView.findViewById(R.id.lrmain);
		btn1=(Button) rootView.findViewById(R.id.btnmain1);
		btn2=(Button) rootView.findViewById(R.id.btnmain2);
		btn3=(Button) rootView.findViewById(R.id.btnmain3);
		btn4=(Button) rootView.findViewById(R.id.btnmain4);
		ViewGroup.LayoutParams params =lrmain.getLayoutParams();
		// Makes the panel square and 80 px narrower than the given width, e.g. width 720 gives a
		// 640 x 640 panel.
		params.height=width-80;
		params.width =width-80;
		lrmain.setLayoutParams(params);
		btn1.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				FragmentTransaction t = getFragmentManager().beginTransaction();
				Fragment mFrag = null;
				Bundle args=new Bundle();
				// Unregistered users go to page_a2 with menu "SH"; registered users go to page_a3
				// with every stored field plus reg_studname, which is read from this fragment's
				// arguments at click time rather than kept in a field.
				if(reg_id.trim().equalsIgnoreCase("n"))
				{
					mFrag = new page_a2();
					
				}
				else
				{
					mFrag = new page_a3();
					args.putString("reg_id", reg_id);
					args.putString("school_id", school_id);
					args.putString("school_name", school_name);
					args.putString("reg_name", reg_name);
					args.putString("reg_email", reg_email);
					args.putString("reg_mobno", reg_mobno);
					args.putString("reg_std", reg_std);
					args.putString("reg_sec", reg_sec);
					args.putString("reg_dept", reg_dept);
					args.putString("reg_status", reg_status);
					args.putString("reg_studname", getArguments().getString("reg_studname"));
				}
				args.putString("width", width+"");
				args.putString("menu", reg_id.trim().equalsIgnoreCase("n") ? "SH" : menu);
				// reg_st is "n" whichever target is chosen.
				args.putString("reg_st", "n");
				mFrag.setArguments(args);
				t.replace(R.id.frame_container, mFrag);
				t.commit();
			}
		});
		btn2.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Buttons two to four act only on the unregistered path, so with any other reg_id
				// a tap does nothing; the three differ only in the menu code: CT, PS or PT.
				if(reg_id.trim().equalsIgnoreCase("n"))
				{
					FragmentTransaction t = getFragmentManager().beginTransaction();
					Fragment mFrag = new page_a2();
					Bundle args=new Bundle();
					args.putString("width", width+"");
					args.putString("reg_st", "n");
					args.putString("menu", "CT");
					mFrag.setArguments(args);
					t.replace(R.id.frame_container, mFrag);
					t.commit();
				}
			}
		});
		btn3.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if(reg_id.trim().equalsIgnoreCase("n"))
				{
					FragmentTransaction t = getFragmentManager().beginTransaction();
					Fragment mFrag = new page_a2();
					Bundle args=new Bundle();
					args.putString("width", width+"");
					args.putString("menu", "PS");
					args.putString("reg_st", "n");
					mFrag.setArguments(args);
					t.replace(R.id.frame_container, mFrag);
					t.commit();
				}
			}
		});
		btn4.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if(reg_id.trim().equalsIgnoreCase("n"))
				{
					FragmentTransaction t = getFragmentManager().beginTransaction();
					Fragment mFrag = new page_a2();
					Bundle args=new Bundle();
					args.putString("width", width+"");
					args.putString("menu", "PT");
					args.putString("reg_st", "n");
					mFrag.setArguments(args);
					t.replace(R.id.frame_container, mFrag);
					t.commit();
				}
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
				// Reacts on key release only, so the down event is left unconsumed. Finishing the
				// activity leaves the screen outright, since none of these transactions is added
				// to a back stack.
				if ((KeyEvent.KEYCODE_BACK == keyCode) && (event.getAction() == KeyEvent.ACTION_UP))
				{
					getActivity().finish();
					back=true;
				}
				return back;
			}
		});
		return rootView;
    }
}
