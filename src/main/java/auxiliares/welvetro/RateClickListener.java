/*
 * Sends the user to the app's store page, dismisses the rating dialog and stores
 * dontshowagain=true in the "apprater" preferences.
 */
package auxiliares.welvetro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

public final class RateClickListener implements View.OnClickListener {
    final RMA rma;

    public RateClickListener(RMA rma) {
        this.rma = rma;
    }

    @Override
    public void onClick(View v) {
        // Relies on RMA's static fields, so an RMA must have been constructed first; if no app
        // handles market URIs, this throws before the dialog is dismissed or the flag is saved.
        RMA.activity.startActivity(new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id="+RMA.packageName)));
        rma.dialog.dismiss();


        final SharedPreferences.Editor editor = RMA.activity.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit();
        editor.putBoolean("dontshowagain", true);
        editor.apply();
    }
}
