/*
 * Fragment that hosts a three-tab pager of locked content: applications, photos and videos.
 * onCreateView inflates only its own layout. The ViewPager and TabLayout are wired in
 * onActivityCreated, once the host activity's views exist. The adapter is built on the activity's
 * support fragment manager, so the page fragments are managed by the activity rather than by this
 * fragment.
 */
package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.R;
import com.google.android.material.tabs.TabLayout;

public class AppLock extends Fragment {

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    TabLayout tabLayout;


    /**
     * The framework recreates fragments through this public no-argument constructor, so it must
     * stay.
     */
    public AppLock() {
    }

    /**
     * Views are found on the activity, not this fragment, so R.id.container and R.id.tabs must
     * exist in the activity layout. setupWithViewPager takes the tab titles from getPageTitle.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getActivity().getSupportFragmentManager());

        mViewPager = getActivity().findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Index 0 opens the Applications tab first.
        mViewPager.setCurrentItem(0);
        tabLayout = getActivity().findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_lock, container, false);
    }

    /**
     * getItem and getPageTitle share one index order: 0 apps, 1 photos, 2 video. getCount returns 3,
     * so all three must change together.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * FragmentPagerAdapter keeps each created page in the fragment manager, so getItem runs
         * only for a position that has no fragment there yet.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new AppListView();
                case 1:
                    return new LockedPhotos();
                case 2:
                    return new LockedVideos();
            }
            // An index out of range gets an empty Fragment here and a null title from getPageTitle.
            return new Fragment();
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Applications";
                case 1:
                    return "Photos";
                case 2:
                    return "Video";
            }
            return null;
        }
    }





    /**
     * Standalone page that shows its section number through the section_format string in the
     * fragment_main layout.
     */
    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragment() {
        }

        /**
         * Create this page only through this factory. The number goes into the arguments Bundle,
         * which the framework restores when it recreates the fragment, and onCreateView reads it
         * back. A fragment built with the bare constructor has no arguments.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_main, container, false);
            TextView textView = rootView.findViewById(R.id.section_label);
            textView.setText(getString(R.string.section_format, getArguments().getInt(ARG_SECTION_NUMBER)));
            return rootView;
        }
    }
}
