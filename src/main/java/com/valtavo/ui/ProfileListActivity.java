package com.valtavo.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.py.eu.models.AdvertSetting;

import ads.AdmobBanner;
import ads.FacebookBanner;

import app.picker.AppListAdapter;
import app.settings.AppSettings;

import app.R;

public class ProfileListActivity extends BaseActivity {

    protected RecyclerView recyclerView;
    private AppListAdapter adapter;
    /**
     * banner
     */
    FacebookBanner bannerAd;

    private void loadBannerAd() {
        try {
            if (AppSettings.getAdNetwork() == AdvertSetting.AD_GOOGLE) {
                if (AppSettings.isBannerVisible()) {
                    AdmobBanner adBanner = new AdmobBanner(this, AppSettings.getUserAdvertSetting().getBanner1Id(), com.google.android.gms.ads.AdSize.BANNER);
                    LinearLayout adContainer = findViewById(R.id.ad_container);
                    adBanner.setContainer(adContainer);
                    adBanner.load();
                }
            } else if (AppSettings.getAdNetwork() == AdvertSetting.AD_FACEBOOK) {
                if (!TextUtils.isEmpty(AppSettings.getUserAdvertSetting().getBanner1Id()) && AppSettings.isBannerVisible()) {
                    bannerAd = new FacebookBanner(this, AppSettings.getUserAdvertSetting().getBanner1Id(), AdSize.BANNER_HEIGHT_90);
                    LinearLayout adContainer = findViewById(R.id.ad_container);
                    bannerAd.setContainer(adContainer);
                    bannerAd.load();
                }
            }
        } catch (Exception e) {
        }
    }

    private void initList() {
        recyclerView = findViewById(R.id.recycler_view);
        setToolbarTitle(getString(R.string.profile_list_title), true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new AppListAdapter(this);
        recyclerView.setAdapter(adapter);
        showProgressDialog();
        Handler h = new Handler();
        h.postDelayed(() -> reloadData(), 1000);
        new Thread(() -> loadAdapterData()).start();
    }

    private void reloadData() {
        dismissProgressDialog();
    }

    private void loadAdapterData() {
        adapter.loadApps(ProfileListActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_list);
        initList();
        loadBannerAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                adapter.getFilter().filter(s);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                adapter.getFilter().filter(s);
                return false;
            }
        });
        searchView.setOnCloseListener(() -> onSearchClosed());
        return true;
    }

    private boolean onSearchClosed() {
        // onClose
        adapter.getFilter().filter("");
        return false;
    }

    @Override
    protected void onDestroy() {
        try {
            if (bannerAd != null) {
                bannerAd.destroy();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
