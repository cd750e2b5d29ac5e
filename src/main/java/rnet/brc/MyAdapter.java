/*
 * Adapts a list of MyItem objects for a spinner, drawing each as one spinner_row that shows the
 * item's item field. The closed spinner and its drop-down list use the same row code.
 */
package rnet.brc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Spinner adapter whose items are MyItem objects, each shown by its text in spinner_row.
 */
public class MyAdapter extends ArrayAdapter<MyItem> {

	public MyAdapter(Context context, ArrayList<MyItem> items) {
		super(context, R.layout.spinner_row, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, because every row has the same layout. Only its text is
		// replaced.
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.spinner_row, parent, false);
		((TextView) row.findViewById(R.id.txtspItem)).setText(getItem(position).item);
		return row;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}
}
