/*
 * Contract for a rewarded-video mediator: activity pause, resume and destroy hooks, load and show
 * by zone, loaded and showing flags that callers can set, load-time expiry and a listener.
 */
package com.nortarix.monetization.ads.mediators.Interfaces;

import android.app.Activity;

public interface RewardedVideoInterface {
    void onPause(Activity activity);

    void setListener(RewardedVideoListenerInterfce listener);

    CharSequence getMediatorName();

    void setLoadTime(long timeStamp);

    boolean isExpired();

    void onResume(Activity activity);

    void onDestroy();

    void onDestroy(Activity activity);

    boolean isLoaded();

    boolean hasRewardedVideoListenerInterfce();

    boolean isShowing();

    void load();

    void setIsLoaded(boolean isLoaded);

    void setIsShowing(boolean isShowing);

    boolean canShow();

    void show(String zone);

    void hide();
}
