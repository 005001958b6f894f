/*
 * Holds at most one preloaded Google Mobile Ads interstitial for the interstitial-3 unit id in
 * static state and shows it on demand. load(), or preload(), which only forwards to it, starts a
 * request unless an ad is held or a request is in flight; the load callback stores the ad and
 * clears the loading flag. show() either skips and reports onClosed(true), or displays the held
 * ad. Dismissal or a show failure drops the ad, so load() must run again before the next show. The
 * close time it records is the same setting the other AdMob interstitial classes read for their
 * cooldown.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import app.settings.AppSettings;

import app.util.SystemUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * ADMOB interstitial SECONDARY.
 */
public abstract class AdmobInterstitialSecondary
{
	/**
	 * True from the start of a request until its load callback runs or the call throws, which
	 * blocks a second concurrent request.
	 */
	private static boolean loading;
	private static InterstitialAd interstitial;

	/**
	 * callback interface for receiving show callback.
	 */
	public interface SecondaryShowCallback
	{
		void onClosed(boolean noAd);
	}


	static void setLoading(final boolean loading)
	{
		AdmobInterstitialSecondary.loading = loading;
	}

	static void setInterstitial(final InterstitialAd interstitial)
	{
		AdmobInterstitialSecondary.interstitial = interstitial;
	}

	/**
	 * preload interstitial ad.
	 */
	public static void preload(final Context context)
	{
		AdmobInterstitialSecondary.load(context);
	}

	/**
	 * return true if interstitial ready.
	 */
	public static boolean isReady()
	{
		return interstitial != null;
	}

	/**
	 * load interstitial.
	 */
	public static void load(final Context context)
	{
		try
		{
			if (!AppSettings.hasAnyInterstitial())
				return;

			if (interstitial != null || loading)
				return;

			loading = true;
			final AdRequest request = new AdRequest.Builder().build();
			InterstitialAd.load(context, AppSettings.getUserAdvertSetting().getInterstitial3Id(), request, new InterstitialAdLoadCallback()
			{
				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError)
				{
					AdmobInterstitialSecondary.setInterstitial(null);
					AdmobInterstitialSecondary.setLoading(false);
				}

				@Override
				public void onAdLoaded(InterstitialAd loadedAd)
				{
					onInterstitialLoaded(loadedAd);
				}

				public void onInterstitialLoaded(InterstitialAd newInterstitial)
				{
					AdmobInterstitialSecondary.setInterstitial(newInterstitial);
					AdmobInterstitialSecondary.setLoading(false);
				}
			});
		}
		catch (Exception e)
		{
			// Clearing the flag here lets a later load() try again when the request could not be
			// started.
			loading = false;
		}
	}

	/**
	 * show the interstitial.
	 */
	public static void show(final Activity activity, final SecondaryShowCallback callback)
	{
		try
		{
			// don't show again within 20 seconds of the last closed ad
			if (!AppSettings.isRestrictedRegion())
				if (SystemUtils.isInstalledRecently())
				{
					// Reached only outside a restricted region and when the install is recent.
					// Otherwise no cooldown applies.
					final long lastClose = AppSettings.getLastInterstitialClose();
					final long seconds = System.currentTimeMillis() / 1000;
					// Example: a close recorded at 1000 s and a show at 1015 s gives 15, under 20,
					// so the ad is skipped.
					if (seconds - lastClose < 20)
					{
						if (callback != null)
							callback.onClosed(true);

						return;
					}
				}

			// A skipped show still calls onClosed(true) so the caller can continue.
			if (!isReady() || !AppSettings.isAdsEnabled())
			{
				if (callback != null)
					callback.onClosed(true);

				return;
			}

			interstitial.setFullScreenContentCallback(new FullScreenContentCallback()
			{
				@Override
				public void onAdDismissedFullScreenContent()
				{
					// Cleared so isReady() turns false; the stored close time starts the 20-second
					// window checked above.
					AdmobInterstitialSecondary.setInterstitial(null);
					final long seconds = System.currentTimeMillis() / 1000;
					AppSettings.setLastInterstitialClose(seconds);

					if (callback != null)
						callback.onClosed(false);
				}

				@Override
				public void onAdFailedToShowFullScreenContent(AdError adError)
				{
					AdmobInterstitialSecondary.setInterstitial(null);

					if (callback != null)
						callback.onClosed(true);
				}
			});

			interstitial.show(activity);
		}
		catch (Exception e)
		{
			// disregard any error
		}
	}

}
