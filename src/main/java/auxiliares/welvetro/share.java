/*
 * Shares the app through a custom chooser. share first checks the external-storage write
 * permission and, if it is missing, requests it with request code 1 and stops there. Otherwise
 * compartir lists every activity that accepts ACTION_SEND for any type and builds one labeled
 * intent per target. Facebook targets receive only the app's page link as text. All other targets
 * receive an image saved to the media store, the app name as the subject and a promotional text.
 */
package auxiliares.welvetro;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;

import com.welvetro.WorldSnapshots.R;

import java.util.ArrayList;
import java.util.List;

public final class share {
    public static void compartir(Activity a){
        Resources res = a.getResources();
        Intent intent = new Intent(Intent.ACTION_SEND);
        final PackageManager pm = a.getPackageManager();
        Intent allMyData = new Intent(Intent.ACTION_SEND);
        allMyData.setType("*/*");
        // The chooser wraps an intent with no type or extras; the real targets come from the
        // initial intents added below.
        Intent shareIntent = Intent.createChooser(intent, res.getString(R.string.share));

        List<ResolveInfo> resInfo = pm.queryIntentActivities(allMyData, 0);
        List<LabeledIntent> intentList = new ArrayList<>();
        Uri uriShared = getUri(a);
        final String facebook =  a.getString(R.string.app_face_url);
        final String texto =a.getString(R.string.share_play)+" "+a.getString(R.string.app_name)+" " + facebook;

        for (int i = 0; i < resInfo.size(); i++) {
            ResolveInfo info = resInfo.get(i);
            String packageName = info.activityInfo.packageName;
            Intent intentShared = new Intent();
            intentShared.setComponent(new ComponentName(packageName, info.activityInfo.name));
            intentShared.setAction(Intent.ACTION_SEND);
            // Any package whose name contains "facebook" receives text only.
            if (packageName.contains("facebook")) {
                intentShared.setType("text/plain");
                intentShared.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentShared.putExtra(Intent.EXTRA_TEXT, facebook);
            }else {
                intentShared.setType("image/jpeg");
                intentShared.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentShared.putExtra(Intent.EXTRA_SUBJECT, a.getString(R.string.app_name));
                intentShared.putExtra(Intent.EXTRA_STREAM,uriShared );

                intentShared.putExtra(Intent.EXTRA_TEXT, texto);
            }
            // Each entry carries its app label and icon so the chooser can display it.
            intentList.add(new LabeledIntent(intentShared, packageName, info.loadLabel(pm), info.icon));
        }

        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);

        shareIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                extraIntents);
        a.startActivity(shareIntent);
    }
    private static Uri getUri(Activity a){
        Uri uriShared;
        try {
            // Each call decodes the drawable and inserts it into the media store as a new image
            // titled "title".
            Bitmap bitmap = BitmapFactory.decodeResource(a.getResources(),
                    R.drawable.imagen_google);
            String path = MediaStore.Images.Media.insertImage(a.getContentResolver(),
                    bitmap, "title", null);
            uriShared = Uri.parse(path);
        }catch (Exception e){
            e.printStackTrace();
            // On any failure, including a null path from insertImage, the stream extra falls back
            // to the app's Facebook URL parsed as a Uri.
            uriShared = Uri.parse(a.getString(R.string.app_face_url));
        }
        return uriShared;
    }

    public static void share(Activity a){
        String[] permisos = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        if (ActivityCompat.checkSelfPermission(a,"android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // When the permission is missing, nothing is shared in this call; the outcome arrives
            // in the activity's permission callback.
            ActivityCompat.requestPermissions(a,permisos,1);
        }else{
            share.compartir(a);
        }
    }
}
