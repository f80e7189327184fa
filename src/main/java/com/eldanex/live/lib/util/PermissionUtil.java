/*
 * Combines three parts. anyDenied checks the live system grant state. isAllGranted and markGranted
 * read and write one boolean per permission name in the private permission_answered preferences.
 * requestPermissions runs the system request through a headless fragment, which asks in onCreate,
 * reports one boolean to the consumer and then removes itself.
 */
package com.eldanex.live.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.eldanex.live.lib.widget.app.BaseApplication;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;

import io.reactivex.functions.Consumer;

/**
 * Runtime permissions. anyDenied asks the system; isAllGranted / markGranted keep, per permission,
 * whether the user has already answered the app's own explanation: while none of the permissions
 * is marked, the app may still explain and ask; once marked, it only points to the settings.
 */
public class PermissionUtil {
    private static final String PREF_NAME = "permission_answered";

    /**
     * Returns true as soon as one permission is not granted; an empty array gives false.
     */
    public static boolean anyDenied(String[] permissions) {
        Context context = BaseApplication.getInstance();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAllGranted(String[] permissions) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        for (String permission : permissions) {
            // The result is true only when none of the permissions is marked: one marked entry
            // makes it false, and an empty array gives true.
            if (sp.getBoolean(permission, false)) {
                return false;
            }
        }
        return true;
    }

    public static void markGranted(String[] permissions) {
        SharedPreferences.Editor editor = BaseApplication.getInstance()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        for (String permission : permissions) {
            // The keys are the permission strings themselves, the same keys isAllGranted reads.
            editor.putBoolean(permission, true);
        }
        // commit writes synchronously, so the marks are on disk when this returns.
        editor.commit();
    }

    /**
     * Asks the system for the permissions; the consumer gets true when all were granted.
     */
    public static void requestPermissions(FragmentActivity activity, Consumer<Boolean> consumer, String[] permissions) {
        RequestFragment fragment = new RequestFragment();
        // The consumer is held in a plain field, while the permissions travel in the arguments
        // Bundle that onCreate reads.
        fragment.consumer = consumer;
        Bundle args = new Bundle();
        args.putStringArray("permissions", permissions);
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state, where commit would throw.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "PermissionUtil").commitAllowingStateLoss();
    }

    /**
     * Shows the message; OK opens this app's page in the system settings.
     */
    public static void showPermissionDialog(final Context context, String message) {
        new KtvAlertDialog.AlertBuilder(context)
                .setMessage(message)
                .setPositiveButton(context.getString(android.R.string.ok))
                .setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button opens the settings; any other button does
                        // nothing here.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + context.getPackageName()));
                            // Starting an activity from a context that is not an Activity needs
                            // FLAG_ACTIVITY_NEW_TASK.
                            if (!(context instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                        }
                    }
                })
                .show();
    }

    public static class RequestFragment extends Fragment {
        Consumer<Boolean> consumer;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The answer comes back to onRequestPermissionsResult of this fragment under request
            // code 1, which that method does not check.
            requestPermissions(getArguments().getStringArray("permissions"), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty result array, as when the request is interrupted, counts as not granted;
            // otherwise every entry must be granted, so GRANTED followed by DENIED gives false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (consumer != null) {
                try {
                    consumer.accept(granted);
                } catch (Exception e) {
                    // An exception from the consumer is only logged, so the fragment still removes
                    // itself.
                    Logger.logException(e);
                }
            }
            // Removing the fragment ends the request; each request adds a new fragment, which
            // would otherwise stay in the activity.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
