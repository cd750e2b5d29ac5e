package rnet.brc;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;

import rnet.brc.adapter.NavDrawerItem;

/** The drawer and the home page for each stored state. */
public class MainActivityTest extends BrcTestBase {

	@Test
	public void startsSignedOutWithDrawerAndRolePage() {
		MainActivity activity = start();
		ListAdapter rows = ((ListView) activity.findViewById(R.id.list_slidermenu)).getAdapter();
		assertEquals(17, rows.getCount());
		NavDrawerItem header = (NavDrawerItem) rows.getItem(0);
		assertEquals("USER", header.getTitle());
		assertEquals("user@gmail.com", header.getEmail());
		assertEquals("line", ((NavDrawerItem) rows.getItem(5)).getTitle());
		assertEquals("line", ((NavDrawerItem) rows.getItem(10)).getTitle());
		assertEquals("Contact Us", ((NavDrawerItem) rows.getItem(14)).getTitle());
		assertEquals("N", page(activity, page_a0.class).reg_id);
	}

	@Test
	public void storedUserPicksTheHomePage() {
		store("SH", "y", "", "", "");
		MainActivity activity = start();
		NavDrawerItem header = (NavDrawerItem) ((ListView) activity.findViewById(R.id.list_slidermenu)).getAdapter().getItem(0);
		assertEquals("RAVI KUMAR", header.getTitle());
		assertEquals("ravi@greenvalley.test", header.getEmail());
		assertEquals("7", page(activity, page_a0.class).reg_id);
		assertEquals("y", page(activity, page_a0.class).reg_status);
		store("PS", "y", "4th Std", "A", "Kiran Rao");
		assertEquals("y", page(start(), page_a3.class).reg_status);
	}
}
