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
 * ADMOB interstitial PRIMARY.
 */
public abstract class AdmobInterstitialPrimary
{
	/**
	 * Static state is shared by every caller in the process, so at most one request is in flight
	 * and at most one ad is held.
	 */
	private static boolean loading;
	private static InterstitialAd interstitial;

	/**
	 * callback interface for receiving show callback.
	 */
	public interface PrimaryShowCallback
	{
		void onClosed(boolean noAd);
	}


	static void setLoading(final boolean loading)
	{
		AdmobInterstitialPrimary.loading = loading;
	}

	static void setInterstitial(final InterstitialAd interstitial)
	{
		AdmobInterstitialPrimary.interstitial = interstitial;
	}

	/**
	 * preload interstitial ad.
	 */
	public static void preload(final Context context)
	{
		AdmobInterstitialPrimary.load(context);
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

			// A held ad or a request in flight turns repeat calls into no-ops, so preload() can be
			// called freely.
			if (interstitial != null || loading)
				return;

			// Set before the request so a call arriving before either callback returns early.
			loading = true;
			final AdRequest request = new AdRequest.Builder().build();
			InterstitialAd.load(context, AppSettings.getUserAdvertSetting().getInterstitial1Id(), request, new InterstitialAdLoadCallback()
			{
				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError)
				{
					// Failure clears both fields so the next load() call can try again.
					AdmobInterstitialPrimary.setInterstitial(null);
					AdmobInterstitialPrimary.setLoading(false);
				}

				@Override
				public void onAdLoaded(InterstitialAd loadedAd)
				{
					onInterstitialLoaded(loadedAd);
				}

				public void onInterstitialLoaded(InterstitialAd newInterstitial)
				{
					AdmobInterstitialPrimary.setInterstitial(newInterstitial);
					AdmobInterstitialPrimary.setLoading(false);
				}
			});
		}
		catch (Exception e)
		{
			// Reset here so a later load() is not skipped by the loading check.
			loading = false;
		}
	}

	/**
	 * show the interstitial.
	 */
	public static void show(final Activity activity, final PrimaryShowCallback callback)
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
					// Example: last close stored at 1000 s, now 1015 s gives 15 < 20, so the ad is
					// skipped but the callback still fires.
					if (seconds - lastClose < 20)
					{
						if (callback != null)
							callback.onClosed(true);

						return;
					}
				}

			// A skipped show still reports onClosed(true) so a caller waiting on the callback can
			// continue. Only a dismissed ad passes false.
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
					// Clears the ad and stores the close time in seconds for the cooldown above.
					// No new ad is requested here, so a later load() is needed.
					AdmobInterstitialPrimary.setInterstitial(null);
					final long seconds = System.currentTimeMillis() / 1000;
					AppSettings.setLastInterstitialClose(seconds);

					if (callback != null)
						callback.onClosed(false);
				}

				@Override
				public void onAdFailedToShowFullScreenContent(AdError adError)
				{
					// Also clears the ad, but leaves the stored close time alone, so no cooldown
					// starts.
					AdmobInterstitialPrimary.setInterstitial(null);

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
