/*
 * Hands out one list fragment per news category, keyed by the category id. A fragment is reused
 * when one is already cached for that id, but it always gets a new argument bundle. That bundle
 * carries the category data the fragment reads back when it initialises.
 */
package com.elrator.mengjiong.fragment.home;

import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;

import com.elrator.mengjiong.domain.home.InfoListIndicator;

public class InfoFragmentFactory {

    static SparseArrayCompat<InformationListFragment> cachesFragment = new SparseArrayCompat<>();

    public static InformationListFragment getFragment(InfoListIndicator.InfoListIndicatorData mIndicatorData) {

        InformationListFragment fragment = null;

        // The id is cast to int for the sparse-array key, so two ids that agree in their low 32
        // bits share one cache slot.
        InformationListFragment tmpFragment = cachesFragment.get((int) mIndicatorData.id);
        if (tmpFragment != null) {
            fragment = tmpFragment;

        } else {

            fragment = new InformationListFragment();
        }
        // Built on every call, so a cached fragment has its arguments replaced with the latest
        // category data.
        Bundle bundle = new Bundle();
        bundle.putSerializable("INFORMATION_LIST_DATA", mIndicatorData);
        fragment.setArguments(bundle);
        //将已经赋值后的fragment放集合中缓存
        cachesFragment.put((int) mIndicatorData.id, fragment);
        return fragment;
    }

}
