package rnet.brc.adapter;

/**
 * One row of the navigation drawer: a plain title, a "line" separator, or, with type "profile",
 * the header showing the user's name and e-mail.
 */
public class NavDrawerItem {
	private String title;
	private String email = "";
	private String type = "";

	public NavDrawerItem(String title) {
		this.title = title;
	}

	public NavDrawerItem(String title, String email, String type) {
		this.title = title;
		this.email = email;
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public String getEmail() {
		return email;
	}

	public String getType() {
		return type;
	}
}
