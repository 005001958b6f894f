/*
 * Server picker screen. On create it shows the stored server list from AppSettings; if that list
 * is empty, or when refresh is tapped, it shows the loading dialog and rebuilds the list after one
 * second. The rebuilt list holds ten fixed entries in random order behind a type-1 entry at index
 * 0, and is stored back in AppSettings. Tapping an entry records it in AppContextHolder, posts a
 * ConnectionRequestEvent on EventBus and closes the screen, unless it matches the current choice.
 * A banner ad is loaded according to the configured ad network.
 */
package com.valtavo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.py.eu.models.AdvertSetting;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

import adapter.ServerListAdapter;

import ads.AdmobBanner;
import ads.FacebookBanner;

import core.AppContextHolder;

import model.AdvertConfig;

import app.R;

import app.settings.AppSettings;

import app.util.ConnectionRequestEvent;

public class ServerListActivity extends BaseActivity {

	protected RecyclerView recyclerView;
	private ServerListAdapter adapter;
    FacebookBanner bannerAd;
    // list items
	ArrayList items = new ArrayList();
	/**
	 * Any exception from starting the activity is ignored.
	 */
	public static void start(Context context) {
        try {
            Intent starter = new Intent(context, ServerListActivity.class);
            context.startActivity(starter);
        } 
        catch(Exception e)
        {
            
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_server_list);

        // The list is set up before ads, and this may already schedule a reload.
        setupRecyclerView();
        loadAds();
    }


    private void loadAds() 
    {
        try
        {
            // The Google banner needs only ads enabled; the Facebook banner also needs a non-empty
            // banner id.
            if (AppSettings.getAdNetwork() == AdvertSetting.AD_GOOGLE)
            {
                if(AppSettings.isAdsEnabled())
                {
                    AdmobBanner adMobBanner = new AdmobBanner(this, AppSettings.getUserAdvertSetting().getBanner1Id(), com.google.android.gms.ads.AdSize.BANNER);
                    adMobBanner.setContainer(findViewById(R.id.ad_view_container));
                    adMobBanner.load();
                }
            } 	
            else if (AppSettings.getAdNetwork() == AdvertSetting.AD_FACEBOOK) 
            {
                String bannerId = AppSettings.getUserAdvertSetting().getBanner1Id();
                if (!TextUtils.isEmpty(bannerId) && AppSettings.isAdsEnabled()) {
                    // Only the Facebook banner is kept in a field, so only it is destroyed in
                    // onDestroy.
                    bannerAd = new FacebookBanner(this, AppSettings.getUserAdvertSetting().getBanner1Id(), AdSize.BANNER_HEIGHT_90);
                    LinearLayout adContainer = findViewById(R.id.ad_view_container);
                    bannerAd.setContainer(adContainer);
                    bannerAd.load();
                }
            }
        }
        catch(Exception e)
        {
           
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
      	getMenuInflater().inflate(R.menu.menu_server_list, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       //Action bar button presses
    	if(item.getItemId() == R.id.action_refresh) {
    		// Falls through to the superclass, which also handles the home button.
    		showLoadingAndReload();
    	}
        return super.onOptionsItemSelected (item);
    }
    
    @Override
	protected void onDestroy() {
    	try
    	{
    		if (bannerAd != null) {
                bannerAd.destroy();
            }
    	}
    	catch(Exception e)
    	{
    		
    	}
		super.onDestroy();
	}

    private void populateCountries() 
    {
    	// Cleared first so repeated refreshes do not pile up entries.
    	items.clear();

    	AdvertConfig f1 = new AdvertConfig();
    	f1.setData(1, "United States", "usa.jpg");

    	AdvertConfig f2 = new AdvertConfig();
    	f2.setData(2, "United States", "usa.jpg");

    	AdvertConfig f3 = new AdvertConfig();
    	f3.setData(3, "Germany", "deu.jpg");

    	AdvertConfig f4 = new AdvertConfig();
    	f4.setData(4, "Italy", "ita.jpg");

    	AdvertConfig f5 = new AdvertConfig();
    	f5.setData(5, "France", "fra.jpg");

    	AdvertConfig f6 = new AdvertConfig();
    	f6.setData(6, "United States", "usa.jpg");

    	AdvertConfig f7 = new AdvertConfig();
    	f7.setData(7, "Canada", "can.jpg");

    	AdvertConfig f8 = new AdvertConfig();
    	f8.setData(8, "France", "fra.jpg");

    	AdvertConfig f9 = new AdvertConfig();
    	f9.setData(9, "United Kingdom", "gbr.jpg");

    	AdvertConfig f10 = new AdvertConfig();
    	f10.setData(10, "France", "fra.jpg");

    	AdvertConfig f11 = new AdvertConfig();
    	f11.setData(11, "France", "fra.jpg");


    	items.add(f1);
		items.add(f9);
		items.add(f11);
    	items.add(f3);
    	items.add(f7);
    	items.add(f10);
    	items.add(f4);
    	items.add(f5);
    	items.add(f6);
    	items.add(f8);


    	// Shuffled before the insert so the type-1 entry always ends up at index 0.
    	Collections.shuffle(items);
		items.add(0, new AdvertConfig().withType(1));

		// Stored so the next opening of this screen finds a non-empty list and skips the reload.
		AppSettings.setConfigList(items);
    }

   

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);

		setToolbarTitle(getString(R.string.select_a_server), true);

        // use a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // specify an adapter
        adapter = new ServerListAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);

        // handle listItem click
        adapter.setOnItemClickListener(index -> {
            onServerSelected(index);
        });

        // populate listview
        ArrayList configs = AppSettings.getConfigList();
        try 
        {
            adapter.setItems(configs);
            // An empty stored list triggers the delayed reload; failures here are ignored.
            if (configs.size() == 0) {
                showLoadingAndReload();
            }
        }
        catch(Exception e)
        {
           
        }
    }

    private void onServerSelected(int index) {
	    try {
	        AdvertConfig selectedItem = (AdvertConfig) adapter.getItem(index);

            // return same item
	        AppContextHolder instance = AppContextHolder.instance;
            AdvertConfig lastServer = instance.getSelectedServer();
            if (lastServer != null) {

                // Tapping index 0 when the current choice is the top entry, or tapping the same id
                // at index 1 or above, just closes the screen. For example, with current id 7 and
                // a tap on an entry with id 7 at index 3, no event is posted.
                if (lastServer.isTopEntry() && index == 0) {
                    finish();
                    return;
                }

                if (!lastServer.isTopEntry() && index > 0) {
                    if (selectedItem.getId() == lastServer.getId()) {
                        finish();
                        return;
                    }
                }
            } else {
                // With no previous choice, index 0 only closes the screen.
                if(index == 0) {
                    finish();
                    return;
                }
            }
            if (lastServer!=null && index == 0) {
                // When leaving a previous server for index 0, the previous object is set to type 1
                // before it is replaced.
                lastServer.setType(1);
            }
            instance.setSelectedServer(selectedItem);
            // Posted only after the new server has been stored.
            EventBus.getDefault().post(new ConnectionRequestEvent());
            finish();
        }
        catch(Exception e)
        {
            
        }
    }


    private void reloadItems() {
        // The dialog closes one second after this call, because dismissProgressDialog delays it.
        dismissProgressDialog();
    	populateCountries();
        adapter.setItems(items);
    }

    private void showLoadingAndReload() {
        // reload items
        showProgressDialog();
        // The list is emptied right away, so it stays blank until the reload one second later,
        // which runs on the main thread.
        adapter.clear();

        new Handler().postDelayed(() -> reloadItems(), 1000);
    }
}
