package com.huawei.videocloud.framework.component.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions. A request is made through the activity in front and its outcome is reported
 * once to the listener given.
 */
public final class PermissionUtils {
    private static final String TAG = "PermissionUtils";

    private PermissionUtils() {

    }

    /**
     * Told the user's answer to one request.
     */
    public interface PermissonListener {
        /**
         * @param isAgree true when every permission asked for was granted
         */
        void onRequested(boolean isAgree);
    }

    /**
     * @return the permissions of the list that the app does not hold yet; empty when it holds all
     */
    public static String[] checkPermission(String[] permissions) {
        Context context = EnvironmentEx.getApplicationContext();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[missing.size()]);
    }

    /**
     * Asks the user for the permissions through the activity in front, which must be a
     * FragmentActivity. Without one the request counts as refused.
     */
    public static void requestPermissionAsync(String[] permissions, int requestCode, PermissonListener listener) {
        Activity activity = EnvironmentEx.getCurrentActivity();
        if (!(activity instanceof FragmentActivity)) {
            Logger.w(TAG, "requestPermissionAsync, no activity to ask through: " + activity);
            listener.onRequested(false);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG).commitNow();
        fragment.requestPermissions(permissions, requestCode);
    }

    /**
     * Fragment without a view that makes the request. FragmentActivity hands the answer to a
     * request made through a fragment back to that fragment, so the activity needs no code for it.
     */
    public static final class RequestFragment extends Fragment {
        private PermissonListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean isAgree = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isAgree = false;
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // A fragment recreated with its activity has lost the listener; the new activity
            // asks again itself.
            if (listener != null) {
                listener.onRequested(isAgree);
            }
        }
    }
}
