/*
 * Supplies a fixed list of fragments to a ViewPager by position. refreshItemPosition also forwards
 * download state changes to a DirectoryFragment page and returns the default PagerAdapter position
 * result, which reports the page as unchanged.
 */
package com.learning.hz.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.learning.hz.ui.fragment.DirectoryFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments = new ArrayList<Fragment>();

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
    /**
     * 通知目录页下载状态变化
     */

    public int refreshItemPosition(Object object, boolean status, int state, int progress) {
        // Pages that are not a DirectoryFragment are ignored; the returned position is unaffected
        // by the notification.
        if (object instanceof DirectoryFragment) {
            ((DirectoryFragment) object).onDownloadStateChanged(status, state, progress);
        }
        return super.getItemPosition(object);

    }
   
}
