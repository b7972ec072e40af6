/*
 * Wraps one AdMob rewarded video. load requests an ad unless a loaded one is still fresh. The load
 * callback stores the ad, attaches a full-screen callback and announces availability, and show
 * plays it on the UI thread of the shared AdsModule activity. Loaded and showing state are atomic
 * flags updated by the SDK callbacks; once a video starts, the loaded flag is cleared and the next
 * load begins. Whether the user earned the reward is read from the skipped flag in VideoAds and
 * reported with the zone when the video closes or fails to show. Failed loads retry after a
 * growing delay.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.VideoAds;
import com.nortarix.monetization.ads.mediators.Interfaces.RewardedVideoInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.RewardedVideoListenerInterfce;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdMob_RewardedVideo implements RewardedVideoInterface
{
	/**
	 * Static, so the zone is shared by every instance. show stores it, and the later dismiss and
	 * failure callbacks report against it.
	 */
	private static String sZone = "";
    private RewardedVideoListenerInterfce mListener;
    private RewardedAd mRewardedVideoAd;
    private final AtomicBoolean mIsLoaded = new AtomicBoolean(false);
    private final AtomicBoolean mIsShowing = new AtomicBoolean(false);
    private boolean mRvAvailability = true;
    //region RetryPolicy
    private int mFailedAttempts;
    /**
     * Set when an ad loads; isExpired measures the ad's age from this value.
     */
    private long mLastLoadTimeStamp;
    private ReloadHandler mReloadHandler;
    
    /**
     * Retry handler that holds the owner weakly. A queued MESSAGE_RELOAD calls load only if the
     * instance still exists. It is created on the first failure, on the thread that handles that
     * failure.
     */
    static class ReloadHandler extends Handler
    {
        public static final int MESSAGE_RELOAD = 1;
        private final WeakReference<AdMob_RewardedVideo> mAdmobRv;
        
        ReloadHandler(AdMob_RewardedVideo AdmobRvHandler)
        {
            mAdmobRv = new WeakReference<>(AdmobRvHandler);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MESSAGE_RELOAD:
                {
                    AdMob_RewardedVideo AdmobRv = mAdmobRv.get();
                    if (AdmobRv != null)
                    {
                        AdmobRv.load();
                    }
                }
                break;
            }
        }
    }
    //endregion

    @Override
	public  void     onPause             (Activity ctx) { }

	@Override
	public  void    setListener         (RewardedVideoListenerInterfce mListener)
	{
		this.mListener = mListener;
	}

	@Override public CharSequence getMediatorName()
	{
		return AdsModule.Mediators.AdMob.name();
	}

	@Override
	public  void     setLoadTime        (long timeStamp)
	{
	    mLastLoadTimeStamp = timeStamp;
	}

	@Override
	public  boolean  isExpired()
    {
        long timestampNow = System.currentTimeMillis();
        long expirationTimeInterval_m = RemoteConfigManger.getInstance().getExpirationTimeForRewardedVideosMinutes();
        // Age is counted in whole minutes by integer division. An ad loaded 179000 ms ago gives 2,
        // so it counts as expired with a configured expiry of 2 minutes but not with 3.
        long diff_m = (timestampNow - mLastLoadTimeStamp) / 60000L; //60k ms in a minute
        Logger.logmsg("nortarix_ad_cons" , "RewardedVideo [%s] says that last load time was [%d] minutes ago",getClass().getSimpleName(), diff_m);
        return diff_m >= expirationTimeInterval_m;
    }

	@Override
	public  void     onResume           (Activity ctx)
	{
	}

	@Override
	public  void    onDestroy()
	{

	}

	/**
	 * Drops the listener and the ad. A show already posted to the UI thread then finds the ad null
	 * and returns without a callback.
	 */
	@Override
	public  void    onDestroy           (Activity ctx)
	{
		mListener = null;
		mRewardedVideoAd = null;
	}

	@Override
	public boolean isLoaded()
	{
		return mIsLoaded.get();
	}

	@Override
	public boolean hasRewardedVideoListenerInterfce()
	{
		return mListener != null;
	}

	@Override
	public boolean isShowing()
	{
		return mIsShowing.get();
	}

	@Override
	public void load()
	{
	    // Remote config decides whether a stale loaded ad may be replaced by a new load.
	    boolean mShouldConsumeOldAds = RemoteConfigManger.getInstance().isExpirationForRewardedVideoActive();
	    
	    Logger.logmsg("Rewarded_Videos","Video ads got a call to load rv. Consume old ads is active = [%b]",mShouldConsumeOldAds);
		if(mIsLoaded.get())
        {
            boolean isExpired = isExpired();
            Logger.logmsg("Rewarded_Videos","Video is already loaded");
            // A loaded ad is replaced only when it is expired and the remote switch is on. For
            // example, an expired ad with the switch off still returns here.
            if (!isExpired || !mShouldConsumeOldAds)
            {
                Logger.logmsg("Rewarded_Videos","Video is not expired or consume old ads is not active in FB. Not loading",isExpired);
                return;
            }
        }
		
		String adUnitId = getAdUnitId();
		AdRequest adRequest = getAdRequest();
		
		// Make sure ad unit id is not null
		if (!TextUtils.isEmpty(adUnitId))
		{
			try
			{
				Logger.logmsg("Rewarded_Videos",String.format(Locale.getDefault(), "AdMob Rewarded video loading ad with unit id [%s]", adUnitId));
				RewardedAd.load(getActivity(),adUnitId,adRequest,getRewardedAdLoadCallBack());
			}
			catch (Exception e)
			{
				// A thrown exception is retried like a failed load, from the UI thread's looper.
				Logger.logmsg("Rewarded_Videos","Exception raised while trying to load rv");
				getActivity().runOnUiThread(this::handleReloadActionOnFailedLoad);
			}
		}
		else
		{
			// This path schedules no retry.
			Logger.logmsg("Rewarded_Videos","Ad unit is null or empty");
		}
	}

	@Override
	public void setIsLoaded(boolean isLoaded)
	{
		Logger.logmsg("Rewarded_Videos",String.format(Locale.getDefault(),"Rewarded video setIsLoaded " + isLoaded));
		mIsLoaded.set(isLoaded);
	}

	@Override
	public void setIsShowing(boolean isShowing)
	{
		Logger.logmsg("Rewarded_Videos",String.format(Locale.getDefault(),"Rewarded video setIsShowing " + isShowing));
		mIsShowing.set(isShowing);
	}

	@Override
	public boolean canShow()
	{
		// Only the loaded flag is checked; show itself still guards against a null ad.
		return mIsLoaded.get();
	}

	@Override
	public void         show(String zone)
	{
		// If RV object is null we cannot show
		if (mRewardedVideoAd == null)
		{
			Logger.logmsg("Rewarded_Videos","Tried to show video but object is null. Aborting...");
			return;
		}
		
		// Stored before the task is posted, so the callbacks for this showing report this zone.
		sZone = zone;

		Runnable showTask = new Runnable()
		{
			@Override
			public void run()
			{
				// if mRewardedVideoAd or getActivity is null
				if (mRewardedVideoAd == null || getActivity() == null)
				{
					// A video that cannot be shown when the task runs is reported as finished and
					// skipped, so the caller is not left waiting.
					if (hasRewardedVideoListenerInterfce())
					{
						mListener.videoFinished(sZone, true);
					}
					return;
				}

				// A second show while one is playing is ignored without any listener call.
				if(!mIsShowing.get())
				{
					Logger.logmsg("Rewarded_Videos",String.format(Locale.getDefault(),"AdMob Rewarded video showing ad mediator class name is  --> [%s]", getMediatorAdapterClassName()));
					// Skipped until this showing earns its reward, whatever an earlier video left.
					VideoAds.setIsSkipped(true);
					mRewardedVideoAd.show(getActivity(), new OnUserEarnedRewardListener()
					{
						@Override public void onUserEarnedReward(@NonNull RewardItem rewardItem)
						{
                            // The only place in this class that clears the skipped flag, set
                            // when this showing started. Dismiss reports what VideoAds holds.
                            VideoAds.setIsSkipped(false);
							Logger.logmsg("Rewarded_Videos",String.format(Locale.getDefault(), "AdMob Rewarded video ad rewarded user mediator class name is  --> [%s]. reward is %d",
								getMediatorAdapterClassName(), rewardItem.getAmount()));
                            AdsModule.sBridge.reportVideoEnded(AdsModule.Mediators.AdMob.name());
						}
					});
				}
			}
		};
		
		getActivity().runOnUiThread(showTask);
	}

    @Override
    public void hide()
    {

    }
	
	// region Helpers
	private FullScreenContentCallback getFullScreenContentCallback()
	{
		return new FullScreenContentCallback()
		{
			@Override
			public void onAdClicked()
			{
				super.onAdClicked();
                AdsModule.sBridge.reportVideoTap(AdsModule.Mediators.AdMob.name());
			}
			
			@Override
			public void onAdDismissedFullScreenContent()
			{
				// Reports the skipped flag as VideoAds holds it: false only if the reward callback
				// ran during this showing.
				setIsShowing(false);
				
				if (hasRewardedVideoListenerInterfce())
				{
					mListener.videoFinished(sZone, VideoAds.getIsSkipped());
				}
				Logger.logmsg("Rewarded_Videos","RV dismissed");
			}
			
			@Override
			public void onAdFailedToShowFullScreenContent(@NonNull AdError adError)
			{
				super.onAdFailedToShowFullScreenContent(adError);
				setIsShowing(false);
                // Forced to true because no reward can have been earned when the video never
                // appeared.
                VideoAds.setIsSkipped(true);
                if (hasRewardedVideoListenerInterfce())
                {
                    mListener.videoFinished(sZone, VideoAds.getIsSkipped());
                }
				Logger.logmsg("Rewarded_Videos","RV failed to show because [%s]", adError.getMessage());
			}
			
			@Override
			public void onAdImpression()
			{
				super.onAdImpression();
			}
			
			@Override
			public void onAdShowedFullScreenContent()
			{
				super.onAdShowedFullScreenContent();
				// Clearing the loaded flag before the load call below lets it get past the
				// already-loaded check and preload the next video.
				setIsLoaded(false);
				setIsShowing(true);
				AdsModule.sBridge.reportVideoStarted("AdmobRV");
				if (hasRewardedVideoListenerInterfce())
				{
					// The listener hears that no video is available until the new load succeeds.
					mListener.videoAvailable(false);
				}
				load();
				Logger.logmsg("Rewarded_Videos","RV shown");
			}
		};
	}
	
	private RewardedAdLoadCallback getRewardedAdLoadCallBack()
	{
		return new RewardedAdLoadCallback()
		{
			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError loadAdError)
			{
				super.onAdFailedToLoad(loadAdError);
				// Availability is withdrawn before the retry is scheduled, so the listener never
				// sees a failed ad as available.
				setIsLoaded(false);
				if(hasRewardedVideoListenerInterfce())
				{
					mListener.videoAvailable(false);
				}
				handleReloadActionOnFailedLoad();
				Logger.logmsg("Rewarded_Videos","Rv failed to load because [%s]", loadAdError.getMessage());
			}

			@Override
			public void onAdLoaded(@NonNull RewardedAd ad)
			{
				// Stored with its callback before loaded and available are signalled, so a listener
				// may show it at once.
				mRewardedVideoAd = ad;
				// Must come after the assignment above, since it reads the new ad to attach the
				// content callback.
				handleReloadActionOnLoad();
				setLoadTime(System.currentTimeMillis());
				setIsLoaded(true);
				if(hasRewardedVideoListenerInterfce())
				{
					mListener.videoAvailable(true);
				}
				super.onAdLoaded(ad);
				
				setLoadTime(System.currentTimeMillis());
				if (hasRewardedVideoListenerInterfce())
				{
					mListener.videoAvailable(true);
				}
				
				Logger.logmsg("Rewarded_Videos","RV loaded. ad unit id is [%s]",mRewardedVideoAd.getAdUnitId());
			}
		};
	}
	
	private void handleReloadActionOnLoad()
	{
		mFailedAttempts = 0;
		if (mReloadHandler != null)
		{
			mReloadHandler.removeMessages(ReloadHandler.MESSAGE_RELOAD);
		}

		// The callback is attached only when the ad has none, so an ad object keeps its first
		// callback.
		if(mRewardedVideoAd.getFullScreenContentCallback() == null)
		{
			mRewardedVideoAd.setFullScreenContentCallback(getFullScreenContentCallback());
		}
	}
	
	private void handleReloadActionOnFailedLoad()
	{
		// The delay is max(failures, 6) times AdsModule.DELAY_MILLIS_ON_LOAD_FAIL. Failures one
		// through six wait six units and failure ten waits ten. Only handleReloadActionOnLoad
		// clears the count.
		mFailedAttempts++;

		if (mReloadHandler == null)
		{
			mReloadHandler = new ReloadHandler(this);
		}
		else
		{
			// Replacing the queued retry keeps at most one reload pending.
			mReloadHandler.removeMessages(ReloadHandler.MESSAGE_RELOAD);
		}

		mReloadHandler.sendEmptyMessageDelayed(ReloadHandler.MESSAGE_RELOAD, Math.max(mFailedAttempts, 6) * AdsModule.DELAY_MILLIS_ON_LOAD_FAIL);
	}
	
	private String getAdUnitId()
	{
	    return getActivity().getResources().getString(R.string.admob_rewardedvideo_ad_unit_id);
	}

    private String getMediatorAdapterClassName()
    {
        if(mRewardedVideoAd == null)
        {
            return "Unknown";
        }
        // Class name of the adapter that served the ad, used only in log lines.
        return mRewardedVideoAd.getResponseInfo().getMediationAdapterClassName();
    }

    private Activity getActivity()
    {
        return AdsModule._activity;
    }

	private AdRequest getAdRequest()
    {
        // A missing bridge, missing preferences or an exception while building the request all
        // yield null instead of a request.
        if(AdsModule.sBridge != null) {

            SharedPreferences sharedPreferences = AdsModule.sBridge.getSharedPreferncesInstance();

            if(sharedPreferences != null) {
                try {

                    // The stored npa boolean goes into the AdMob network extras bundle as the
                    // string "1" for true and "0" for false.
                    boolean consented = sharedPreferences.getBoolean("npa", false);
                    String npa = consented ? "1" : "0";

                    Bundle extras = new Bundle();
                    extras.putString("npa", npa);

                    Logger.logmsg("new_gdpr consent","AdRequest for videos use npa = [%s]",consented);
                    return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }
	//endregion
}
