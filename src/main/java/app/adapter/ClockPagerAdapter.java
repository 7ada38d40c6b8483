/*
 * Supplies the four dashboard tabs of a fragment pager. It builds a fragment for a page position
 * when the FragmentManager asks for one and reads tab labels from the titles array passed in. Each
 * of the four fields keeps only the most recently created fragment of its kind.
 */
package app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.ui.dashboard.ClockDashboardFragment;
import app.ui.dashboard.GoldSeriesFragment;
import app.ui.dashboard.MoreFeaturesFragment;
import app.ui.dashboard.SeriesDashboardFragment;

public class ClockPagerAdapter extends FragmentPagerAdapter {
    /**
     * titles must hold at least PAGE_COUNT entries, or getPageTitle throws
     * ArrayIndexOutOfBoundsException for the later pages.
     */
    final int PAGE_COUNT = 4;
    private final String[] titles;
    private ClockDashboardFragment firstFragment;
    private GoldSeriesFragment secondFragment;
    private SeriesDashboardFragment thirdFragment;
    private MoreFeaturesFragment fourthFragment;


    public ClockPagerAdapter(FragmentManager fragmentManager, String[] titles) {
        super(fragmentManager);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    /**
     * FragmentPagerAdapter calls this when it has no stored fragment for the position, and each
     * call creates a fresh instance. A position outside 0–3 falls through to null.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: {
                firstFragment = new ClockDashboardFragment();
                return firstFragment;
            }

            case 1: {
                secondFragment = new GoldSeriesFragment();
                return secondFragment;
            }
            case 2: {
                thirdFragment = new SeriesDashboardFragment();
                return thirdFragment;
            }
            case 3: {
                fourthFragment = new MoreFeaturesFragment();
                return fourthFragment;
            }
        }
        return null;

    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
