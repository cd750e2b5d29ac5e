/*
 * Hosts a navigation drawer and, for each drawer entry, swaps in a content fragment, starts an
 * activity or shows a trial message. onCreate opens the local database and loads the first stored
 * user row into the fields below, or sets reg_id to "n" when there is none. It then builds the
 * drawer from that user and a string array, sets up the action bar logo and drawer toggle, and
 * shows position 0. displayView reads those fields to decide what to show, so they are loaded
 * before any drawer click. The database helper stays open until onDestroy.
 */
package rnet.brc;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.belsalin.sqlite.DBController;

import java.util.ArrayList;

import rnet.brc.adapter.NavDrawerItem;
import rnet.brc.adapter.NavDrawerListAdapter;

public class MainActivity extends Activity {
 
	/**
	 * Screen width in pixels, passed to fragments as a string under "width".
	 */
	int width=0;
	DBController dbHelp;//class for sqlite database
	/**
	 * "n" means no stored user; onCreate sets it when the table is empty.
	 */
	String reg_id="";//Registration ID
	String school_id="";//School ID 
	String reg_studname="";//Student name,if parent login
	String school_name="";//school name
	String reg_name="";//Student/Teacher name
	String reg_email="";//Student/Teacher email
	String reg_mobno="";//Student/Teacher mobile no
	/**
	 * Filled from the reg_type column (index 1); displayView compares it with "SH" and "PS".
	 */
	String menu="";//User Role
	String reg_std="";//Student/Teacher standard
	String reg_sec="";//Student/Teacher section
	String reg_dept="";//Student/Teacher designation
	/**
	 * For non-SH users, "n" here makes position 0 open the add-school page.
	 */
	String reg_status="";//Student/Teacher status
	// Declare Variables
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private String[] navMenuTitles;
    private NavDrawerListAdapter adapter; 
    
    /**
     * 17 rows: profile header at 0, menu or separator rows at 1 to 15, and a blank row at 16;
     * these list positions are what displayView receives.
     */
    private ArrayList<NavDrawerItem> navDrawerItems;
          
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Display display = getWindowManager().getDefaultDisplay();
	    width = display.getWidth();
	    /*Opening database*/
		dbHelp = new DBController(getApplicationContext(), "brc", null, 1);
		dbHelp.open();
		// A single space leaves the query unfiltered, so the first row of tbl_user, if any,
		// supplies the user.
		Cursor cr = dbHelp.chkUser(" ");
		if(cr.getCount()>0)
		{
			// Indexes follow the tbl_user column order, so index 1 (reg_type) lands in menu.
			reg_id = cr.getString(0).trim();
			menu=cr.getString(1).trim();
			school_id=cr.getString(2).trim();
			school_name=cr.getString(3).trim();
			reg_name=cr.getString(4);
			reg_email=cr.getString(5).trim();
			reg_mobno=cr.getString(6);
			reg_status=cr.getString(7);
			reg_std=cr.getString(8);
			reg_sec=cr.getString(9);
			reg_dept=cr.getString(10);
			reg_studname=cr.getString(11);
		}
		else
		{
			// Checked case-insensitively both for the drawer header and in displayView.
			reg_id = "n";
		}
		cr.close();
		mTitle = mDrawerTitle = getTitle();
         
        // load slide menu items
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);        
 
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        /**
         * Creating a Slider Menu
         * 
         **/
        navDrawerItems = new ArrayList<NavDrawerItem>();
        if(reg_id.trim().equalsIgnoreCase("n"))//If the User is not registered or logout 
        {
        	navDrawerItems.add(new NavDrawerItem("USER", "user@gmail.com","profile"));
        }
        else//if User logged in
        { 
            navDrawerItems.add(new NavDrawerItem(reg_name.toUpperCase(), reg_email.toLowerCase(),"profile"));
        }
      
        // i runs 0 to 14 and fills positions 1 to 15; i equal to 4 or 9 (positions 5 and 10) adds
        // a "line" separator instead of a title, so navMenuTitles must hold at least 15 entries.
        for(int i=0;i<=14;i++)
          {
	        	if(i!=4 && i!=9)
	        	{
	        		navDrawerItems.add(new NavDrawerItem(navMenuTitles[i]));
		        }
	        	else
	        	{
	        		navDrawerItems.add(new NavDrawerItem("line"));
	        	}
          }
        // The blank row at position 16 falls to displayView's default case.
        navDrawerItems.add(new NavDrawerItem(""));
        mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
 
        adapter = new NavDrawerListAdapter(getApplicationContext(),navDrawerItems);
        mDrawerList.setAdapter(adapter);
        ActionBar actionBar = getActionBar();
        // OR-ing keeps the existing display options while enabling the custom logo view.
        actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);
        ImageView imageView = new ImageView(actionBar.getThemedContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(R.drawable.logo12);
        imageView.setAdjustViewBounds(true);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(90,30);
        imageView.setLayoutParams(parms);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT| Gravity.CENTER_VERTICAL );
        layoutParams.rightMargin = 10;
        imageView.setLayoutParams(layoutParams);
        actionBar.setCustomView(imageView);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(false); 
        // A transparent icon hides the app icon while the home button stays enabled for the drawer
        // toggle.
        getActionBar().setIcon(
                new ColorDrawable(getResources().getColor(
                        android.R.color.transparent)));
        // The same string serves as the open and the close description.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.ic_drawer, 
                R.string.app_name, 
                R.string.app_name 
        ){
            public void onDrawerClosed(View view) {
                // Makes onPrepareOptionsMenu run again whenever the drawer opens or closes.
                invalidateOptionsMenu(); 
            }
 
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu(); 
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle); 
 
        // On recreation the framework restores the shown fragment, so position 0 is displayed only
        // on a fresh start.
        if (savedInstanceState == null) {
            // on first time display view for first nav item
            displayView(0);
        }
    }
      /**
     * Slide menu item click listener
     * 
     **/
    private class SlideMenuClickListener implements
            ListView.OnItemClickListener {
        /**
         * The position counts the header row, so tapping the profile header passes 0.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // display view for selected nav drawer item
            displayView(position);
        }
    }
 
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    /**
     * The toggle gets the first chance at each item, so a home button press opens or closes the
     * drawer before any other item is checked.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {   
        
        // Activate the navigation drawer toggle
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Handle action buttons
        switch(item.getItemId()) {
        // This item is consumed with no further action.
        case R.id.btnmain1:
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
 
    /***
     * Called when invalidateOptionsMenu() is triggered
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mDrawerLayout.isDrawerOpen(mDrawerList);
        return super.onPrepareOptionsMenu(menu);
    }
     
    /**
     * Diplaying fragment view for selected nav drawer list item
     * 
     */
    public void displayView(int position) {
    	
    	
    	// Only positions 0 and 15 set a fragment; other positions start an activity, show a toast
    	// or do nothing, and then reach the logging branch at the end because fragment stays null.
    	Fragment fragment = null;
    	FragmentManager fragmentManager = getFragmentManager();
        Bundle args = new Bundle();
        switch (position) {
        case 0:
        	// For a registered user: menu "SH" gives page_a0 with the full profile; otherwise
        	// reg_status "n" gives page_a2; any other status gives page_a3 with the full profile.
        	if(!reg_id.trim().equalsIgnoreCase("n"))
	        {
		        if(menu.trim().equalsIgnoreCase("SH"))//For school 
		        {
			        fragment = new page_a0();//Home page
			        args.putString("width", String.valueOf(width));
			        args.putString("menu", menu);
			        args.putString("school_id", school_id);
					args.putString("school_name", school_name);
					args.putString("reg_id", reg_id);
					args.putString("reg_studname", reg_studname);
					args.putString("reg_pass", "");
					args.putString("reg_email",reg_email);
					args.putString("reg_mobno", reg_mobno);
					args.putString("reg_name", reg_name);
					args.putString("reg_std", reg_std);
					args.putString("reg_sec", reg_sec);
					args.putString("reg_dept", reg_dept);
					args.putString("reg_status", reg_status);
		        }
		        else if(reg_status.trim().equalsIgnoreCase("n"))//SH:school head,PS: Parent/Student // If no school added yet
		        {
		        	fragment = new page_a2();// for adding school
					args.putString("width", String.valueOf(width));
			        args.putString("menu", menu);
		        }
		        else//If parent/student or child added
		        {
		        	fragment = new page_a3();// for add/edit child
			        args.putString("width", String.valueOf(width));
			        args.putString("menu", menu);
			        args.putString("school_id", school_id);
					args.putString("school_name", school_name);
					args.putString("reg_id", reg_id);
					args.putString("reg_studname", reg_studname);
					args.putString("reg_pass", "");
					args.putString("reg_email",reg_email);
					args.putString("reg_mobno", reg_mobno);
					args.putString("reg_name", reg_name);
					args.putString("reg_std", reg_std);
					args.putString("reg_sec", reg_sec);
					args.putString("reg_dept", reg_dept);
					args.putString("reg_status", reg_status);
		        }
	        }
	        else
	        {
	        	// An unregistered user gets page_a0 with reg_id "N"; width is added below.
	        	fragment = new page_a0();// for registration/login/Sign in
				args.putString("reg_id", "N");
	        }
        break;
        case 2:
        	// "PS" users get Teacher_rating here and other roles page_tt, whereas position 4 gives
        	// Teacher_rating to non-PS roles only.
        	if(menu.trim().equalsIgnoreCase("PS"))//SH:school head,PS: Parent/Student
			{	        	
	        	Intent i1 = new Intent(MainActivity.this, Teacher_rating.class);
	        	startActivity(i1);
			}
			else
			{
	            Intent i = new Intent(MainActivity.this, page_tt.class);
	            startActivity(i);
			}
            break;
        case 1:
        	Toast.makeText(getApplicationContext(), "Applicable only after 30 day of free trial ",Toast.LENGTH_LONG).show();
        break;
        case 3:
			Toast.makeText(getApplicationContext(), "Applicable only after 30 day of free trial ",Toast.LENGTH_LONG).show();
            break;
        case 4:
        	
        	if(menu.trim().equalsIgnoreCase("PS"))//SH:school head,PS: Parent/Student
            {
            	Toast.makeText(getApplicationContext(), "Applicable only after 30 day of free trial ",Toast.LENGTH_LONG).show();
            }
            else
            {
            	Intent i1 = new Intent(MainActivity.this, Teacher_rating.class);
            	startActivity(i1);
            }
            
            break;
        case 5:
			Toast.makeText(getApplicationContext(), "Applicable only after 30 day of free trial ",Toast.LENGTH_LONG).show();
            break;
        case 6:
            Toast.makeText(getApplicationContext(), "Applicable only after 30 day of free trial ",Toast.LENGTH_LONG).show();
            break;
        case 7:
            Toast.makeText(getApplicationContext(), "Applicable only after 30 day of free trial ",Toast.LENGTH_LONG).show();
            break;
        case 8:
            Toast.makeText(getApplicationContext(), "Applicable only after 30 day of free trial ",Toast.LENGTH_LONG).show();
            break;
        case 9:
            Toast.makeText(getApplicationContext(), "Applicable only after 30 day of free trial ",Toast.LENGTH_LONG).show();
            break;
        case 10:
            Toast.makeText(getApplicationContext(), "Applicable only after 30 day of free trial ",Toast.LENGTH_LONG).show();
            break;   
        case 11:
            Toast.makeText(getApplicationContext(), "Applicable only after 30 day of free trial ",Toast.LENGTH_LONG).show();
            break; 
        case 12:
            Toast.makeText(getApplicationContext(), "Applicable only after 30 day of free trial ",Toast.LENGTH_LONG).show();
            break;
        case 13:
            Toast.makeText(getApplicationContext(), "Applicable only after 30 day of free trial ",Toast.LENGTH_LONG).show();
            break;
        case 14:
	        Intent i = new Intent(MainActivity.this, contact_activity.class);
	        // The started activity reads the page name from the "url" extra.
	        i.putExtra("url", "contact.html");
	        startActivity(i);
        	break;
        case 15:
        	// This changes only the stored reg_status; the in-memory reg_status keeps its old
        	// value until onCreate reloads it. For example, after this a non-SH user who
        	// relaunches sees page_a2 at position 0.
        	dbHelp.updateUser("n", reg_id);
        	fragment = new page_a2();// for adding school
			args.putString("width", String.valueOf(width));
	        args.putString("menu", menu);
        	break;
        default:
        	break;
        }
        if (fragment != null) {
        	// Adding width here covers every fragment, including the unregistered page_a0 case
        	// that skipped it above.
        	args.putString("width", String.valueOf(width));
            fragment.setArguments(args);
            fragmentManager.beginTransaction()
                    .replace(R.id.frame_container, fragment).commit();
            // update selected item and title, then close the drawer
            mDrawerList.setItemChecked(position, true);
            mDrawerList.setSelection(position);
            // navMenuTitles is indexed by list position, so position 15 needs the array to hold at
            // least 16 entries.
            setTitle(navMenuTitles[position]);
            mDrawerLayout.closeDrawer(mDrawerList);
        } else {
            // error in creating fragment
            Log.e("MainActivity", "Error in creating fragment");
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Each title is stored in mTitle and shown on the action bar.
        mTitle = title;
        getActionBar().setTitle(mTitle);
    }

    @Override
    protected void onDestroy() {
        // Releases the handle opened in onCreate.
        dbHelp.close();
        super.onDestroy();
    }
    
    /**
     * When using the ActionBarDrawerToggle, you must call it during
     * onPostCreate() and onConfigurationChanged()...
     */
 
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }
 
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The toggle must see configuration changes to keep its drawer indicator matched to the
        // new configuration.
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggls
        mDrawerToggle.onConfigurationChanged(newConfig);
    }
}
