// Stand-in for the Facebook SDK's share dialog: no Facebook app is installed here, so it can never show.
package com.facebook.share.widget;

import android.app.Activity;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareOpenGraphContent;

public final class ShareDialog {
    public ShareDialog(Activity activity) {}

    public static boolean canShow(Class<?> contentType) {
        return false;
    }

    // Never shown, so the callback is never called.
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {}

    // Nothing to show with: no Facebook app here.
    public static void show(Activity activity, ShareOpenGraphContent content) {}
}
