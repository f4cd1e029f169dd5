/*
 * Base activity for runtime permissions. Subclasses implement the granted and denied callbacks,
 * and requestPermissionsIfNeeded asks the system only for permissions not yet held. A result
 * counts as granted only when every entry is PERMISSION_GRANTED. Otherwise a snackbar offers a
 * shortcut to the app's settings page and denial is reported. Both callbacks receive the request
 * code.
 */
package app.listeners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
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

public abstract class PermissionActivity extends AppCompatActivity {
    public abstract void onPermissionDenied(int i);

    public abstract void onPermissionGranted(int i);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Calls onPermissionGranted at once when nothing is missing; otherwise the system dialog opens
     * and the outcome arrives later in onRequestPermissionsResult.
     */
    public void requestPermissionsIfNeeded(String[] permissions, int requestCode) {
        String[] deniedPermissions = getDeniedPermissions(permissions);
        if (deniedPermissions.length != 0) {
            // Granted is 0 and denied is -1, so a nonzero sum means a permission is still missing.
            // The else branch runs only if a permission was granted between the two checks.
            int checkSum = 0;
            int showRationale = 0;
            for (String permission : deniedPermissions) {
                checkSum += ContextCompat.checkSelfPermission(this, permission);
                showRationale = showRationale == 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this, permission) ? 0 : 1;
            }
            if (checkSum != 0) {
                ActivityCompat.requestPermissions(this, deniedPermissions, requestCode);
            } else {
                onPermissionGranted(requestCode);
            }
        } else {
            onPermissionGranted(requestCode);
        }
    }

    public String[] getDeniedPermissions(String[] permissions) {
        List arrayList = new ArrayList();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(permissions[i]);
            }
        }
        return (String[]) arrayList.toArray(new String[arrayList.size()]);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int index = 0;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int length = grantResults.length;
        // Summing works because granted is 0 and denied is -1, so any denial makes the sum
        // negative.
        int resultSum = 0;
        while (index < length) {
            resultSum = grantResults[index] + resultSum;
            index++;
        }
        // An empty grantResults, which Android delivers when the request is interrupted, also
        // counts as denial.
        if (grantResults.length <= 0 || resultSum != 0) {
            try {
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.runtime_permission_msg), Snackbar.LENGTH_LONG);
                View.OnClickListener settingsListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.addCategory("android.intent.category.DEFAULT");
                        // The package: URI opens this app's own details page in system settings,
                        // where the user can grant the permission.
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);
                    }
                };
                snackbar.setAction("SETTING", settingsListener);

                snackbar.setActionTextColor(Color.RED);
                ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.CYAN);
                snackbar.show();
                // This call is inside the try, so if building the snackbar throws, the exception
                // is only printed and the subclass is never told of the denial.
                onPermissionDenied(requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            onPermissionGranted(requestCode);
        }
    }
}
