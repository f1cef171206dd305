/*
 * Formats values for display: getTime turns a number of seconds into a zero-padded
 * hours:minutes:seconds string, and getDate formats epoch milliseconds with a pattern taken from a
 * string resource.
 */
package auxiliares.tratamientodatos;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.welvetro.WorldSnapshots.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class Conversiones {
    public static String getTime(int segundos){

        // Example: 3725 gives hours 1, minutes 2, seconds 5, so the result is "01:02:05"; hours
        // are not wrapped, so 360000 gives "100:00:00".
        int hours = segundos / 3600;
        int minutes = (segundos % 3600) / 60;
        int seconds = segundos % 60;

        String timeString = "";
        if (hours < 10){
            timeString += "";
            timeString += "0";
        }
        timeString += hours;
        timeString += ":";

        if (minutes < 10){
            timeString += "";
            timeString += "0";
        }
        timeString += minutes;
        timeString += ":";
        if (seconds < 10){
            timeString += "";
            timeString += "0";
        }
        timeString += seconds;

        return timeString;
    }

    @SuppressLint("SimpleDateFormat")
    public static String getDate(Activity a, long tiempo){
        // The pattern comes from R.string.formatofecha through the given Activity, so the output
        // follows that activity's resources.
        return new SimpleDateFormat(a.getString(R.string.formatofecha)).format(new Date(tiempo));
    }
}
