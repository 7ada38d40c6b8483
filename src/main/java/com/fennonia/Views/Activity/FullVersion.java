/*
 * Shows a tabbed screen: titles come from the purchasetab string array, a MainPagerAdapter built
 * from them fills the pager, and the TabLayout is bound to that pager so that each tab follows one
 * page.
 */
package com.fennonia.Views.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import app.adapter.MainPagerAdapter;

import com.fennonia.R;

public class FullVersion extends AppCompatActivity {
    private TabLayout tabLayout;
    public ViewPager viewPager;
    MainPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_version);


        String[] tabTitles=getResources().getStringArray(R.array.purchasetab);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        // viewPager is still null at this point
        tabLayout.setupWithViewPager(viewPager);

        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter=new MainPagerAdapter(getSupportFragmentManager(),tabTitles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(1);

        // Binding here, after the adapter is set, lets TabLayout build one tab per adapter page
        // from the adapter's page titles.
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);

    }
}
