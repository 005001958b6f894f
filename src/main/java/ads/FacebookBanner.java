package ads;

import android.content.Context;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import app.settings.AppSettings;

/**
 * FACEBOOK banner.
 */
public class FacebookBanner
{
    private Context context;
    private String placementId;
    private AdSize adSize;
    private LinearLayout container;
    private AdView adView;

    public FacebookBanner(final Context context, final String placementId, final AdSize adSize)
    {
        this.context = context;
        this.placementId = placementId;
        this.adSize = adSize;
    }

    /**
     * destroy banner.
     */
    public void destroy()
    {
        // Does nothing if load() never created a view.
        try
        {
            if (adView != null)
            {
                adView.destroy();
            }
        }
        catch (Exception e)
        {
            // disregard any error
        }
    }

    /**
     * load banner.
     */
    public boolean load()
    {
        try
        {
            // Returns false only for a missing container or disabled ads. A later exception is
            // swallowed and still yields true.
            if (container == null)
            {
                return false;
            }

            if (!AppSettings.isAdsEnabled())
            {
                return false;
            }

            // A view from an earlier load() is taken out and destroyed before the new one is added.
            if (adView != null)
            {
                container.removeView(adView);
                destroy();
            }

            // init
            final AdView view = new AdView(context, placementId, adSize);
            container.addView(view);
            view.loadAd();

            // save reference for destroy
            adView = view;
        }
        catch (Exception e)
        {
            // disregard any error
        }

        return true;
    }

    /**
     * set view that will present the banner.
     */
    public FacebookBanner setContainer(final LinearLayout container)
    {
        this.container = container;

        return this;
    }

}
