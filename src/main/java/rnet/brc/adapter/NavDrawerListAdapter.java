/*
 * Turns the drawer's NavDrawerItem list, stored as passed in, into rows. Each item gets one of
 * three layouts: the profile header, a separator line, or a plain title.
 */
package rnet.brc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import rnet.brc.R;

/**
 * Shows the drawer's rows: the profile header, "line" separators and plain titles.
 */
public class NavDrawerListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<NavDrawerItem> navDrawerItems;

	public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NavDrawerItem item = navDrawerItems.get(position);
		LayoutInflater inflater = LayoutInflater.from(context);
		View row;
		// Type is checked before title, so a profile item titled "line" still gets the header.
		// convertView is ignored and a fresh row is inflated every time, so a row of one layout is
		// never reused for another kind.
		if (item.getType().equals("profile")) {
			row = inflater.inflate(R.layout.drawer_list_profile, parent, false);
			((TextView) row.findViewById(R.id.txtUserName)).setText(item.getTitle());
			((TextView) row.findViewById(R.id.txtUserEmail)).setText(item.getEmail());
		} else if (item.getTitle().equals("line")) {
			row = inflater.inflate(R.layout.drawer_list_line, parent, false);
		} else {
			row = inflater.inflate(R.layout.drawer_list_item, parent, false);
			((TextView) row.findViewById(R.id.title)).setText(item.getTitle());
		}
		return row;
	}
}
