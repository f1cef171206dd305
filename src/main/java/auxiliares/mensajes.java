/*
 * Shows a short toast with the given text over the activity.
 */
package auxiliares;

import android.app.Activity;
import android.widget.Toast;

public final class mensajes {
	public static void showToast(Activity activity, String texto) {
		Toast.makeText(activity, texto, Toast.LENGTH_SHORT).show();
	}
}
