/*
 * Places a Google Mobile Ads banner into a caller-supplied LinearLayout. A caller first passes the
 * layout to setContainer(), which returns this for chaining, and then calls load(). load() builds
 * a new AdView with the stored unit id and size, adds it to the container and requests an ad.
 */
package ads;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;

import app.settings.AppSettings;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * ADMOB banner.
 */
public class AdmobBanner
{
    private Context context;
    private String adUnitId;
    private AdSize adSize;
    /**
     * Set only through setContainer(); while it is null, load() does nothing and returns false.
     */
    private LinearLayout container;
    private AdView adView;

    public AdmobBanner(final Context context, final String adUnitId, final AdSize adSize)
    {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adSize = adSize;
    }

    /**
     * Load the banner.
     */
    public boolean load()
    {
        try
        {
            if (container == null)
            {
                return false;
            }

            // Checked before any view is built, so with ads off the container is left untouched.
            if (!AppSettings.isAdsEnabled())
            {
                return false;
            }

            final AdView view = new AdView(context);
            view.setAdUnitId(adUnitId);
            view.setAdListener(new AdListener()
            {
                @Override
                public void onAdClosed()
                {
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError)
                {
                }

                @Override
                public void onAdImpression()
                {
                }

                @Override
                public void onAdLoaded()
                {
                }

                @Override
                public void onAdOpened()
                {
                }

                @Override
                public void onAdClicked()
                {
                }
            });

            // Each call adds another view; this method removes none placed earlier.
            container.addView(view);

            view.setAdSize(adSize);

            final AdRequest request = new AdRequest.Builder().build();
            view.loadAd(request);

            adView = view;
        }
        catch (Exception e)
        {
            // disregard any error
        }

        // Reached once both checks pass, so true is returned even when a step in the try block
        // threw.
        return true;
    }

    /**
     * set view that will present the banner.
     */
    public AdmobBanner setContainer(final LinearLayout container)
    {
        this.container = container;

        return this;
    }

}
