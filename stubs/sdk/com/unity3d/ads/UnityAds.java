// Stand-in for the Unity Ads SDK: only its version is asked for.
package com.unity3d.ads;

public class UnityAds {
    private static final String VERSION = "4.9.2";

    public static String getVersion() {
        return VERSION;
    }
}
