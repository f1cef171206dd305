/*
 * Logs the new Firebase instance ID token each time Firebase refreshes it; the token is only
 * logged here, not stored.
 */
package auxiliares.evento;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
	@Override
	public final void onTokenRefresh() {
		// Get updated InstanceID token.
		String token = FirebaseInstanceId.getInstance().getToken();

		Log.d("ControlWelvetro", "Refreshed token: " + token);
	}
}
