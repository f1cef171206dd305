/*
 * Acts as a static gateway between the app and Google Play Games. It builds and connects one
 * shared GoogleApiClient, saves and loads the player's progress as the snapshot "savedgame", and
 * opens the achievement and leaderboard screens. Every connect path ends in loadData, which shows
 * a shared progress dialog, puts a fresh local user in GLOBALES.usuario and starts the matching
 * load task. Those tasks write back into savedSnapshot, savedData and lastModifiedTimestamp, while
 * saveData writes GLOBALES.usuario to the same snapshot. The gamedata preferences record
 * datosconexion 1 after connecting and 2 after a failed load or sign-out.
 */
package auxiliares.google;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.util.Log;
import android.widget.Toast;

import auxiliares.GLOBALES;
import auxiliares.usuario.Usuario;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.welvetro.WorldSnapshots.GameActivity;
import com.welvetro.WorldSnapshots.R;

/**
 * Holds only static state and methods, shared by every calling activity and by the load tasks in
 * this package.
 */
@SuppressLint("InflateParams")
public final class Google {

    // Client used to interact with Google APIs.
    static GoogleApiClient apiClient;
    // Saved Games
    static byte[] savedData;
    /**
     * The last snapshot opened by a load or save task; it is reassigned from background threads.
     */
    static Snapshot savedSnapshot;
    /**
     * Keeps the boolean returned by the last BaseGameUtils.resolveConnectionFailure call, and is
     * public so screens can read it.
     */
    public static boolean resolvingConnectionFailure = false;
    /**
     * A single dialog reused across loads: showProgressDialog replaces it when the owner activity
     * changes, and both load tasks dismiss it.
     */
    static ProgressDialog progressDialog;
    /**
     * The modification time of the snapshot last read by a load task; it stays 0 until a load
     * succeeds.
     */
    static long lastModifiedTimestamp=0;

    /**
     * Connects from the game screen, going straight to loadData when a connected client already
     * exists, and otherwise building a new client and loading once onConnected fires. Because
     * activity is typed GameActivity, the calls resolve to the GameActivity overload of loadData,
     * so the game task runs.
     */
    public static void conectarGoogle(final GameActivity activity) {
        GoogleApiClient.ConnectionCallbacks mConnectionCallbacksListener =
                new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        SharedPreferences.Editor editor = activity.getSharedPreferences(activity.getString(R.string.gamedata), Context.MODE_PRIVATE).edit();
                        // Records 1 before the load starts; a failed load then overwrites it with
                        // 2.
                        editor.putInt("datosconexion", 1);
                        editor.apply();
                        loadData(activity);
                    }
                    // Reconnects after a suspension; a successful reconnect calls onConnected
                    // again, which loads the data once more.
                    @Override
                    public void onConnectionSuspended(int reason) {
                        // Attempt to reconnect
                        apiClient.connect();
                    }
                };
        GoogleApiClient.OnConnectionFailedListener mOnConnectionFailedListener =
                new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        Log.d("SavedGames", "failed=" + connectionResult.toString());
                        // Whatever BaseGameUtils returns is kept in resolvingConnectionFailure.
                        resolvingConnectionFailure = BaseGameUtils
                                .resolveConnectionFailure(activity, apiClient, connectionResult,
                                        activity.getString(R.string.signin_other_error));
                    }
                };
        if (!isSignedIn()) {
            // Requests the Games scope and the Drive app-folder scope that the Saved Games
            // snapshot API uses, and anchors popups to the activity's content view.
            apiClient = new GoogleApiClient.Builder(activity).addConnectionCallbacks
                    (mConnectionCallbacksListener).addOnConnectionFailedListener(mOnConnectionFailedListener).addApi(Games.API).addScope(Games.SCOPE_GAMES)
                    .addScope(Drive.SCOPE_APPFOLDER).setViewForPopups(activity.findViewById(android.R.id.content)).build();
            apiClient.connect();
        } else {
            loadData(activity);
        }
    }

    /**
     * The settings-screen variant: on connect it retitles the login entry to logout and enables
     * the save and load entries, skipping any that is null. It then loads through the
     * plain-Activity task.
     */
    public static void conectarGoogle(final Activity activity, final Preference login, final Preference save, final Preference load) {
        GoogleApiClient.ConnectionCallbacks mConnectionCallbacksListener =
                new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        if(login != null)
                            login.setTitle(activity.getString(R.string.logout));
                        if(save != null)
                            save.setEnabled(true);
                        if(load != null)
                            load.setEnabled(true);
                        SharedPreferences.Editor editor = activity.getSharedPreferences(activity.getString(R.string.gamedata), Context.MODE_PRIVATE).edit();
                        editor.putInt("datosconexion", 1);
                        editor.apply();
                        loadData(activity);
                    }
                    @Override
                    public void onConnectionSuspended(int reason) {
                        // Attempt to reconnect
                        apiClient.connect();
                    }
                };
        GoogleApiClient.OnConnectionFailedListener mOnConnectionFailedListener =
                new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        Log.d("SavedGames", "failed=" + connectionResult.toString());
                        resolvingConnectionFailure = BaseGameUtils
                                .resolveConnectionFailure(activity, apiClient, connectionResult,
                                        activity.getString(R.string.signin_other_error));
                    }
                };
        if (!isSignedIn()) {
            apiClient = new GoogleApiClient.Builder(activity).addConnectionCallbacks
                    (mConnectionCallbacksListener).addOnConnectionFailedListener(mOnConnectionFailedListener).addApi(Games.API).addScope(Games.SCOPE_GAMES)
                    .addScope(Drive.SCOPE_APPFOLDER).setViewForPopups(activity.findViewById(android.R.id.content)).build();
            apiClient.connect();
        } else {
            loadData(activity);
        }
    }

    /**
     * Does nothing unless connected. After signing out it restores the preference entries and
     * calls failed, which swaps in the fallback user and records datosconexion 2.
     */
    public static void desconectarGoogle(Activity activity, Preference login, Preference save, Preference load) {
        if (apiClient != null && isSignedIn()) {
            Games.signOut(apiClient);
            apiClient.disconnect();
            if(login != null)
                login.setTitle(activity.getString(R.string.login));
            if(save != null)
                save.setEnabled(false);
            if(load != null)
                load.setEnabled(false);
            failed(activity);
        }
    }
    public static boolean isSignedIn() {
        return (apiClient != null && apiClient.isConnected());
    }
    /**
     * Serialises GLOBALES.usuario and writes it to the snapshot on a background task, and does
     * nothing when not signed in. The data, cover and description are built here on the calling
     * thread and captured as finals by the task.
     */
    public static void saveData(final Activity activity) {
        if (isSignedIn()) {
            // getBytes uses the platform default charset, which is UTF-8 on Android, matching the
            // UTF-8 decode in the load tasks.
            final byte[] data = GLOBALES.usuario.getData().getBytes();
            final Bitmap cover = BitmapFactory.decodeResource(activity.getResources(), R.drawable.imagen_google);
            String desc = activity.getString(R.string.snapshot_desc);
            Object[] aux = new Object[3];
            Usuario usuario = GLOBALES.usuario;
            // Count the levels by medal reached
            int medal3Count = 0;
            // The thresholds are cumulative, so a level with 3 medals counts toward all three
            // totals; for example, medals 3, 1, 0, 2 give 1, 2 and 3. A null list or null entries
            // add nothing.
            if (usuario.levels != null) {
                for (int i = 0; i < usuario.levels.size(); i++) {
                    if (usuario.levels.get(i) != null && usuario.levels.get(i).medals >= 3) {
                        medal3Count++;
                    }
                }
            }
            aux[0]= medal3Count;
            int medal2Count = 0;
            if (usuario.levels != null) {
                for (int i = 0; i < usuario.levels.size(); i++) {
                    if (usuario.levels.get(i) != null && usuario.levels.get(i).medals >= 2) {
                        medal2Count++;
                    }
                }
            }
            aux[1]= medal2Count;
            int medalCount = 0;
            if (usuario.levels != null) {
                for (int i = 0; i < usuario.levels.size(); i++) {
                    if (usuario.levels.get(i) != null && usuario.levels.get(i).medals > 0) {
                        medalCount++;
                    }
                }
            }
            aux[2]= medalCount;
            // The three counts fill the snapshot_desc format in this order: three-medal,
            // two-medal, then any-medal.
            final String description = String.format(desc,aux);

            AsyncTask task = new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    Snapshot aux = null;
                    // Uses the same open and conflict rule as the load tasks, so a save first
                    // settles any conflict in favour of the newer copy and then overwrites it.
                    Snapshots.OpenSnapshotResult result = Games.SnapshotsApi.open(apiClient, "savedgame", true).await();

                    int status = result.getStatus().getStatusCode();

                    Log.d("SavedGames", "Save Result status: " + status);

                    if (status == GamesStatusCodes.STATUS_OK) {
                        aux = result.getSnapshot();
                    } else

                    if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) {
                        aux = result.getSnapshot();
                    } else

                    if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
                        Snapshot snapshot = result.getSnapshot();
                        Snapshot conflictSnapshot = result.getConflictingSnapshot();
                        Snapshot resolvedSnapshot = snapshot;
                        if (snapshot.getMetadata().getLastModifiedTimestamp()
                                < conflictSnapshot.getMetadata().getLastModifiedTimestamp()) {
                            resolvedSnapshot = conflictSnapshot;
                        }
                        Snapshots.OpenSnapshotResult resolved = Games.SnapshotsApi.resolveConflict(apiClient,
                                result.getConflictId(), resolvedSnapshot).await();
                        if (resolved.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
                            aux = resolved.getSnapshot();
                        } else {
                            Log.d("SavedGames", "Could not resolve snapshot conflicts");
                        }
                    }

                    savedSnapshot = aux;
                    // Write the new data to the snapshot
                    if (savedSnapshot != null) {
                        // Replaces the whole contents with the current user, and commitAndClose
                        // then sends them with the new cover and description.
                        savedSnapshot.getSnapshotContents().writeBytes(data);
                        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                                .setCoverImage(cover).setDescription(description).build();
                        Games.SnapshotsApi.commitAndClose(apiClient, savedSnapshot, metadataChange);
                        Log.d("SavedGames", activity.getString(R.string.saved_games_update_success));
                    } else {
                        // Toasts must run on the UI thread, hence the runOnUiThread call from
                        // doInBackground.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, activity.getString(R.string.saved_games_update_failure), Toast.LENGTH_LONG).show();
                            }
                        });
                        Log.d("SavedGames", activity.getString(R.string.saved_games_update_failure));
                    }
                    return null;
                }
            };
            task.execute();
        }
    }
    public static void showArchivments(Activity activity) {
        if (isSignedIn()) {
            // The request codes 9003, 9004 and 9005 come back to the activity's onActivityResult.
            activity.startActivityForResult(Games.Achievements.getAchievementsIntent(apiClient), 9003);
        } else {
            Toast.makeText(activity, "SignIn for show", Toast.LENGTH_SHORT).show();
        }
    }
    public static void showLeaderboards(Activity activity) {
        if (isSignedIn()) {
            activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(apiClient), 9004);
        } else {
            Toast.makeText(activity, "SignIn for show", Toast.LENGTH_SHORT).show();
        }
    }
    public static void showLeaderboard(Activity activity, String idLeaderboard) {
        if (isSignedIn()) {
            activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(apiClient,idLeaderboard), 9005);
        } else {
            Toast.makeText(activity, "SignIn for show", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs a connected client because getPlayerId reads the current player; within this class it
     * is reached only from onConnected or after isSignedIn() is true. The local user is replaced
     * before the task starts, so onPostExecute compares the cloud save against this fresh user.
     */
    public static void loadData(final GameActivity activity){

        showProgressDialog(activity.getString(R.string.load), activity);
        GLOBALES.usuario=new Usuario(activity,getPlayerId());
        GameActivityLoadTask loadTask = new GameActivityLoadTask(activity);
        loadTask.execute();
    }

    /**
     * Runs the same steps for a plain Activity but starts ActivityLoadTask, which does not return
     * to a game menu.
     */
    public static void loadData(final Activity activity){
        showProgressDialog(activity.getString(R.string.load), activity);
        GLOBALES.usuario=new Usuario(activity,getPlayerId());
        ActivityLoadTask loadTask = new ActivityLoadTask(activity);
        loadTask.execute();
    }

    private static void showProgressDialog(String message, Activity activity) {
        // A ProgressDialog belongs to the window of the activity it was built for, so a new one is
        // made when the owner differs. Otherwise the existing dialog is reused and only its
        // message changes.
        if (progressDialog == null || progressDialog.getOwnerActivity() != activity) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setOwnerActivity(activity);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }
    /**
     * Ignored when not signed in or when the id is null or empty. Popups are pointed at this
     * activity first so that the unlock notice appears over the current screen.
     */
    public static void updateArchivement(final Activity activity,String idArchivement){
        if(Google.isSignedIn() && idArchivement!= null && !idArchivement.isEmpty()){
            Games.setViewForPopups(apiClient,activity.findViewById(android.R.id.content));
            Log.d("ControlWelvetro","archivement="+idArchivement);
            Games.Achievements.unlock(apiClient, idArchivement);
        }
    }
    /**
     * Follows the same guards and popup anchoring as updateArchivement, then submits the score to
     * the given leaderboard.
     */
    public static void updateLeaderboard(final Activity activity, String idLeaderboard,long score){
        if(Google.isSignedIn() && idLeaderboard!= null && !idLeaderboard.isEmpty()){
            Games.setViewForPopups(apiClient,activity.findViewById(android.R.id.content));
            Games.Leaderboards.submitScore(apiClient, idLeaderboard, score);
        }
    }
    /**
     * Reads the current player from the shared client, so apiClient must be connected.
     */
    static String getPlayerId() {
        Player player = Games.Players.getCurrentPlayer(apiClient);
        return player.getPlayerId();
    }

    /**
     * The fallback after a failed load or a sign-out replaces the user with one built for id "0"
     * and stores datosconexion 2. It shows nothing itself, so callers add their own toast.
     */
    static void failed(Activity activity){
        GLOBALES.usuario=new Usuario(activity,"0");
        SharedPreferences.Editor editor = activity.getSharedPreferences(activity.getString(R.string.gamedata), Context.MODE_PRIVATE).edit();
        editor.putInt("datosconexion",2);
        editor.apply();
    }
}
