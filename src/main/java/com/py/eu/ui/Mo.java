/*
 * Builds a vertical RecyclerView list on create and fills it through ServerListAdapter with the
 * list from AppSettings.createEmptyList.
 */
package com.py.eu.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ServerListAdapter;

import app.R;

import app.settings.AppSettings;

import com.valtavo.ui.BaseActivity;

import java.util.ArrayList;

/**
 * List screen backed by ServerListAdapter. It starts with an empty list before items are loaded.
 */
public class Mo extends BaseActivity {
    protected RecyclerView recyclerView;
    private ServerListAdapter adapter;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_list);
        setupList();
    }
    private void setupList() {
        recyclerView = findViewById(R.id.recycler_view);
        setToolbarTitle(getString(R.string.item_list_title), true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        // The adapter is attached with its own empty list first, so the view has an adapter even
        // if loading fails.
        adapter = new ServerListAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // Any exception from createEmptyList or setItems is caught and ignored, leaving the
        // initial empty list on screen.
        try {
            ArrayList lstItems = AppSettings.createEmptyList();
            adapter.setItems(lstItems);
        } catch (Exception e){}
    };
}
