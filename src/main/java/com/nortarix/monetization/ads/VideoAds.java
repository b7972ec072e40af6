/*
 * Bridges rewarded video ads between a mediation-selected provider and native code reached through
 * the native methods. The selected provider, the last requested zone and the skipped flag are
 * static, so every instance and the static entry points share them. Show plays the provider's
 * video if it is loaded, falls back to an interstitial from InterstitialInsteadVideoManager, and
 * otherwise reports a skipped finish at once. The listener built in createListener reports
 * availability and finishes back to native code. A remote config fake no-fill flag makes the
 * provider look unavailable wherever availability is checked.
 */
package com.nortarix.monetization.ads;

import android.app.Activity;

import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.ads.mediators.Interfaces.RewardedVideoInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.RewardedVideoListenerInterfce;
import com.nortarix.monetization.ads.mediators.MediationSelector;

import java.util.Locale;

public class VideoAds {

	/**
	 * Starts true, so a finish reported before any video result counts as skipped.
	 */
	private static boolean isSkipped = true;
	private final MediationSelector mMediationSelector;
	private final static Object mLock = new Object();

	static private RewardedVideoInterface mSelectedRV,mAdmobRvRV;

	private static RewardedVideoInterface mIronSourcedRV;
	private boolean mIsMaxMediation;


	/**
	 * mSelectedRV is only assigned when isMaxMediation is false; because it is static, a later
	 * instance created with true keeps the provider chosen by an earlier one.
	 */
	public VideoAds(MediationSelector mMediationSelector, boolean isMaxMediation) {
		mIsMaxMediation = isMaxMediation;
		Logger.logmsg("Rewarded_Videos", "Video Ads water fall is OFF");
		//if not max mediation, get selected rv
		if (!mIsMaxMediation) {

			mSelectedRV = mMediationSelector.getRewardedVideo(MediationSelector.RewardedVideoMediator);
		}

		Logger.logmsg("Rewarded_Videos", "Video Ads Selected RV provider is " + (mSelectedRV == null ? null : mSelectedRV.getMediatorName()));
		this.mMediationSelector = mMediationSelector;
	}

	private boolean isMaxMediation(){
		return mIsMaxMediation;
	}

	/**
	 * Implemented in native code; it receives the zone and the skipped flag for the last Show.
	 */
	public static native void callBackVideoFinished(String zone, boolean isSkiped);

	public static void Hide() {
	}

	private static String sZone = "";

	/**
	 * The zone is stored before the lock is taken, so the finish callback reports it even when
	 * nothing can play. Example: with the fake no-fill flag on and no valid interstitial, this
	 * sets skipped to true and calls back at once with this zone.
	 */
	public static void Show(final String zone) {
		sZone = zone;
		synchronized (mLock) {
			try {

				boolean hasVideoToShow = hasAvailableVideo();
				if(hasVideoToShow){
					CrossPromotion.nativeOpened();
					mSelectedRV.show(sZone);
				}
				else{
					hasVideoToShow = InterstitialInsteadVideoManager.hasValidInterstitial();
					if(hasVideoToShow){
						InterstitialInsteadVideoManager.showInterstitial();
					}
				}

				if (!hasVideoToShow) {
					Logger.logmsg("Rewarded_Videos", "hasVideoToShow = false");
					setIsSkipped(true);
					callBackVideoFinished();

				}
			} catch (Exception ex) {
				// Any exception while showing is reported the same way as having nothing to show:
				// skipped, then finished.
				Logger.logmsg("Rewarded_Videos", "Exception raised while trying to show rv");
				setIsSkipped(true);
				callBackVideoFinished();
			}


		}

	}

	/**
	 * Reads the static sZone and isSkipped, so the flag must be set before this call, as Show and
	 * the listener do.
	 */
	public static void callBackVideoFinished() {
		Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(), "callBackVideoFinished  " + sZone + " isSkiped " + isSkipped));
		callBackVideoFinished(sZone, isSkipped);


	}




	/**
	 * True when either a real video or the interstitial fallback is ready, matching the two paths
	 * Show tries.
	 */
	public static boolean canShow() {
		synchronized (mLock) {
			Logger.logmsg(InterstitialInsteadVideoManager.class, InterstitialInsteadVideoManager.getLogTagsList(), "Video ad Asking if can show video flag for showing inter is on");
			return InterstitialInsteadVideoManager.hasValidInterstitial() || hasAvailableVideo();
		}
	}

	private static boolean hasAvailableVideo() {
		// The remote config fake no-fill flag overrides the provider and reports no video.
		boolean fakeNollFill = RemoteConfigManger.getInstance().isFakeNoFillForRv();
		if(fakeNollFill){
		return false;
		}
		return mSelectedRV!=null&&mSelectedRV.isLoaded();
	}

	public static native void callBackVideoAvailable(boolean available);

	public static boolean getIsSkipped() {
		return isSkipped;
	}

	private RewardedVideoListenerInterfce createListener() {
		return new RewardedVideoListenerInterfce() {
			// Availability is forced to false under the fake no-fill flag before anything else
			// uses it; a true value stamps the provider's load time.
			@Override
			public void videoAvailable(boolean fromListener) {
				//here we ensure real video availability
				if (RemoteConfigManger.getInstance().isFakeNoFillForRv()) {
					Logger.logmsg(getClass(), InterstitialInsteadVideoManager.getLogTagsList(), "Real video available is [%b]", fromListener);
					Logger.logmsg(getClass(), InterstitialInsteadVideoManager.getLogTagsList(), "Fake video available is [%b]", false);
					fromListener = false;
				}
				Logger.logmsg("Rewarded_Videos", "Rewarded video availability From main video ads class changed to [%b]", fromListener);
				if (fromListener) {
					mSelectedRV.setLoadTime(System.currentTimeMillis());
				}
				Logger.logmsg("nortarix_ad_cons","RewardedVideo %s was loaded", mSelectedRV.getClass().getSimpleName());
				boolean isRvAvailable = fromListener;
				Logger.logmsg("interForRv", "Video ad loaded, marking not to show interstitial");
				// When the native side is loaded, it is told the availability including the
				// interstitial fallback. Otherwise only a positive result is remembered in
				// AdsModule.sShouldCallVideoAvailable, and a negative one is dropped.
				if (AdsModule.sIsCocosLoaded) {
					Logger.logmsg("Rewarded_Videos", "Notifying to C++ video is available From main video ads class [%b]", isRvAvailable);
					// notify about actual video availability
					callBackVideoAvailable((InterstitialInsteadVideoManager.hasValidInterstitial() || isRvAvailable));
				} else if(isRvAvailable) {
					AdsModule.sShouldCallVideoAvailable = true;
				}
			}

			@Override
			public void videoFinished(final String zone, final boolean isSkiped) {
				// The skipped flag is stored and reported on the UI thread, so it is set before
				// callBackVideoFinished reads it.
				AdsModule._activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						isSkipped = isSkiped;
						Logger.logmsg("Rewarded_Videos", "Rewarded video finished. Calling back to cpp. Zone is [%s], skiped [%b]", zone, isSkiped);
						callBackVideoFinished();
					}
				});
			}
		};
	}

	public static void setIsSkipped(boolean skipped) {
		Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(), "setIsSkipped  to " + skipped));
		isSkipped = skipped;
	}

	/**
	 * Registers the listener before loading so the load result reaches createListener's callbacks;
	 * mSelectedRV must be non-null here, since it is not checked.
	 */
	public void load() {
		mSelectedRV.setListener(createListener());
		mSelectedRV.load();
	}

	/**
	 * Reloads the provider without setting a listener.
	 */
	public void loadRewardedVideo() {
		if (mSelectedRV != null) {
			mSelectedRV.load();
		}
	}

	/**
	 * Does nothing unless remote config enables rewarded video expiration; then an expired
	 * provider is reloaded.
	 */
	private void loadRvIfExpired(){
		if (RemoteConfigManger.getInstance().isExpirationForRewardedVideoActive()){
			if(mSelectedRV!=null){
				boolean isExpired = mSelectedRV.isExpired();
				Logger.logmsg("nortarix_ad_cons", "RewardedVideo [%s] isExpired=[%b]",mSelectedRV.getClass().getSimpleName(),isExpired);
			}else{
				Logger.logmsg("nortarix_ad_cons", "RewardedVideo is null");
			}
			if(mSelectedRV!=null&&mSelectedRV.isExpired()) {
				Logger.logmsg("nortarix_ad_cons","Loading RewardedVideo [%s] isExpired=[%b]", mSelectedRV.getClass().getSimpleName(), mSelectedRV.isExpired());
				mSelectedRV.load();
			}

		}
	}
	public void onPause(Activity activity) {
		if (mSelectedRV != null) {
			mSelectedRV.onPause(activity);
		}

	}

	public void onDestroy(Activity activity) {
		if (mSelectedRV != null) {
			mSelectedRV.onDestroy(activity);
		}
	}

	/**
	 * Forwards resume first and then checks expiration, so an expired video is reloaded each time
	 * the activity resumes.
	 */
	public void onResume(Activity activity) {
		if (mSelectedRV != null) {
			mSelectedRV.onResume(activity);
		}
		loadRvIfExpired();
	}
}
