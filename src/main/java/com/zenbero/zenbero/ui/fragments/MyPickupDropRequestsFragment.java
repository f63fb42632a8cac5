/*
 * Hosts the pickups and dropoffs lists as two tabs. A ViewPager gets a pager adapter holding a
 * MyPickupsFragment and a MyDropoffsFragment, and the TabLayout is linked to the pager afterwards.
 * On first view it also runs a two-step ShowcaseView tour that points at fixed screen coordinates,
 * guarded by a preference flag.
 */
package com.zenbero.zenbero.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.amlcurran.showcaseview.targets.PointTarget;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.events.EventUtils;

import java.util.ArrayList;
import java.util.List;

public class MyPickupDropRequestsFragment extends Fragment {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    ShowcaseView showcase;
    /**
     * Counts tour button clicks: one click advances to the second step, and any further click
     * hides the tour.
     */
    int counter = 0;
    private static final String TAG = MyPickupDropRequestsFragment.class.getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.requests_fragment, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) view.findViewById(R.id.sliding_tabs);
        // Linking is posted to the tab layout's message queue, so it runs on the UI thread after
        // onCreateView returns rather than immediately.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        startShowcase();

        EventUtils.logEvent("View Requests");
        return view;
    }

    private void startShowcase() {
        final SharedPreferences preferences = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);

        // The flag is written before the tour is built, so the tour appears at most once per
        // "prefs" file.
        if (!preferences.getBoolean("requests_showcase", false)) {
            preferences.edit().putBoolean("requests_showcase", true).commit();
            Log.d(TAG, "Starting showcase");
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    counter++;
                    switch (counter) {
                        case 1: {
                            // Step one points near the top right of the display. On a display 1080
                            // pixels wide the target is (830, 250), the horizontal mirror of the
                            // first target at (250, 250).
                            Point size = new Point();
                            getActivity().getWindowManager().getDefaultDisplay().getSize(size);
                            showcase.setShowcase(new PointTarget(size.x - 250, 250), true);
                            showcase.setContentTitle("All the requested dropoffs are shown here.");
                            showcase.setButtonText("Finish");
                            break;
                        }
                        default: {
                            showcase.hide();
                            break;
                        }
                    }
                }
            };
            ShowcaseView.Builder builder = new ShowcaseView.Builder(getActivity());
            // useDecorViewAsParent attaches the overlay to the window decor view rather than the
            // fragment's view.
            showcase = builder.setTarget(new PointTarget(250, 250)).setContentTitle("All the requested pickups are shown here").hideOnTouchOutside().withMaterialShowcase().setStyle(R.style.ShowcaseTheme).useDecorViewAsParent().setOnClickListener(clickListener).build();

            // The button is placed by margins taken from the display size. On a 1080 by 1920
            // display the left margin is 580 and the top margin is 1720, with 200 on the right.
            RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Point size = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(size);
            int leftMargin = size.x - 500;
            int topMargin = size.y - 200;
            lps.setMargins(leftMargin, topMargin, 200, 0);
            showcase.setButtonPosition(lps);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        // Uses the child fragment manager because the pages live inside this fragment. Tab order
        // follows the order of the addFragment calls.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new MyPickupsFragment(), "My Pickups");
        adapter.addFragment(new MyDropoffsFragment(), "My Dropoffs");
        viewPager.setAdapter(adapter);
    }

    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The two lists are parallel: index i of each gives one page and its tab title.
         * addFragment appends to both, which keeps them aligned.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance created up front instead of building a new one.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
