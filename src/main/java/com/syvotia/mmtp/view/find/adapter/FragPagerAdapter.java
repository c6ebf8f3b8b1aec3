/*
 * Serves a fixed list of pre-built PostRelateFragment pages to a ViewPager2, indexed by their
 * position in the list passed in.
 */
package com.syvotia.mmtp.view.find.adapter;

import android.app.Activity;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.syvotia.mmtp.view.find.post.PostRelateFragment;

import java.util.List;

public class FragPagerAdapter extends FragmentStateAdapter {
    private SparseArray<PostRelateFragment> mFragments = new SparseArray<>();


    public FragPagerAdapter(Activity fragmentActivity, List<PostRelateFragment> fragments) {
        // The activity passed in must be a FragmentActivity, otherwise this cast throws.
        super((FragmentActivity) fragmentActivity);

        for (int index = 0; index < fragments.size(); index++) {
            mFragments.put(index, fragments.get(index));
        }
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance for the position rather than creating a new fragment.
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        // The page count equals the number of fragments supplied to the constructor.
        return mFragments != null ? mFragments.size() : 0;
    }
}
