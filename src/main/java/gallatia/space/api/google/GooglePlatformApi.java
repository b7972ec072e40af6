/*
 * Drives Google Play Games sign-in for the main activity. silentSignIn first checks the cached
 * account, then tries a silent sign-in and falls back to the interactive signIn if that fails.
 * signIn opens the sign-in screen after a 4-second delay, and its result returns through
 * onSignInResult. Both paths end in handleSignIn, which reports success or failure to the base
 * class. On success it also points Play Games pop-ups at the main activity's content view.
 */
package gallatia.space.api.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import gallatia.space.api.AbstractPlatformApi;
import gallatia.space.api.PlatformRequestCode;
import gallatia.space.main.GallaTiaOriginal;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.global_module.Logger;

public class GooglePlatformApi extends AbstractPlatformApi {
    /**
     * Built once in the constructor with the default games sign-in options. It supplies both the
     * interactive sign-in intent and the silent sign-in task.
     */
    private final GoogleSignInClient _signInClient;

    public GooglePlatformApi(final Activity activity) {
        super(activity, new GoogleLeaderboardsApi(), new GoogleAchievementsApi());

        final GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();
        _signInClient = GoogleSignIn.getClient(_activity, signInOptions);
    }

    /**
     * If the task has already succeeded, the success listener runs immediately on the calling
     * thread. Otherwise both listeners are attached, so a pending task reports when it finishes
     * and a failed one reaches onSignInFailure.
     */
    private void handleSignIn(final Task<GoogleSignInAccount> task) {
        OnSuccessListener<GoogleSignInAccount> onSuccessListener = googleSignInAccount -> {
            onSignInSuccess();
            Logger.logmsg("pop_up_achievements", "Sign in success to google");

            GallaTiaOriginal activity = GallaTiaOriginal._activity;
            Logger.logmsg("pop_up_achievements", "Setting ViewForPopUps");
            // This listener runs only on success, so task.getResult() returns the account instead
            // of throwing.
            GamesClient gamesClient = Games.getGamesClient(activity, task.getResult());
            if (gamesClient != null) {
                // Pop-ups are attached to the content view of GallaTiaOriginal's static activity,
                // not to the activity passed to the constructor.
                gamesClient.setViewForPopups(activity.mActivityContentView);
            }
        };

        OnFailureListener onFailureListener = exception -> onSignInFailure(exception.toString());

        if (task.isSuccessful()) {
            onSuccessListener.onSuccess(task.getResult());
        } else {
            Logger.logmsg("GeneralAllMsg", "");
            task.addOnSuccessListener(onSuccessListener).addOnFailureListener(onFailureListener);
        }
    }

    @Override
    protected void onSignInResult(final int requestCode, final Intent data) {
        // getSignedInAccountFromIntent turns the sign-in screen's result intent into a completed
        // task, which handleSignIn then reports. requestCode is not consulted here.
        handleSignIn(GoogleSignIn.getSignedInAccountFromIntent(data));
    }

    @Override
    public void signIn() {
        CrossPromotion.nativeOpened();
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run()

            {
                // A new Handler binds to the current thread's looper. Creating it inside
                // runOnUiThread therefore makes the delayed sign-in run on the main thread, 4000
                // ms after the request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent signInIntent = _signInClient.getSignInIntent();
                        Logger.logmsg("GeneralAllMsg", "Signing with UI. with startActivityForResult");
                        // The SIGN_IN request code marks the returned result so it can be matched
                        // to this sign-in.
                        _activity.startActivityForResult(signInIntent, PlatformRequestCode.SIGN_IN.getId());
                    }
                }, 4000);
            }
        });
    }

    @Override
    public void silentSignIn() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A cached, permitted and unexpired account ends the flow here, so no sign-in UI
                // appears.
                final GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_activity);
                if (account != null && GoogleSignIn.hasPermissions(account) && !account.isExpired()) {
                    // If account exists and have permission and is not expired, then we don't need to
                    // call silentSignIn()
                    Logger.logmsg("GeneralAllMsg", "Not need to sign in. Already has a valid account");
                    return;
                }

                final Task<GoogleSignInAccount> signInTask = _signInClient.silentSignIn();
                // Waits for the silent result; only a failed one leads to the interactive flow.
                signInTask.addOnCompleteListener(completedTask -> {
                    // completedTask and signInTask are the same task, so checking signInTask here
                    // reads the finished result.
                    if (signInTask.isSuccessful()) {
                        Logger.logmsg("GeneralAllMsg", "Silently sign in successfully");
                        handleSignIn(signInTask);
                    } else {
                        Logger.logmsg("GeneralAllMsg", "Could not sign in silently.");
                        // Falling back to signIn means a failed silent attempt leads to the
                        // interactive screen after its 4-second delay.
                        signIn();
                    }
                });
            }
        });
    }
}
