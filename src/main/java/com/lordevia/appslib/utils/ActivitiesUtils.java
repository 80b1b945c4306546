/*
 * Starts or finishes activities and then at once calls overridePendingTransition on the hosting
 * activity, so each transition uses a chosen pair of enter and exit animations instead of the
 * default. The framework and AndroidX fragment overloads launch through the fragment, so the
 * result comes back to that fragment's onActivityResult, while the activity still applies the
 * animation. The override has to follow the start or finish call directly, which is why every
 * method keeps that order.
 */
package com.lordevia.appslib.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.lordevia.appslib.R;

public class ActivitiesUtils {

    //region Other Animations

    public static void startActivityForResultFragmentFadeIn(Activity activity, Fragment fragment, int requestCode, Intent intent){
        // With a null fragment nothing is launched, yet the fade override below is still applied
        // to the activity.
        if(fragment != null){
            fragment.startActivityForResult(intent, requestCode);
        }
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Same as the framework overload but for AndroidX fragments, whose result returns to the
     * fragment's onActivityResult.
     */
    public static void startActivityForResultFragmentFadeIn(AppCompatActivity activity,
                    androidx.fragment.app.Fragment fragment,
                    int requestCode,
                    Intent intent){

        if(fragment != null){
            fragment.startActivityForResult(intent, requestCode);
        }
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void startActivityForResultFromLeft(Activity activity,
                                                      int requestCode,
                                                      Intent intent){
        // The result goes to this activity's onActivityResult with requestCode.
        activity.startActivityForResult(intent, requestCode);
        // The new screen slides in from the left while the old one slides out to the right.
        activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    public static void startActivityForResultFromLeft(Activity activity,
                                                      Fragment fragment,
                                                      int requestCode,
                                                      Intent intent){

        if(fragment != null){
            fragment.startActivityForResult(intent, requestCode);
        }
        activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    public static void startActivityForResultFromLeft(Activity activity,
                                                      androidx.fragment.app.Fragment fragment,
                                                      int requestCode,
                                                      Intent intent){

        if(fragment != null){
            fragment.startActivityForResult(intent, requestCode);
        }
        activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    /**
     * Uses the zoom enter and exit animations instead of a slide or a fade.
     */
    public static void startActivityFromCircle(Activity activity, Intent intent){
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_zoom_enter, R.anim.anim_zoom_exit);
    }

    public static void startActivityFromLeft(Activity activity, Intent intent){
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    //endregion

    //region Close Activity Animation

    public static void closeActivityFadeOut(Activity activity){
        // finish comes first so that the override applies to the closing transition; the fade pair
        // is the same one used when opening.
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void closeActivitySlideRight(Activity activity){
        activity.finish();
        activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    //endregion
}
