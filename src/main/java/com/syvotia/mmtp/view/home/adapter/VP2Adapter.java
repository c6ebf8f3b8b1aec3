/*
 * Serves a fixed list of fragments to ViewPager2 from a SparseArray keyed by position, filled once
 * in the constructor. The page count equals the number of fragments given, and is zero for a null
 * or empty list.
 */
package com.syvotia.mmtp.view.home.adapter;

import android.content.Context;
import android.util.SparseArray;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class VP2Adapter extends FragmentStateAdapter {

    private SparseArray<Fragment> mFrags = new SparseArray<>();
    private Context mContext;

    public VP2Adapter(Context ctx, List<Fragment> frags) {
        // The context must be an AppCompatActivity, because it is cast and passed to
        // FragmentStateAdapter's activity constructor.
        super((AppCompatActivity) ctx);
        mContext = ctx;
        if (null != frags && frags.size() > 0) {
            for (int i = 0; i < frags.size(); i++) {
                mFrags.put(i, frags.get(i));
            }
        }
    }

    @Override
    public Fragment createFragment(int position) {
        return mFrags.get(position);
    }

    @Override
    public int getItemCount() {
        return null == mFrags ? 0 : mFrags.size();
    }
}
