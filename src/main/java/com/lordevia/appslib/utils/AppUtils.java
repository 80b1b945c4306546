/*
 * Wraps activity launching, version lookup, an environment check and sign-out. A launch either
 * stacks the new activity on the current task or, through createNewTaskIntent, replaces the whole
 * task; signOut resets the holder's service first and then restarts on a fresh task.
 */
package com.lordevia.appslib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lordevia.appslib.dataholders.TPHEnvironmentManager;
import com.lordevia.ezcorelib.eezee.patterns.AppDataHolder;

public class AppUtils {

    private static Intent createNewTaskIntent(Context source, Class<?> clsName){
        Intent intent = new Intent(source, clsName);
        // CLEAR_TASK works only together with NEW_TASK: the existing task is cleared and the
        // started activity becomes its only entry, so Back cannot return to earlier screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        return intent;
    }

    public static String getAppsVersionName(Context context){
        // Stays "---" when the package lookup fails or returns no info.
        String version = "---";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if(pInfo != null){
                version = pInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    public static boolean isLive(Context context){
        String env = TPHEnvironmentManager.getEnvironment(context);
        boolean result = false;
        // Only an exact match with the live address gives true; any other string, including
        // different casing or a trailing slash, gives false. A string switch needs env to be
        // non-null.
        switch(env){
            // Live environment address
            case "https://live.payments.example":
                result = true;
                break;
        }

        return result;
    }

    public static void signOut(Context context, Class<?> clsName, AppDataHolder appDataHolder){
        // The reset comes before the restart, so the new task starts without the old service
        // state.
        appDataHolder.resetEeZeePayService();
        startActivityAsNewTask(context, clsName);
    }

    public static void startActivity(Context source, Class<?> clsName){
        startActivity(source, clsName, null);
    }

    public static void startActivityAsNewTask(Context source, Class<?> clsName){
        source.startActivity(createNewTaskIntent(source, clsName));
    }

    public static void startActivity(Context source, Class<?> clsName, Bundle extras){
        Intent intent = new Intent(source, clsName);
        if(extras != null){
            intent.putExtras(extras);
        }
        source.startActivity(intent);
    }

    public static void startActivityAsNewTask(Context source, Class<?> clsName, Bundle extras){
        Intent intent = createNewTaskIntent(source, clsName);
        if(extras != null){
            intent.putExtras(extras);
        }

        source.startActivity(intent);
    }
}
