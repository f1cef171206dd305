/*
 * Compares a version number read from Firebase with the installed app's version code. When the
 * installed version is older, it shows a dialog offering to open the update or postpone it.
 */
package auxiliares.welvetro;

import android.app.AlertDialog;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.welvetro.WorldSnapshots.GameActivity;
import com.welvetro.WorldSnapshots.OpenAppUrlListener;
import com.welvetro.WorldSnapshots.DialogDismissListener;
import com.welvetro.WorldSnapshots.R;

public final class VersionListener implements ValueEventListener {
        final GameActivity gameActivity;

        public VersionListener(GameActivity gameActivity) {
            this.gameActivity = gameActivity;
        }

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            long version;
            try {
                // The value must be a Long; null or any other type throws here and falls back to
                // 0, which never shows the dialog for a non-negative installed version code.
                version = (Long) dataSnapshot.getValue();
            } catch (Exception e) {
                Log.e("ControlWelvetro", "excepcion de conversion: metodos=" + e.getMessage());
                version = 0;
            }

            // The long is cut to an int; comprobarVersionCode returns false only when the
            // installed code is lower, for example installed 12 against remote 15.
            if (!metodos.comprobarVersionCode(gameActivity, (int) version)) {
                AlertDialog dialog = new AlertDialog.Builder(gameActivity)
                        .setTitle(R.string.actualizacion_disponible)
                        .setMessage(R.string.actualizacion_mensaje)
                        .setPositiveButton(R.string.actualizar, new OpenAppUrlListener(gameActivity))
                        .setNegativeButton(R.string.otromomento, new DialogDismissListener(gameActivity))
                        .create();
                // Touches outside the dialog do not close it, so the user has to choose one of the
                // two buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // Failed to read value
            Log.w("ControlWelvetro", "Failed to read value.", databaseError.toException());
        }
    }
