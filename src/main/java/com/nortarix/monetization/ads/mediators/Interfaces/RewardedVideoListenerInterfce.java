/*
 * Callbacks for rewarded video: changes in availability, and a finished video for a zone with its
 * skipped flag.
 */
package com.nortarix.monetization.ads.mediators.Interfaces;

public interface RewardedVideoListenerInterfce {
    void videoAvailable(boolean available);

    void videoFinished(String zone, boolean isSkiped);
}
