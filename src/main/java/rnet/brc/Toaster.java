package rnet.brc;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Toast;

/**
 * Shows a toast for longer than Toast.LENGTH_LONG: the timer's ticks, the first one at once, show it
 * again until the time is up.
 */
public class Toaster {
	private static final long LONG_TOAST = 3500L;

	public static void makeLongToast(Context context, String text, long millis) {
		final Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		new CountDownTimer(millis, LONG_TOAST) {
			@Override
			public void onTick(long millisUntilFinished) {
				toast.show();
			}

			@Override
			public void onFinish() {
				toast.cancel();
			}
		}.start();
	}
}
