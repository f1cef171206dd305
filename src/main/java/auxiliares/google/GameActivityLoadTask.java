/*
 * Performs the same snapshot load and merge as the plain-activity task, but is tied to
 * GameActivity so that the screen returns to its menu when loading ends. The background half opens
 * "savedgame", resolves conflicts in favour of the newer copy, stores the bytes in the static
 * Google fields and returns 0 or 14. onPostExecute dismisses the progress dialog and calls
 * activity.menu(). It then either merges the cloud user into GLOBALES.usuario or installs a
 * fallback user and stores datosconexion 2. Google.loadData(GameActivity) prepares the dialog and
 * the local user before execute().
 */
package auxiliares.google;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import auxiliares.GLOBALES;
import auxiliares.tratamientodatos.Conversiones;
import auxiliares.usuario.Usuario;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.Snapshots;
import com.welvetro.WorldSnapshots.GameActivity;
import com.welvetro.WorldSnapshots.R;

import java.io.IOException;

// Loads the saved game snapshot; returns 0 when loaded, 14 when it failed.
final class GameActivityLoadTask extends AsyncTask {

    /**
     * The game screen whose menu() is called when loading ends.
     */
    final GameActivity activity;

    GameActivityLoadTask(GameActivity ac){
        super();
        activity=ac;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        Snapshot aux = null;
        int conexion=0;
        // A blocking call that is allowed only off the UI thread; true creates an empty snapshot
        // when the player has none.
        Snapshots.OpenSnapshotResult result = Games.SnapshotsApi.open(Google.apiClient, "savedgame", true).await();

        int status = result.getStatus().getStatusCode();

        Log.d("SavedGames", "Save Result status: " + status);

        if (status == GamesStatusCodes.STATUS_OK) {
            aux = result.getSnapshot();
        } else

        if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) {
            // A contents-unavailable status still hands back a snapshot, so it is read like a
            // success.
            aux = result.getSnapshot();
        } else

        if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
            Snapshot snapshot = result.getSnapshot();
            Snapshot conflictSnapshot = result.getConflictingSnapshot();
            Snapshot resolvedSnapshot = snapshot;
            // Uses a strict less-than, so the conflicting copy wins only when it is newer and
            // equal timestamps keep the primary one.
            if (snapshot.getMetadata().getLastModifiedTimestamp()
                    < conflictSnapshot.getMetadata().getLastModifiedTimestamp()) {
                resolvedSnapshot = conflictSnapshot;
            }
            Snapshots.OpenSnapshotResult resolved = Games.SnapshotsApi.resolveConflict(Google.apiClient,
                    result.getConflictId(), resolvedSnapshot).await();
            // A failed resolve leaves aux null, which turns into result 14 below.
            if (resolved.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
                aux = resolved.getSnapshot();
            } else {
                Log.d("SavedGames", "Could not resolve snapshot conflicts");
            }
        }

        // Stored in the shared Google fields so the UI-thread half can read the bytes and
        // timestamp.
        Google.savedSnapshot = aux;
        // Read the byte content of the saved game.
        try {
            if (Google.savedSnapshot != null) {
                Google.lastModifiedTimestamp = Google.savedSnapshot.getMetadata().getLastModifiedTimestamp();
                Google.savedData = Google.savedSnapshot.getSnapshotContents().readFully();
                // Closed without committing, since a load is read-only and the contents were
                // already copied.
                Games.SnapshotsApi.discardAndClose(Google.apiClient, Google.savedSnapshot);
            } else {
                Log.d("SavedGames", "Error while loading: " + result.getStatus().getStatusCode());
                conexion = 14;
                if (Google.progressDialog != null && Google.progressDialog.isShowing()) {
                    Google.progressDialog.dismiss();
                    // menu() touches the UI, so from this background thread it has to be posted
                    // through runOnUiThread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.menu();
                        }
                    });
                }
            }
        } catch (IOException e) {
            Log.d("SavedGames", "Error while reading Snapshot.", e);
            conexion=14;
            if (Google.progressDialog != null && Google.progressDialog.isShowing()) {
                Google.progressDialog.dismiss();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.menu();
                    }
                });
            }
        }

        return conexion;
    }

    @Override
    protected void onPostExecute(Object object) {
        Integer result = (Integer)object;
        // The dialog is dismissed and the menu restored before the data is examined, so a conflict
        // dialog opened later appears over the menu.
        if (Google.progressDialog != null && Google.progressDialog.isShowing()) {
            Google.progressDialog.dismiss();
            activity.menu();
        }
        switch (result) {
            case 0:
                try {
                    // Decoded as UTF-8 to match the bytes that Google.saveData writes.
                    String data = new String(Google.savedData, "UTF-8");

                    Log.d("SavedGames", activity.getString(R.string.saved_games_load_success));

                    // Empty contents keep the fresh local user that loadData installed.
                    if (!data.isEmpty()) {
                        Usuario aux=new Usuario(Google.getPlayerId(),data);

                        // If the cloud save is at least as new, it becomes the current user and is
                        // stored on the device; for example, 500 against 300 takes the cloud copy.
                        if(aux.lastSave>=GLOBALES.usuario.lastSave){
                            GLOBALES.usuario=aux;
                            aux.saveDevice(activity);
                        }else if(aux.lastSave<GLOBALES.usuario.lastSave && aux.deviceId.equals(GLOBALES.usuario.deviceId)){
                            Google.saveData(activity);
                        }else{
                            // An older cloud save from another device: both dates and medal counts
                            // are shown so the player can pick one.
                            String fecha1= Conversiones.getDate(activity, aux.lastSave);
                            String fecha2= Conversiones.getDate(activity, GLOBALES.usuario.lastSave);
                            final Usuario usuario=aux;
                            new AlertDialog.Builder(activity)
                                    .setTitle(activity.getString(R.string.load_dialog_tittle))
                                    .setMessage(String.format(activity.getString(R.string.load_dialog_message),
                                            fecha1,aux.getMedalsCount(),fecha2,GLOBALES.usuario.getMedalsCount()))
                                    .setPositiveButton(R.string.online, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Picking online adopts the cloud user, gives it this
                                            // device's id and saves it locally.
                                            GLOBALES.usuario=usuario;
                                            GLOBALES.usuario.updateIddevice(activity);
                                            GLOBALES.usuario.saveDevice(activity);
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton(R.string.device, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Keeping the device copy also uploads it in this
                                            // task, so the cloud snapshot is overwritten with the
                                            // local progress.
                                            Google.saveData(activity);
                                            dialog.dismiss();
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .create()
                                    .show();
                        }
                    } break;
                } catch (Exception e) {
                    // Performs the same reset as Google.failed, followed by a return to the menu;
                    // the break below stops execution from continuing into case 14 and its toast.
                    GLOBALES.usuario = new Usuario(activity,"0");
                    SharedPreferences.Editor editor = activity.getSharedPreferences(activity.getString(R.string.gamedata), Context.MODE_PRIVATE).edit();
                    editor.putInt("datosconexion",2);
                    editor.apply();
                    activity.menu();

                    e.printStackTrace();
                    break;
                }
            // A failure from doInBackground warns the player, installs the fallback user built
            // with id "0", records datosconexion 2 and returns to the menu.
            case 14:
                Toast.makeText(activity, activity.getString(R.string.saved_games_load_failure), Toast.LENGTH_LONG).show();
                GLOBALES.usuario=new Usuario(activity,"0");
                SharedPreferences.Editor editor = activity.getSharedPreferences(activity.getString(R.string.gamedata), Context.MODE_PRIVATE).edit();
                editor.putInt("datosconexion",2);
                editor.apply();
                activity.menu();
        }
    }
}
