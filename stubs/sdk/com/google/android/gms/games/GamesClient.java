// Stand-in for Play Games' GamesClient: where the games pop-ups are shown.
package com.google.android.gms.games;

import android.util.Log;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class GamesClient {
    private final GoogleSignInAccount mAccount;

    GamesClient(GoogleSignInAccount account) {
        mAccount = account;
    }

    public void setViewForPopups(View view) {
        Log.i("PlayGames", "pop-ups for " + mAccount.getEmail() + " shown over " + view.getClass().getSimpleName());
    }
}
