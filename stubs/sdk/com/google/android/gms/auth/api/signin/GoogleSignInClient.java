// Stand-in for Google Sign-In's GoogleSignInClient: the sign-in screen's intent, and a silent
// sign-in that succeeds, later, only for a player who signed in on this device before.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class GoogleSignInClient {
    static final String EXTRA_ACCOUNT = "authAccount";
    private final Context mContext;

    GoogleSignInClient(Context context) {
        mContext = context;
    }

    /**
     * The sign-in screen; answered with RESULT_OK, it returns itself as data, with the device's
     * player account.
     */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra(EXTRA_ACCOUNT, "player@example.com");
    }

    /** Answered later on the main thread, as the service answers over the network. */
    public Task<GoogleSignInAccount> silentSignIn() {
        TaskCompletionSource<GoogleSignInAccount> answer = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mContext);
            if (account == null) {
                Log.i(GoogleSignIn.TAG, "silent sign-in: nobody signed in before");
                answer.setException(new IllegalStateException("Sign-in required"));
            } else {
                Log.i(GoogleSignIn.TAG, "silent sign-in of " + account.getEmail());
                answer.setResult(GoogleSignIn.store(mContext, account.getEmail()));
            }
        });
        return answer.getTask();
    }
}
