package ads;

import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.settings.AppSettings;

import core.AppContextHolder;

/**
 * FACEBOOK interstitial PRIMARY.
 */
public abstract class FacebookInterstitial
{
	/**
	 * Holds the callback from the last show() that got past the readiness check. The dismiss
	 * listener reads it, so a later show() replaces it.
	 */
	private static FacebookShowCallback showCallback;
	private static InterstitialAd interstitialAd;

	/**
	 * callback interface for receiving show callback.
	 */
	public interface FacebookShowCallback
	{
		void onClosed(boolean noAd);
	}


	static FacebookShowCallback getShowCallback()
	{
		return showCallback;
	}

	/**
	 * create ad.
	 */
	public static void createAd()
	{
		if (!AppSettings.hasAnyInterstitial())
			return;

		// This class is built on the second interstitial ID. Without one, no ad object is created.
		if (TextUtils.isEmpty(AppSettings.getUserAdvertSetting().getInterstitial3Id()))
			return;

		try
		{
			// An existing object is kept. A new one is built and loaded only when none exists.
			if (interstitialAd == null)
			{
				interstitialAd = new InterstitialAd(AppContextHolder.context, AppSettings.getUserAdvertSetting().getInterstitial3Id());

				loadAd();
			}
		}
		catch (Exception e)
		{
			// disregard any error
		}
	}

	/**
	 * return true if ad is ready.
	 */
	public static boolean isReady()
	{
		return interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated();
	}

	/**
	 * load the ad.
	 */
	public static void loadAd()
	{
		try
		{
			if (!AppSettings.hasAnyInterstitial())
				return;

			if (interstitialAd == null)
				return;

			// A listener is attached only when loading. An ad that is loaded and still valid is
			// left as is.
			if (!interstitialAd.isAdLoaded())
			{
				final InterstitialAdListener interstitialAdListener = new InterstitialAdListener()
				{
					@Override
					public void onInterstitialDisplayed(final Ad ad)
					{
					}

					@Override
					public void onInterstitialDismissed(final Ad ad)
					{
						// Dismissal reports false, the not-ready path true. The ad object is not
						// cleared here; a later loadAd() call replaces it once it is invalidated.
						if (getShowCallback() != null)
							getShowCallback().onClosed(false);
					}

					@Override
					public void onError(final Ad ad, final AdError adError)
					{
					}

					@Override
					public void onAdLoaded(final Ad ad)
					{
					}

					@Override
					public void onAdClicked(final Ad ad)
					{
					}

					@Override
					public void onLoggingImpression(final Ad ad)
					{
					}
				};

				final InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd
						.buildLoadAdConfig()
						.withAdListener(interstitialAdListener)
						.build();
				interstitialAd.loadAd(loadAdConfig);
			}
			else
			{
				// An invalidated ad is destroyed and rebuilt through createAd(), which calls
				// loadAd() again on the new object.
				if (interstitialAd.isAdInvalidated())
				{
					try
					{
						// Errors are swallowed so the reference is still cleared afterwards.
						interstitialAd.destroy();
					}
					catch (Exception e)
					{
						// disregard any error
					}

					interstitialAd = null;
					createAd();
				}
			}
		}
		catch (Exception e)
		{
			// disregard any error
		}
	}

	/**
	 * show the interstitial.
	 */
	public static void show(final FacebookShowCallback showCallback)
	{
		try
		{
			if (!isReady() || !AppSettings.isAdsEnabled())
			{
				if (showCallback != null)
					showCallback.onClosed(true);

				return;
			}

			// Stored before show() so the dismiss listener calls back this caller.
			FacebookInterstitial.showCallback = showCallback;

			interstitialAd.show();
		}
		catch (Exception e)
		{
			// disregard any error
		}
	}

}
