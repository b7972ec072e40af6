// Stand-in for the Google Mobile Ads SDK's AdSize: a banner size in dp, worked out from the screen.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    // Width -1 is the full screen width, height -2 is picked from the screen height.
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int widthDp;
    private final int heightDp;

    public AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenHeightDp = (int) (dm.heightPixels / dm.density);
        int height = Math.max(50, Math.min(90, widthDp * 15 / 100));
        height = Math.max(50, Math.min(height, screenHeightDp * 15 / 100));
        Log.i("Ads", "adaptive banner size " + widthDp + "x" + height + " dp");
        return new AdSize(widthDp, height);
    }

    public int getHeightInPixels(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int dp = heightDp;
        if (heightDp == -2) {
            float screenHeightDp = dm.heightPixels / dm.density;
            dp = screenHeightDp <= 400 ? 32 : screenHeightDp <= 720 ? 50 : 90;
        }
        return Math.round(dp * dm.density);
    }
}
