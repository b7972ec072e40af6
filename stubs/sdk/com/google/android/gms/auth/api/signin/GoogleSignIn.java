// Stand-in for Google Sign-In: the last signed-in account is kept in the app's preferences.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {
    static final String TAG = "GoogleSignIn";
    // The app whose sign-in screen answers: set when the client is made.
    private static Context sAppContext;

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    static GoogleSignInAccount store(Context context, String email) {
        GoogleSignInAccount account = new GoogleSignInAccount(email, System.currentTimeMillis() + GoogleSignInAccount.VALIDITY_MILLIS);
        store(context).edit().putString("email", email).putLong("expires_at", account.getExpiresAt()).apply();
        return account;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        sAppContext = activity.getApplicationContext();
        return new GoogleSignInClient(activity);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String email = store(context).getString("email", null);
        return email == null ? null : new GoogleSignInAccount(email, store(context).getLong("expires_at", 0));
    }

    public static boolean hasPermissions(GoogleSignInAccount account) {
        return account != null;
    }

    /**
     * The sign-in screen's answer: its data names the account; a cancelled screen has none.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // The account is saved through the application context kept by getClient, so getClient
        // must have run in this process first, which the SDK does not need.
        String email = data == null ? null : data.getStringExtra(GoogleSignInClient.EXTRA_ACCOUNT);
        if (email == null) {
            Log.i(TAG, "sign-in cancelled");
            // A cancelled or empty answer fails with IllegalStateException, where the SDK fails
            // the task with an ApiException.
            return Tasks.forException(new IllegalStateException("Sign-in cancelled"));
        }
        Log.i(TAG, "signed in " + email);
        return Tasks.forResult(store(sAppContext, email));
    }
}
