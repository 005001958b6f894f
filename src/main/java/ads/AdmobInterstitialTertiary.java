/*
 * Keeps one static Google Mobile Ads interstitial loaded from the interstitial-4 unit id and shows
 * it when asked. A load() or preload() call starts a request only when an interstitial is
 * configured, none is held and none is pending; the callbacks set the held ad and reset the
 * loading flag. show() first applies the close cooldown, then the ready and ads-enabled checks,
 * and calls onClosed(true) when either one skips. A dismissed or failed show clears the held ad,
 * so the caller loads again before the next show.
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
 * ADMOB interstitial TERTIARY.
 */
public abstract class AdmobInterstitialTertiary
{
	/**
	 * Set before the request is sent and reset by either load callback or by the catch block.
	 */
	private static boolean loading;
	private static InterstitialAd interstitial;

	/**
	 * callback interface for receiving show callback.
	 */
	public interface TertiaryShowCallback
	{
		void onClosed(boolean noAd);
	}


	static void setLoading(final boolean loading)
	{
		AdmobInterstitialTertiary.loading = loading;
	}

	static void setInterstitial(final InterstitialAd interstitial)
	{
		AdmobInterstitialTertiary.interstitial = interstitial;
	}

	/**
	 * preload interstitial ad.
	 */
	public static void preload(final Context context)
	{
		AdmobInterstitialTertiary.load(context);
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
			InterstitialAd.load(context, AppSettings.getUserAdvertSetting().getInterstitial4Id(), request, new InterstitialAdLoadCallback()
			{
				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError)
				{
					AdmobInterstitialTertiary.setInterstitial(null);
					// Resetting the flag without holding an ad lets the next load() send a fresh
					// request.
					AdmobInterstitialTertiary.setLoading(false);
				}

				@Override
				public void onAdLoaded(InterstitialAd loadedAd)
				{
					onInterstitialLoaded(loadedAd);
				}

				public void onInterstitialLoaded(InterstitialAd newInterstitial)
				{
					AdmobInterstitialTertiary.setInterstitial(newInterstitial);
					AdmobInterstitialTertiary.setLoading(false);
				}
			});
		}
		catch (Exception e)
		{
			loading = false;
		}
	}

	/**
	 * show the interstitial.
	 */
	public static void show(final Activity activity, final TertiaryShowCallback callback)
	{
		try
		{
			// don't show again within 20 seconds of the last closed ad
			if (!AppSettings.isRestrictedRegion())
				if (SystemUtils.isInstalledRecently())
				{
					// Reached only outside a restricted region and when the install is recent.
					final long lastClose = AppSettings.getLastInterstitialClose();
					final long seconds = System.currentTimeMillis() / 1000;
					// Both sides are in seconds: 1,000,019 minus 1,000,000 is 19, which still
					// skips; at a difference of 20 the ad may show.
					if (seconds - lastClose < 20)
					{
						if (callback != null)
							callback.onClosed(true);

						return;
					}
				}

			// A skipped show still calls onClosed(true), so a caller waiting on it can continue.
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
					AdmobInterstitialTertiary.setInterstitial(null);
					final long seconds = System.currentTimeMillis() / 1000;
					// Written in seconds, matching the currentTimeMillis()/1000 value that the
					// cooldown check subtracts from.
					AppSettings.setLastInterstitialClose(seconds);

					if (callback != null)
						callback.onClosed(false);
				}

				@Override
				public void onAdFailedToShowFullScreenContent(AdError adError)
				{
					AdmobInterstitialTertiary.setInterstitial(null);

					if (callback != null)
						callback.onClosed(true);
				}
			});

			// The outcome reaches the caller only through the content callback set above.
			interstitial.show(activity);
		}
		catch (Exception e)
		{
			// disregard any error
		}
	}

}
