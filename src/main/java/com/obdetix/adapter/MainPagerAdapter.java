/*
 * Gives the pager the fragment at each position of the list. FragmentStatePagerAdapter removes
 * off-screen fragments and keeps their saved state.
 */
package com.obdetix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of MainActivity, in the order of the given fragment list.
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {

	private List fragments;

	public MainPagerAdapter(FragmentManager fm, List fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
