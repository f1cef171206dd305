/*
 * Records cookie consent: a click on the dialog button stores true under "cookies" in the given
 * preferences, written asynchronously by apply, and then dismisses the dialog.
 */
package auxiliares.welvetro;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class CookieConsentListener implements DialogInterface.OnClickListener {
        final SharedPreferences prfs;

        public CookieConsentListener(SharedPreferences prfs) {
            this.prfs = prfs;
        }

        @Override
        public void onClick(DialogInterface dialog, int id) {
            final SharedPreferences.Editor editor = prfs.edit();
            editor.putBoolean("cookies", true);
            editor.apply();
            dialog.dismiss();
        }
    }
