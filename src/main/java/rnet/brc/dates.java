package rnet.brc;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Server address and the date and text formats the pages share.
 */
public class dates {
	/**
	 * host[:port] of the BRC web server. The system property brc.server points the app at another
	 * host; by default it is this machine.
	 */
	public String getServer() {
		return System.getProperty("brc.server", "localhost:8080");
	}

	/** Today's date as dd/MM/yyyy. */
	public String getDate() {
		return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
	}

	/** Proper case: first letter of each word upper case, the rest lower case. */
	public String getProper(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		boolean start = true;
		for (char c : text.toCharArray()) {
			sb.append(start ? Character.toUpperCase(c) : Character.toLowerCase(c));
			start = Character.isWhitespace(c);
		}
		return sb.toString();
	}
}
