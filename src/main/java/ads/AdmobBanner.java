package ads;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;

import app.settings.AppSettings;

import e4.j_2;

/**
 * ADMOB banner.
 */
public class AdmobBanner
{
    private Context context;
    private String adUnitId;
    private e4.f_2 adSize;
    private LinearLayout container;
    private e4.g_2 adView;

    /**
     * Only stores the arguments. Nothing is created until load() runs with a container set.
     */
    public AdmobBanner(final Context context, final String adUnitId, final e4.f_2 adSize)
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
            // Without a container there is nowhere to attach a view, so this returns false before
            // any view is created.
            if (container == null)
            {
                return false;
            }

            if (!AppSettings.isAdsEnabled())
            {
                return false;
            }

            final e4.g_2 view = new e4.g_2(context);
            view.setAdUnitId(adUnitId);
            view.setAdListener(new e4.d_2()
            {
                @Override
                public void e()
                {
                }

                @Override
                public void g(j_2 adError)
                {
                }

                @Override
                public void k()
                {
                }

                @Override
                public void h()
                {
                }

                @Override
                public void p()
                {
                }

                @Override
                public void onAdClicked()
                {
                }
            });

            // The view is attached to the container before its size is set and the request is
            // made.
            container.addView(view);

            view.setAdSize(adSize);

            final com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder().build();
            view.b(request);

            // Assigned only if every earlier step returned without throwing.
            adView = view;
        }
        catch (Exception e)
        {
            // disregard any error
        }

        // Also reached after a swallowed exception, so true means only that a container was set
        // and ads were enabled.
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
