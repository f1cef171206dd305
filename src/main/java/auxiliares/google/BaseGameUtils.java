package auxiliares.google;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.welvetro.WorldSnapshots.R;

public final class BaseGameUtils {

    /** Intenta resolver el fallo de conexion; devuelve true si se ha lanzado la resolucion (peticion 9001). */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result, String fallbackErrorMessage) {
        if (result.hasResolution()) {
            try {
                // 9001 is the request code the activity must match when the resolution returns.
                result.startResolutionForResult(activity, 9001);
                return true;
            } catch (IntentSender.SendIntentException e) {
                // la resolucion ya no es valida: volvemos a conectar
                client.connect();
                // The caller gets false even though a new connection attempt has started.
                return false;
            }
        }
        // No resolution is possible, so the player only gets an alert with the given message.
        showAlert(activity, fallbackErrorMessage);
        return false;
    }

    /** Explica al jugador por que no se ha podido iniciar sesion. */
    public static void showActivityResultError(Activity activity, int requestCode, int resultCode) {
        // Only result 10002 gets the sign-in failure text; every other code gets the generic one.
        if (resultCode == 10002) {
            showAlert(activity, activity.getString(R.string.signin_failed));
        } else {
            showAlert(activity, activity.getString(R.string.signin_other_error));
        }
    }

    private static void showAlert(Activity activity, String message) {
        // The OK button has no listener, so it just closes the dialog.
        new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).create().show();
    }
}
