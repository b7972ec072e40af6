// Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue: one value, read as a string.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    String asString();
}
