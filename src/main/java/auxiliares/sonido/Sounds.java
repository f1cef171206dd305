/*
 * Plays a looping background track from the app's raw resource "backsound" when the sound
 * preference (default on) is set. The first call to reproducirMenu builds the MediaPlayer and
 * prepares it asynchronously. The class registers itself as the prepared listener, so onPrepared
 * starts playback once loading ends. Later calls reuse the same player and call start directly.
 */
package auxiliares.sonido;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.welvetro.WorldSnapshots.R;

import java.io.IOException;

public final class Sounds implements MediaPlayer.OnPreparedListener {
    private Context contexto;
    public MediaPlayer reproductormenu;

    public Sounds(Context c) {
        this.contexto = c;
    }

    public final void reproducirMenu() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contexto);
        // Volume is either 0 or 1, taken from the boolean preference, so with sound off the method
        // does nothing and leaves any existing player as it is.
        float volumen = 0f;

        Boolean sonido = prefs.getBoolean(contexto.getString(R.string.key_sound), true);
        if(sonido){
            volumen = 1f ;
        }

        if (volumen > 0) {
            if(this.reproductormenu==null){

                Uri uri = Uri.parse("android.resource://"+contexto.getPackageName()+"/raw/backsound");

                try {
                    reproductormenu = new MediaPlayer();
                    reproductormenu.setDataSource(contexto, uri);
                    reproductormenu.setLooping(true);
                    reproductormenu.setOnPreparedListener(this);
                    // prepareAsync returns at once, so playback cannot start here; onPrepared
                    // starts it when the player reports it is ready.
                    reproductormenu.prepareAsync();
                    reproductormenu.setVolume(volumen, volumen);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else{
                reproductormenu.start();
            }
        }
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }
}
