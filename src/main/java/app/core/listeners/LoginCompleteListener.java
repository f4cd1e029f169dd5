package app.core.listeners;

import android.util.Log;
import android.view.View;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.jalsano.Activities.LoginActivity;

/**
 * End of the Firebase sign-in with a Google credential: on success the e-mail is checked on the
 * server through postUserStatus; on failure the waiting view is hidden.
 */
public class LoginCompleteListener implements OnCompleteListener<AuthResult> {
    public final LoginActivity activity;

    public LoginCompleteListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        Log.d(LoginActivity.TAG, "signInWithCredential:onComplete:" + task.isSuccessful());
        if (task.isSuccessful()) {
            // On success the waiting view stays up here; only the failure branch hides it.
            activity.postUserStatus();
        } else {
            Log.w(LoginActivity.TAG, "signInWithCredential", task.getException());
            // Hidden so the user can retry; the exception is only logged.
            activity.googleWaitingLayout.setVisibility(View.GONE);
        }
    }
}
