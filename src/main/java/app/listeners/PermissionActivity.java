package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.jalsano.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for screens that need runtime permissions; subclasses get onPermissionGranted or
 * onPermissionDenied with the request code.
 */
public abstract class PermissionActivity extends AppCompatActivity {
    public abstract void onPermissionDenied(int i);

    public abstract void onPermissionGranted(int i);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Only permissions not yet granted are requested; if none are missing, the grant callback
     * fires at once with the same code.
     */
    public void requestPermissionsIfNeeded(String[] strArr, int i) {
        String[] deniedPermissions = getDeniedPermissions(strArr);
        if (deniedPermissions.length != 0) {
            int checkSum = 0;
            int showRationale = 0;
            for (String permission : deniedPermissions) {
                checkSum += ContextCompat.checkSelfPermission(this, permission);
                showRationale = showRationale == 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this, permission) ? 0 : 1;
            }
            if (checkSum != 0) {
                ActivityCompat.requestPermissions(this, deniedPermissions, i);
            } else {
                onPermissionGranted(i);
            }
        } else {
            onPermissionGranted(i);
        }
    }

    /**
     * Keeps the entries whose check returns non-zero, in input order; an empty input gives an
     * empty array.
     */
    public String[] getDeniedPermissions(String[] strArr) {
        List arrayList = new ArrayList();
        for (int i = 0; i < strArr.length; i++) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), strArr[i]) != 0) {
                arrayList.add(strArr[i]);
            }
        }
        return (String[]) arrayList.toArray(new String[arrayList.size()]);
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        int i2 = 0;
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Grant results are summed. Granted is 0 and denied is -1, so any non-zero sum counts as
        // denied, and so does an empty result (an interrupted request).
        int length = iArr.length;
        int i3 = 0;
        while (i2 < length) {
            i3 = iArr[i2] + i3;
            i2++;
        }
        if (iArr.length <= 0 || i3 != 0) {
            try {
                Snackbar snackbar = Snackbar.make(findViewById(16908290), getString(R.string.runtime_permission_msg), 0);
                View.OnClickListener settingsListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens this app's system settings page in a new task, kept out of history
                        // and recents, so the user can grant permissions there.
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);
                    }
                };
                snackbar.setAction("SETTING", settingsListener);

                snackbar.setActionTextColor(-65536);
                ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(-16711681);
                snackbar.show();
                // Denial is reported as soon as the snackbar is set up, whether or not the
                // settings button is used.
                onPermissionDenied(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            onPermissionGranted(i);
        }
    }
}
