/*
 * Swaps the fragment shown in a container, for AndroidX fragments on AppCompatActivity and for
 * framework fragments on Activity, each optionally tagged and optionally animated. Every path
 * begins a transaction on the activity's fragment manager and calls replace, which removes
 * whatever fragments the container holds and adds the new one, then commits. Commits run
 * asynchronously, so the new fragment is not attached yet when these methods return. A null
 * activity makes every method a no-op. Plain commit throws IllegalStateException after the
 * activity has saved its state; the state-loss variants go through, but the change can be lost if
 * the activity is recreated.
 */
package com.lordevia.appslib.utils;

import android.app.Activity;
import android.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.lordevia.appslib.R;

public class FragmentUtils {

    //region Load Fragment for AndroidX

    public static void loadFragment(AppCompatActivity activity,
                                    int containerId,
                                    androidx.fragment.app.Fragment fragment){
        // A null fragment is ignored; otherwise the fragment's current tag is reused, which is
        // null for a fragment never added with one.
        if(fragment != null) {
            loadFragment(activity, containerId, fragment, fragment.getTag());
        }
    }

    public static void loadFragment(AppCompatActivity activity,
                                    int containerId,
                                    androidx.fragment.app.Fragment fragment,
                                    String tag){

        if(activity != null){
            // Plain commit, so calling this after onSaveInstanceState throws instead of dropping
            // the change.
            activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag).commit();
        }
    }

    //endregion

    //region Load Fragment AndroidX Slide Left To Right  Fade in from left

    public static void loadFragmentLeftToRight(AppCompatActivity activity,
                                             int containerId,
                                             androidx.fragment.app.Fragment fragment){
        // Delegates with a null tag, so the fragment can later be found by its container id but
        // not by tag.
        loadFragmentLeftToRight(activity, containerId, fragment, null);
    }

    public static void loadFragmentLeftToRight(AppCompatActivity activity,
                                               int containerId,
                                               androidx.fragment.app.Fragment fragment,
                                               String tag){

        if(activity != null){
            // setCustomAnimations comes before replace because the animations apply only to
            // operations added after it in the transaction; here the new fragment fades in from
            // the left and the old one fades out to the right.
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.animator.mpu_fade_in_from_left, R.animator.mpu_fade_out_to_right)
                    .replace(containerId, fragment, tag)
                    .commit();
        }
    }

    //endregion

    //region Load Fragment from AndroidX Slide Right To Left  Fade in from right

    public static void loadFragmentRightToLeft(AppCompatActivity activity,
                                              int containerId,
                                              androidx.fragment.app.Fragment fragment){
        // Unlike the tagged overload below, this one sets no tag and uses plain commit, so it
        // throws after state is saved where the tagged one does not.
        if(activity != null){
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // Mirror of the left-to-right pair: the new fragment enters from the right and the old
            // one leaves to the left.
            transaction.setCustomAnimations(R.animator.mpu_fade_in_from_right, R.animator.mpu_fade_out_to_left);
            transaction.replace(containerId, fragment);
            transaction.commit();
        }
    }

    public static void loadFragmentRightToLeft(AppCompatActivity activity,
                                              int containerId,
                                              androidx.fragment.app.Fragment fragment,
                                              String tag){

        if(activity != null){
            // commitAllowingStateLoss lets this run even after onSaveInstanceState, at the cost
            // that a later state restore may not include the swap.
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.animator.mpu_fade_in_from_right, R.animator.mpu_fade_out_to_left)
                    .replace(containerId, fragment, tag)
                    .commitAllowingStateLoss();
        }
    }

    //endregion


    //region Starting AndroidX Fragment without animations

    public static void loadFragmentALowingStateLoss(AppCompatActivity activity,
                                                    int containerId,
                                                    androidx.fragment.app.Fragment fragment,
                                                    String tag){
        // Same replace as loadFragment but committed allowing state loss, with no animation.
        if(activity != null){
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(containerId, fragment, tag)
                    .commitAllowingStateLoss();
        }
    }

    public static void loadFragmentFromCircle(AppCompatActivity activity,
                                                   int containerId,
                                                   androidx.fragment.app.Fragment fragment,
                                                   String tag){
        // No custom animations are set here, so the outcome matches the tagged loadFragment.
        if(activity != null){
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(containerId, fragment, tag)
                    .commit();
        }
    }

    //endregion

    //region Load Fragment Centered Fragment Manager

    public static void loadFragmentFromCircle(Activity activity, int containerId, Fragment fragment){
        // Framework-fragment overload that delegates with a null tag.
        loadFragmentFromCircle(activity, containerId, fragment, null);
    }

    public static void loadFragmentFromCircle(Activity activity, int containerId, Fragment fragment, String tag){

        if(activity != null){
            // Uses the framework getFragmentManager, so the fragment must be an
            // android.app.Fragment, and commits with plain commit.
            activity.getFragmentManager()
                    .beginTransaction()
                    .replace(containerId, fragment, tag)
                    .commit();
        }
    }

    //endregion

    //region Load Left to Right Fragment Manager

    public static void loadFragmentLeftToRight(Activity activity, int containerId, Fragment fragment) {
        loadFragmentLeftToRight(activity, containerId, fragment, null);
    }

    public static void loadFragmentLeftToRight(Activity activity, int containerId, Fragment fragment, String tag){

        if(activity != null){
            activity.getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.animator.mpu_fade_in_from_left, R.animator.mpu_fade_out_to_right)
                    .replace(containerId, fragment, tag)
                    .commit();
        }
    }

    //endregion

    //region Load Right to Left Fragment Manager

    public static void loadFragmentRightToLeft(Activity activity, int containerId, Fragment fragment){
        loadFragmentRightToLeft(activity, containerId, fragment, null);
    }

    public static void loadFragmentRightToLeft(Activity activity, int containerId, Fragment fragment, String tag){

        if(activity != null){
            // As in the AndroidX tagged right-to-left method, this framework version commits
            // allowing state loss, while its left-to-right counterpart uses plain commit.
            activity.getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.animator.mpu_fade_in_from_right, R.animator.mpu_fade_out_to_left)
                    .replace(containerId, fragment, tag)
                    .commitAllowingStateLoss();
        }
    }

    //endregion

    //region Load Fragment Manager

    public static void loadFragment(Activity activity, int containerId, Fragment fragment){
        // Same null-fragment guard and tag reuse as the AndroidX loadFragment.
        if(fragment != null){
            loadFragment(activity, containerId, fragment, fragment.getTag());
        }
    }

    public static void loadFragment(Activity activity, int containerId, Fragment fragment, String tag){

        if(activity != null){
            activity.getFragmentManager()
                    .beginTransaction()
                    .replace(containerId, fragment, tag)
                    .commit();
        }
    }

    //endregion
}
