/*
 * Hands out the three main-screen fragments by position. Each is built on first request and then
 * cached in a static sparse array, so every later call for that position returns the same instance
 * for as long as the class stays loaded.
 */
package com.elrator.mengjiong.fragment;

import android.support.v4.util.SparseArrayCompat;

import com.elrator.mengjiong.base.BaseFragment;
import com.elrator.mengjiong.fragment.main.HomeFragment;
import com.elrator.mengjiong.fragment.main.MineFragment;
import com.elrator.mengjiong.fragment.main.SubscribeFragment;

public class FragmentFactory {
	public static final int FRAGMENT_HOME = 0;
	public static final int FRAGMENT_SUBSCRIBE = 1;
	public static final int FRAGMENT_MINE = 2;

	/**
	 * Keyed by the position constants above; being static, it is shared by all callers.
	 */
	static SparseArrayCompat<BaseFragment> cachesFragment = new SparseArrayCompat<BaseFragment>();

	public static BaseFragment getFragment(int position) {

		BaseFragment fragment = null;

		BaseFragment tempFragment = cachesFragment.get(position);

		if (tempFragment != null) {

			fragment = tempFragment;

		} else {

			// A position other than 0, 1 or 2 matches no case, so null is stored for it and
			// returned.
			switch (position) {
			case FRAGMENT_HOME:
				fragment = new HomeFragment();
				break;
			case FRAGMENT_SUBSCRIBE:
				fragment = new SubscribeFragment();
				break;
			case FRAGMENT_MINE:
				fragment = new MineFragment();
				break;
			}

			cachesFragment.put(position, fragment);

		}

		return fragment;

	}
}
