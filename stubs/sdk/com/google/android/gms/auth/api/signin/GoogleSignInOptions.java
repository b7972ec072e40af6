// Stand-in for Google Sign-In's GoogleSignInOptions: which sign-in is asked for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions("games");

    final String mKind;

    private GoogleSignInOptions(String kind) {
        mKind = kind;
    }

    public static class Builder {
        private final String mKind;

        /**
         * Copies only the kind; the real one also copies scopes.
         */
        public Builder(GoogleSignInOptions options) {
            mKind = options.mKind;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(mKind);
        }
    }
}
