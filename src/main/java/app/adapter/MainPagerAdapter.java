/*
 * Supplies a two-page pager: position 0 gets a deals fragment and position 1 a fragment listing
 * all pro items, with page titles taken from the array passed in.
 */
package app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.ui.purchase.AllProFragment;
import app.ui.purchase.DealsFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Indexed by page position, so it needs at least two entries or getPageTitle(1) throws.
	 */
	private final String[] titles;

	private DealsFragment firstFragment;
	private AllProFragment secondFragment;

	public MainPagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Fragment getItem(int position) {
		// Each call builds a new fragment and keeps it in the matching field; any other position
		// returns null.
		Fragment result = null;
		switch (position) {
			case 0:
				firstFragment = new DealsFragment();
				result = firstFragment;
				break;
			case 1:
				secondFragment = new AllProFragment();
				result = secondFragment;
				break;
		}

		return result;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
