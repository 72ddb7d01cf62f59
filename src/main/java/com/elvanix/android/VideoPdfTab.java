/*
 * Shows the title extra in the toolbar and two tabs, Videos and PDFs, and swaps a FreeVideoList or
 * a Free_pdf_frag into the container as each tab is selected.
 */
package com.elvanix.android;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.elvanix.android.fragment.FreeVideoList;
import com.elvanix.android.fragment.Free_pdf_frag;
import com.elvanix.android.utils.Utility;
import com.google.android.material.tabs.TabLayout;

/**
 * Videos and PDFs of the saved course, subcategory or chapter, one tab each.
 */
public class VideoPdfTab extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_pdf_tab);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        Utility.applyFontForToolbarTitle(toolbar, VideoPdfTab.this);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tab positions follow this order, and showTab relies on it: position 0 shows videos and
        // any other position shows PDFs.
        tabLayout.addTab(tabLayout.newTab().setText("Videos"));
        tabLayout.addTab(tabLayout.newTab().setText("PDFs"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The listener is added after the tabs, so the first tab's initial selection fires no
        // callback and the first fragment has to be shown here by hand.
        showTab(0);
    }

    void showTab(int position) {
        // Each selection builds a new fragment instead of reusing one, so a tab's list state is
        // lost when the user switches away and back.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, position == 0 ? new FreeVideoList(0) : new Free_pdf_frag(0))
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
