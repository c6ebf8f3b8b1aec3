/*
 * Serves a fixed list of pre-built proxy fragments to ViewPager2, keyed by their index in the
 * list.
 */
package com.syvotia.mmtp.view.server.proxy;

import android.app.Activity;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class ProxyFragPagerAdapter extends FragmentStateAdapter {

    private SparseArray<ProxyFragment> mFragments = new SparseArray<>();

    /**
     * The activity must be a FragmentActivity or the cast throws; each fragment is stored under
     * its list index.
     */
    public ProxyFragPagerAdapter(Activity activity, List<ProxyFragment> fragments) {
        super((FragmentActivity) activity);

        for (int i = 0; i < fragments.size(); i++) {
            mFragments.put(i, fragments.get(i));
        }
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance rather than building a new fragment.
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
