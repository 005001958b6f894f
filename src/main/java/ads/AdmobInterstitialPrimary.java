package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import app.settings.AppSettings;

import app.util.SystemUtils;

import e4.j_2;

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
	private static q4.a_2 interstitial;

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

	static void setInterstitial(final q4.a_2 interstitial)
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
			final com.google.android.gms.ads.AdRequest request = new AdRequest.Builder().build();
			q4.a_2.b(context, AppSettings.getUserAdvertSetting().getFirstInterstitialId(), request, new q4.b_2()
			{
				@Override
				public void a(j_2 loadAdError)
				{
					// Failure clears both fields so the next load() call can try again.
					AdmobInterstitialPrimary.setInterstitial(null);
					AdmobInterstitialPrimary.setLoading(false);
				}

				@Override
				public void b(Object loadedAd)
				{
					onInterstitialLoaded((q4.a_2) loadedAd);
				}

				public void onInterstitialLoaded(q4.a_2 newInterstitial)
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
			if (!AppSettings.isPrivacyAccepted())
				if (SystemUtils.isInstalledRecently())
				{
					// Reached only when privacy is not accepted and the install is recent.
					// Otherwise no cooldown applies.
					final long checkPeriod = AppSettings.getCheckPeriod();
					final long seconds = System.currentTimeMillis() / 1000;
					// Example: last close stored at 1000 s, now 1015 s gives 15 < 20, so the ad is
					// skipped but the callback still fires.
					if (seconds - checkPeriod < 20)
					{
						if (callback != null)
							callback.onClosed(false);

						return;
					}
				}

			// A skipped show still reports onClosed(false) so a caller waiting on the callback can
			// continue. Every path here passes false.
			if (!isReady() || !AppSettings.isAdsEnabled())
			{
				if (callback != null)
					callback.onClosed(false);

				return;
			}

			interstitial.c(new e4.i_2()
			{
				@Override
				public void b()
				{
					// Clears the ad and stores the close time in seconds for the cooldown above.
					// No new ad is requested here, so a later load() is needed.
					AdmobInterstitialPrimary.setInterstitial(null);
					final long seconds = System.currentTimeMillis() / 1000;
					AppSettings.setCheckPeriod(seconds);

					if (callback != null)
						callback.onClosed(false);
				}

				@Override
				public void c(e4.a_2 adError)
				{
					// Also clears the ad, but leaves the stored close time alone, so no cooldown
					// starts.
					AdmobInterstitialPrimary.setInterstitial(null);

					if (callback != null)
						callback.onClosed(false);
				}
			});

			interstitial.e(activity);
		}
		catch (Exception e)
		{
			// disregard any error
		}
	}

}
