package com.py.eu.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.PickerAdapter;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

import app.settings.AppSettings;

import java.util.ArrayList;

/**
 * List screen backed by PickerAdapter. It starts with an empty list before items are loaded.
 */
public class Mo extends BaseActivity {
    protected RecyclerView recyclerView;
    private PickerAdapter adapter;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_item_list);
        setupList();
    }
    private void setupList() {
        recyclerView = (RecyclerView) findViewById(IdRes.recycler_view);
        setToolbarTitle(getString(StringRes.item_list_title), true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        adapter = new PickerAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // If loading throws, the adapter keeps the empty list it was given above.
        try {
            ArrayList lstItems = AppSettings.createEmptyList();
            adapter.setItems(lstItems);
        } catch (Exception e){}
    };
}
