/*
 * Wraps one AdMob rewarded interstitial. load requests an ad, the load callback stores it and
 * marks it loaded, and show displays it on the UI thread of the shared AdsModule activity. Loaded
 * and showing state live in atomic flags that the SDK callbacks update. Once the ad is on screen,
 * the loaded flag is cleared and a new load starts, so the next ad is fetched while this one
 * plays. Failed loads schedule a delayed retry through ReloadHandler. The earned reward amount is
 * kept until the next successful load resets it.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialListenerInterface;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdMobRewardedInterstitial implements InterstitialInterface
{
    //region Main Members
    private final AtomicBoolean mIsLoaded     = new AtomicBoolean(false);
    /**
     * True from the moment the SDK reports the ad on screen until it is dismissed or fails to
     * show; show refuses to start a second display while it is set.
     */
    private final AtomicBoolean mIsShowing    = new AtomicBoolean(false);
    private              boolean                           mIsStatic = false;
    InterstitialListenerInterface mListenerInterface = null;
    private RewardedInterstitialAd   mRewardedInterstitial;
    /**
     * Reward amount written by onUserEarnedReward and read by getRewardedAmount; each successful
     * load resets it to 0.
     */
    private int                      mRewardedAmount;
    //endregion
    
    //region Retry
    private int           mFailedAttempts;
    /**
     * Created on the first failed load and reused afterwards, so a queued retry can be cancelled
     * by a later failure or a successful load.
     */
    private ReloadHandler mReloadHandler;
    
    /**
     * Runs delayed reloads. It holds the owner only weakly, so a queued retry does not keep the
     * instance alive, and the message is dropped if the instance has been collected. Built with
     * the no-argument Handler constructor, it uses the looper of the thread that creates it.
     */
    static class ReloadHandler extends Handler
    {
        public static final int MESSAGE_RELOAD = 1;
        private final WeakReference<AdMobRewardedInterstitial> mAdMobRewardedInter;
        
        ReloadHandler(AdMobRewardedInterstitial AdMobRewardedInter)
        {
            mAdMobRewardedInter = new WeakReference<>(AdMobRewardedInter);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MESSAGE_RELOAD:
                {
                    AdMobRewardedInterstitial AdMobRewardedInter = mAdMobRewardedInter.get();
                    if (AdMobRewardedInter != null)
                    {
                        AdMobRewardedInter.load();
                    }
                }
                break;
            }
        }
    }
    //endregion
    
    //region InterstitialInterface overrides
    @Override
    public void        create          ()                { }
    
    @Override
    public void        create          (int isStatic)    { }
    
    @Override
    public void setAdListener(AdListener listener)
    {
    }
    
    @Override
    public boolean     hasAdListener   ()
    {
        return false;
    }
    
    @Override
    public boolean     isStatic        ()                         { return mIsStatic; }
    
    @Override
    public void        setIsStatic     (boolean isStatic)         { mIsStatic = isStatic; }
    
    @Override
    public void        setLoadTime     (long mLoadTimeStamp)      { }
    
    @Override
    public void        load            ()
    {
        // isExpired in this class returns false, so shouldReload is false and an ad that is
        // already loaded is kept; the call returns early.
        if (isLoaded())
        {
            Logger.logmsg("rewarded_interstitial", "interstitial is already loaded");
            boolean shouldReload = isExpired() && RemoteConfigManger.getInstance().isExpirationForInterstitialsActive();
            Logger.logmsg("rewarded_interstitial", "interstitial is expired and the consume old ads active in FB, so proceeding with loading");
            if (!shouldReload)
            {
                return;
            }
        }
        
        String adUnitId = getAdUnitId();
        Logger.logmsg("rewarded_interstitial", "Loading rewarded interstitial. ad unit is [%s]", adUnitId);
        // The result arrives later in the callback from getRewardedInterstitialAdLoadCallback.
        // mIsLoaded stays false until then, so each call made before it completes starts another
        // request.
        RewardedInterstitialAd.load(getActivity(),adUnitId,getAdRequest(),getRewardedInterstitialAdLoadCallback());
    }
    
    @Override
    public boolean isExpired()
    {
        return  false;
    }
    
    @Override
    public boolean     isLoaded        ()
    {
        return mIsLoaded.get();
    }
    
    @Override
    public boolean     isShowing       ()                         { return mIsShowing.get(); }
    
    @Override
    public void        setListener     (InterstitialListenerInterface listener)
    {
        mListenerInterface = listener;
    }
    
    @Override public void show()
    {
        // Showing needs a stored ad, the loaded flag and the remote config switch that allows
        // interstitials in place of rewarded video. Otherwise the listener's callbackAndDismiss
        // runs at once, so the caller's flow goes on without an ad.
        if (canShowRewardedInterstitial())
        {
            // While an ad is already showing, the call does nothing and fires no listener
            // callback.
            if (!mIsShowing.get())
            {
                Logger.logmsg("rewarded_interstitial","Showing rewarded interstitial");
                // Posted through runOnUiThread, so the SDK show call runs on the activity's main
                // thread; the reward listener stores the amount for getRewardedAmount.
                Runnable showTask = new Runnable()
                {
                    @Override public void run()
                    {
                        mRewardedInterstitial.show(AdsModule._activity, new OnUserEarnedRewardListener()
                        {
                            @Override public void onUserEarnedReward(@NonNull RewardItem rewardItem)
                            {
                                // Handle the reward.
                                mRewardedAmount = rewardItem.getAmount();
                                Logger.logmsg("rewarded_interstitial","onUserEarnedReward getRewardedAmount = [%d]",mRewardedAmount);
                            }
                        });
                    }
                };
                getActivity().runOnUiThread(showTask);
            }
        }
        else
        {
            if(hasInterstitialInterface())
            {
                mListenerInterface.callbackAndDismiss();
                Logger.logmsg("rewarded_interstitial","Trying to show rewarded interstitial but it is not loaded or null");
            }
        }
     }
    
    @Override
    public void                 destroy           ()
    {
        // Only the ad reference is dropped and mIsLoaded keeps its value, but
        // canShowRewardedInterstitial still refuses because it checks the reference for null.
        mRewardedInterstitial = null;
    }
    //endregion
    
    //region Helper methods
    private FullScreenContentCallback getFullScreenContentCallback()
    {
        return  new FullScreenContentCallback()
        {
            @Override public void onAdDismissedFullScreenContent()
            {
                super.onAdDismissedFullScreenContent();
                // The showing flag is cleared before the listener is told, so a show requested
                // from inside callbackAndDismiss is not blocked by it.
                mIsShowing.set(false);
                if(hasInterstitialInterface())
                {
                    mListenerInterface.callbackAndDismiss();
                }
                Logger.logmsg("rewarded_interstitial","Rewarded interstitial dismissed");
            }
            
            @Override public void onAdFailedToShowFullScreenContent(@NonNull AdError adError)
            {
                super.onAdFailedToShowFullScreenContent(adError);
                // A failed display is handled like a dismissal: the showing flag is cleared and
                // the listener gets callbackAndDismiss.
                mIsShowing.set(false);
                if(hasInterstitialInterface())
                {
                    mListenerInterface.callbackAndDismiss();
                }
                Logger.logmsg("rewarded_interstitial","Rewarded interstitial failed to show. Reason is [%s]",adError.getMessage());
            }
            
            @Override public void onAdImpression()
            {
                super.onAdImpression();
                Logger.logmsg("rewarded_interstitial","Rewarded interstitial impression");
            }
            
            @Override public void onAdShowedFullScreenContent()
            {
                super.onAdShowedFullScreenContent();
                // Clearing the loaded flag first lets load get past its already-loaded check and
                // fetch the next ad while this one is on screen.
                mIsLoaded.set(false);
                load();
                mIsShowing.set(true);
                if(hasInterstitialInterface())
                {
                    mListenerInterface.adOpened();
                }
                Logger.logmsg("rewarded_interstitial","Rewarded interstitial showing");
            }
        };
    }
    
    private RewardedInterstitialAdLoadCallback getRewardedInterstitialAdLoadCallback()
    {
        return new RewardedInterstitialAdLoadCallback()
        {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError)
            {
                super.onAdFailedToLoad(loadAdError);
                mIsLoaded.set(false);
                mRewardedInterstitial = null;
                if(hasInterstitialInterface())
                {
                    mListenerInterface.onAdFailedToLoad(loadAdError.getMessage(), AdsModule.Mediators.AdMob);
                }
                Logger.logmsg("rewarded_interstitial","Rewarded interstitial failed to load. Reason is [%s]",loadAdError.getMessage());
                
                // The retry delay is max(failures, 6) times AdsModule.DELAY_MILLIS_ON_LOAD_FAIL.
                // Failures one through six each wait six units, the seventh waits seven, and so
                // on. The counter is reset only by a successful load.
                mFailedAttempts++;
    
                if (mReloadHandler == null)
                {
                    mReloadHandler = new ReloadHandler(AdMobRewardedInterstitial.this);
                }
                else
                {
                    // A retry that is already queued is removed, so at most one reload is pending.
                    mReloadHandler.removeMessages(ReloadHandler.MESSAGE_RELOAD);
                }
    
                mReloadHandler.sendEmptyMessageDelayed(ReloadHandler.MESSAGE_RELOAD, Math.max(mFailedAttempts, 6) * AdsModule.DELAY_MILLIS_ON_LOAD_FAIL);
            }
            
            @Override
            public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd)
            {
                super.onAdLoaded(rewardedInterstitialAd);
                // A successful load resets the backoff count and cancels any queued retry, which
                // would otherwise start another request.
                mFailedAttempts = 0;
                if (mReloadHandler != null)
                {
                    mReloadHandler.removeMessages(ReloadHandler.MESSAGE_RELOAD);
                }
                mIsLoaded.set(true);
                mRewardedInterstitial = rewardedInterstitialAd;
                mRewardedAmount=0;
                // The content callback is attached to each newly loaded ad object, because the
                // dismiss, fail and show events come through the ad object.
                mRewardedInterstitial.setFullScreenContentCallback(getFullScreenContentCallback());
                if(hasInterstitialInterface())
                {
                    mListenerInterface.msg("ad Loaded");
                }
                Logger.logmsg("rewarded_interstitial","Rewarded interstitial loaded. ad unit is [%s]",rewardedInterstitialAd.getAdUnitId());
                
            }
        };
    }
    
    private AdRequest getAdRequest()
    {
        return new AdRequest.Builder().build();
    }
    
    private String getAdUnitId()
    {
        try
        {
          // Any exception from the resource lookup, including one from a missing activity, is
          // logged and turned into a null unit id.
          return getActivity().getString(R.string.admob_interstitial_instead_rv_ad_unit_id);
        }
        catch (Exception e)
        {
            Logger.logmsg("rewarded_interstitial","Exception while trying to get ad unit resource id");
            return null;
        }
    }
    
    public boolean canShowRewardedInterstitial()
    {
        // All three conditions must hold: a stored ad, the loaded flag and the remote config
        // switch.
        return mRewardedInterstitial != null && isLoaded() && RemoteConfigManger.getInstance().shouldUseInterstitialInsteadOfRvWhenNoFill();
    }
    
    public int getRewardedAmount()
    {
        Logger.logmsg("rewarded_interstitial","getRewardedAmount = [%d]",mRewardedAmount);
        return mRewardedAmount;
    }
    
    @Override
    public boolean hasInterstitialInterface()
    {
        return mListenerInterface != null;
    }
    
    private Activity getActivity()
    {
       // The shared activity used for loading, for the resource lookup and for showing.
       return AdsModule._activity;
    }
    
    //endregion
}
