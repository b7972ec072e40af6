// Stand-in for the Google Mobile Ads mediation test suite's MediationTestSuite: opens the suite's home screen.
package com.google.android.ads.mediationtestsuite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MediationTestSuite {
    private MediationTestSuite() {
    }

    public static void launch(Context context) {
        Intent intent = new Intent().setClassName(context,
                "com.google.android.ads.mediationtestsuite.activities.HomeActivity");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Log.i("Ads", "mediation test suite launch");
        context.startActivity(intent);
    }
}
