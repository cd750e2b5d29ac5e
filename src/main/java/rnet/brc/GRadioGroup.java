package rnet.brc;

import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * Makes radio buttons exclusive when they sit in different layouts, where no RadioGroup can hold
 * them: checking one unchecks the others.
 */
public class GRadioGroup {

	public GRadioGroup(final RadioButton[] buttons) {
		CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton checked, boolean isChecked) {
				if (isChecked) {
					for (RadioButton rb : buttons) {
						if (rb != checked) {
							rb.setChecked(false);
						}
					}
				}
			}
		};
		for (RadioButton rb : buttons) {
			rb.setOnCheckedChangeListener(listener);
		}
	}
}
