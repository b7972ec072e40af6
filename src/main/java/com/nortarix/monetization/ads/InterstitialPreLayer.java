/*
 * Shows a full-screen transparent popup over the activity while an interstitial starts, and
 * removes it again. showPreInterstitial decides from remote config and the ads SDK version whether
 * to show the layer, builds the popup lazily on the UI thread and keeps it invisible and disabled.
 * After 2 seconds it either reveals and enables the layer if the interstitial is showing, or
 * dismisses it and reports the ad finished. A tap on the enabled layer dismisses it and also
 * reports the ad finished through AdsCppManager.callBackAdFinished. The popup field is only read
 * and written inside UI-thread runnables.
 */
package com.nortarix.monetization.ads;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialInterface;

public class InterstitialPreLayer {
	private PopupWindow mPreInterstitialPopUp;
	/**
	 * Held only while deciding and posting a runnable; the posted work runs later on the UI
	 * thread, outside the lock.
	 */
	private final Object LOCK = new Object();

	/**
	 * The wrapper fills its parent and takes the clicks, so once it is enabled, a tap anywhere on
	 * the layer dismisses it and reports the ad finished.
	 */
	private LinearLayout getPopUpLayout(Activity cont) {
		LinearLayout linlayout = new LinearLayout(cont);
		LinearLayout.LayoutParams paramslinlayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		linlayout.setLayoutParams(paramslinlayout);
		linlayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismissPreInterstitial();
				AdsCppManager.callBackAdFinished();

			}
		});
		LayoutInflater inflater = LayoutInflater.from(cont);
		View popLayout = inflater.inflate(R.layout.pre_interstitial_popup, linlayout, false);
		linlayout.addView(popLayout);
		return linlayout;

	}


	/**
	 * When called from a runnable already on the UI thread, as showPreInterstitial does,
	 * runOnUiThread runs this at once, so the popup exists before the caller reads its content
	 * view. Width and height copy the decor view's current size, and the content starts invisible.
	 */
	private void initPoUp() {

		AdsModule._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPreInterstitialPopUp = new PopupWindow(AdsModule._activity);

				LinearLayout l = getPopUpLayout(AdsModule._activity);
				mPreInterstitialPopUp.setContentView(l);
				mPreInterstitialPopUp.setWidth(AdsModule._activity.getWindow().getDecorView().getWidth());
				mPreInterstitialPopUp.setHeight(AdsModule._activity.getWindow().getDecorView().getHeight());
				mPreInterstitialPopUp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				l.setVisibility(View.INVISIBLE);
			}
		});


	}

	/**
	 * Example: "3.1.0" splits into 3, 1, 0 and gives true; "2.9" gives false; "4.0" gives true
	 * without reading the minor part; "3.0.2" gives false. A non-numeric part makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	private boolean isUnitAdsVersion31OrHiger() {
		String version = AdsModule.getUnityAdsVersion();
		String[] versionSplit = version.split("[.]");
		String firstDigits = versionSplit[0];
		int major = Integer.valueOf(firstDigits);
		if (major > 3) {
			return true;
		}
		if (major < 3) {
			return false;
		}
		String secondDigits = versionSplit[1];
		int minor = Integer.valueOf(secondDigits);
		if (minor > 0) {
			return true;
		}
		return false;
	}

	/**
	 * The version is only checked when the remote config flag is off; the layer is skipped only
	 * when that flag is off and the version is 3.1 or higher.
	 */
	private boolean shouldShowPreInterstitialLayer() {
		final boolean enabledInRemoteConfig = RemoteConfigManger.getInstance().shouldShowPreInterstitialLayer();
		if (enabledInRemoteConfig) {
			Logger.logmsg("preInterstitialConfig", "Fire base config is true, showing pre layer");
			return true;
		}
		final boolean version31OrHiger = isUnitAdsVersion31OrHiger();
		if (!version31OrHiger) {
			Logger.logmsg("preInterstitialConfig", "Fire base config is false, but unity ads version is lower then 3.1, showing prelayer");
			return true;
		}
		Logger.logmsg("preInterstitialConfig", "Fire base config is false, and unity ads version is 3.1 or higher, NOT showing prelayer");
		return false;
	}

	/**
	 * Clears the field after dismissing, so the next show builds a new popup; a popup that is not
	 * showing is left in place.
	 */
	public void dismissPreInterstitial() {
		synchronized (LOCK) {
			AdsModule._activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					try {
						if (mPreInterstitialPopUp != null && mPreInterstitialPopUp.isShowing()) {
							mPreInterstitialPopUp.dismiss();
							mPreInterstitialPopUp = null;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}
	}

	public void showPreInterstitial(final ViewGroup sActivityContentView, final InterstitialInterface mSelectedInterstitial) {

		synchronized (LOCK) {
			// An exception from the version parse propagates out of this method, since this check
			// is outside the try.
			if (!shouldShowPreInterstitialLayer()) {
				return;

			}

			AdsModule._activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						if (mPreInterstitialPopUp == null) {
							initPoUp();
						}

						final View contentView = mPreInterstitialPopUp.getContentView();
						//disable the popup view
						contentView.setEnabled(false);

						mPreInterstitialPopUp.showAtLocation(sActivityContentView, Gravity.NO_GRAVITY, 0, 0);
						mPreInterstitialPopUp.update();

						//set delay to avoid fast clicks
						contentView.postDelayed(new Runnable() {
							public void run() {
								// After the 2000 ms delay, if the interstitial is showing, the
								// layer becomes visible and clickable. Otherwise the layer is
								// dismissed and the ad is reported finished, but the field is
								// kept, so the next show reuses this popup.
								if (mSelectedInterstitial.isShowing()) {
									contentView.setVisibility(View.VISIBLE);
									contentView.setEnabled(true);
								} else {
									//if interstitial not showing, remove pre layer and send on finish
									if (mPreInterstitialPopUp != null && mPreInterstitialPopUp.isShowing())
										mPreInterstitialPopUp.dismiss();
									AdsCppManager.callBackAdFinished();

								}
							}
						}, 2000);

					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});


		}

	}

}
