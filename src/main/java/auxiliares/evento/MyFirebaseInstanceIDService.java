package auxiliares.evento;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.iid.zzz;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
	@Override
	public final void onTokenRefresh() {
		// Get updated InstanceID token.
		FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();
		zzz storedToken = instanceID.zzciu();
		if (storedToken == null || storedToken.zzro(instanceID.c.zzcjg())) {
			instanceID.startSync();
		}
		String token = storedToken != null ? storedToken.a : null;

		Log.d("ControlWelvetro", "Refreshed token: " + token);
	}
}
