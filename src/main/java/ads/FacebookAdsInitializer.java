/*
 * Starts Audience Network initialization once, skipping it when the SDK already reports it is
 * initialized and ignoring any exception.
 */
package ads;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

public class FacebookAdsInitializer implements AudienceNetworkAds.InitListener
{
	/**
	 * initialize FACEBOOK audience network.
	 */
	public static void initialize(final Context context)
	{
		try
		{
			if (!AudienceNetworkAds.isInitialized(context))
			{
				AudienceNetworkAds.buildInitSettings(context).withInitListener(new FacebookAdsInitializer()).initialize();
			}
		}
		catch (Exception e)
		{
			// disregard any error
		}
	}

	/**
	 * The result is not inspected; no state records whether initialization succeeded.
	 */
	@Override
	public void onInitialized(final AudienceNetworkAds.InitResult initResult)
	{
	}
}
