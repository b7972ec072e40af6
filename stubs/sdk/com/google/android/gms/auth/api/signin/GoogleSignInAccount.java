// Stand-in for Google Sign-In's GoogleSignInAccount: a signed-in player whose sign-in lasts an hour.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    static final long VALIDITY_MILLIS = 60 * 60 * 1000L;

    private final String mEmail;
    private final long mExpiresAt;

    GoogleSignInAccount(String email, long expiresAt) {
        mEmail = email;
        mExpiresAt = expiresAt;
    }

    public String getEmail() {
        return mEmail;
    }

    long getExpiresAt() {
        return mExpiresAt;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= mExpiresAt;
    }
}
