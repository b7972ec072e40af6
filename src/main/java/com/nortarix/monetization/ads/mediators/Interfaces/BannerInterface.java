/*
 * Contract for a banner mediator: create, load, refresh and show, with height, load state and a
 * load listener, plus activity pause, resume, remove and destroy hooks.
 */
package com.nortarix.monetization.ads.mediators.Interfaces;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;

public interface BannerInterface {
    void create();

    void destroy(Activity activity);

    int getHeight();

    boolean hasAdListener();

    boolean hasPopUpWindow();

    boolean isLoaded();

    boolean isLoading();

    void load();

    void onPause(Activity activity);

    void onResume(Activity activity);

    void refresh();

    void remove(Activity activity);

    void setLoadListener(AdListener listener);

    void show();
}
