/*
 * Checks e-mail format: null gives false; otherwise the whole input must match Android's
 * Patterns.EMAIL_ADDRESS.
 */
package rnet.brc;

import android.util.Patterns;

public class validation {
	public boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target)
					.matches();
		}
	}
}
