/*
 * Fades out a target view when clicked and dismisses the RMA dialog only once the fade_out
 * animation has finished.
 */
package auxiliares.welvetro;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welvetro.WorldSnapshots.R;

public final class FadeOutClickListener implements View.OnClickListener{
        final View targetView;
final RMA rma;
final Activity activity;
public FadeOutClickListener(RMA rma, Activity activity, View targetView) {
        this.rma=rma;
        this.activity=activity;
        this.targetView = targetView;
        }

@Override
public void onClick(View v) {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {

@Override
public void onAnimationStart(Animation arg0) {

        }

@Override
public void onAnimationRepeat(Animation animation) {

        }

@Override
public void onAnimationEnd(Animation animation) {
        // rma.dialog must already be assigned by the time the animation ends; nothing here checks
        // it for null.
        rma.dialog.dismiss();

        }
        });
        targetView.startAnimation(animation);

        // Fill-after keeps the view at its faded end state instead of letting it snap back before
        // the dialog closes.
        animation.setFillAfter(true);
        }

}
