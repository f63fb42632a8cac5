/*
 * Fetches the branch's price list from the server with Retrofit, groups the items into one tab per
 * category, and lets a spinner choose which service's prices the tabs show. onCreateView binds the
 * views through init and calls getPricing only when online. The asynchronous success callback
 * turns the untyped reply into a category-keyed map, stores it in pricingResponse, adds every
 * service name to the shared services set, and builds the pager. Each spinner choice rebuilds the
 * whole pager from the stored map through refreshPrices. selectedTabPos, updated on page changes,
 * carries the chosen tab across rebuilds. init must run before getPricing, because it creates the
 * progress view, the preferences and the services set that the callbacks use.
 */
package com.zenbero.zenbero.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.Constants;
import com.zenbero.zenbero.Utils.EventBusComm;
import com.zenbero.zenbero.Utils.MyUrlConnectionClient;
import com.zenbero.zenbero.Utils.PriceItemListBuilder;
import com.zenbero.zenbero.Utils.Utilities;
import com.zenbero.zenbero.interceptor.AuthInterceptor;
import com.zenbero.zenbero.interfaces.GetPriceListInterface;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Response;

public class PricingFragmentTabs extends Fragment {

    public static final String TAG = PricingFragmentTabs.class.getName();
    private ViewPager viewPager;
    /**
     * Index of the last selected page; it stays 0 until the user swipes or taps a tab, and it is
     * reapplied after each pager rebuild.
     */
    private int selectedTabPos;
    private LinearLayout llProgress;
    private TabLayout tabLayout;
    private SharedPreferences preferences;
    /**
     * Insertion-ordered service names taken from every item. Its iteration order fixes both the
     * default service and the spinner's positions.
     */
    Set<String> services;
    private TabLayout.Tab selectedTab;
    Spinner servicesSpinner;
    /**
     * Category-to-items map kept after the fetch, so that a spinner change can rebuild the tabs
     * without another request.
     */
    private Map<String, List<PriceItem>> pricingResponse;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frament_pricing_tabs, container, false);
        init(rootView);
        AppsFlyerLib.trackEvent(getActivity(), "opened_price_list", null);
        // When offline, only a toast is shown and no request is made, so the pager stays empty.
        if (Utilities.isConnectingToInternet(getActivity())) {
            getPricing();
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusComm.getInstance(getActivity());
        EventBusComm.getUpdateHeaderBus().post("Price List");
    }

    private void getPricing() {
        // The progress view stays visible until success or failure hides it.
        llProgress.setVisibility(View.VISIBLE);

        Log.e("branch id", "" + preferences.getString("prefs_selected_branch", ""));
        Log.e("database name", "" + Constants.CLIENT_ID);


        RestAdapter apiService = new RestAdapter.Builder()
                .setClient(new MyUrlConnectionClient())
                .setRequestInterceptor(new AuthInterceptor(getContext()))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("Pricing Fragment:"))
                .setEndpoint("https://clients.example:9002/api/Testing/").build();
        // The request is keyed by client id and the saved branch; if no branch has been saved, an
        // empty string is sent.
        apiService.create(GetPriceListInterface.class)
                .getPriceList(Constants.CLIENT_ID, preferences.getString("prefs_selected_branch", ""), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        if (getActivity() == null) return; // left before the reply came
                        llProgress.setVisibility(View.GONE);
                        Log.d(TAG, "Received Pricing: " + new Gson().toJson(o));
                        // Transform must run first because it fills services, which
                        // populatePricing depends on.
                        pricingResponse = transformPricingResponse(o);
                        populatePricing(PricingFragmentTabs.this.pricingResponse);
                    }

                    /*
                        Transforms the response json into manageable maps of group items.
                     */
                    private Map<String, List<PriceItem>> transformPricingResponse(Object o) {
                        // LinkedHashMap keeps categories in the order they first appear in the
                        // reply, and that order becomes the tab order.
                        Map<String, List<PriceItem>> groupedResults = new LinkedHashMap<>();
                        // The reply is cast to a list of string-to-string maps, one map per item.
                        for (Map<String, String> eachItem : (List<Map<String, String>>) o) {
                            // The "Garment" value is split on dashes. For example, "Shirts -
                            // Formal" gives the key "Shirts" and the item name "Formal"; any
                            // segment after the second is ignored.
                            String key = eachItem.get("Garment").split("-")[0].trim();
                            String itemName = eachItem.get("Garment").split("-")[1].trim();
                            eachItem.remove("Garment");//remove the garment key to format the rest of the key value pairs.
                            // After the removal, the remaining entries are the item's per-service
                            // values, and their keys are read as service names below.
                            PriceItem currentPriceItem = new PriceItem(itemName, eachItem);
                            List<PriceItem> currentList = groupedResults.get(key);
                            // The first item seen in a category creates that category's list;
                            // later items in the same category are appended to it.
                            if (currentList == null) {
                                List<PriceItem> newList = new ArrayList<>();
                                newList.add(currentPriceItem);
                                groupedResults.put(key, newList);
                            } else {
                                currentList.add(currentPriceItem);
                            }

                            // Services accumulate across all items, and the set drops duplicates,
                            // so each service is listed once even if many items offer it.
                            for (String service : eachItem.keySet()) {
                                services.add(service);
                            }
                        }
                        return groupedResults;
                    }

                    private void populatePricing(Map<String, List<PriceItem>> groupedResults) {
                        if (services.isEmpty()) return; // no prices at this branch
                        // The first display uses the first inserted service, which matches spinner
                        // position 0.
                        PricingFragmentTabs.this.setupViewPager(groupedResults, services.iterator().next());
                        // The array is captured by the listener so that a spinner position maps
                        // straight back to a service name in the same order.
                        String[] finalServicesArr = services.toArray(new String[services.size()]);
                        servicesSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, finalServicesArr));
                        servicesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                String selectedService = finalServicesArr[position];
                                refreshPrices(selectedService);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.d("Error gettin list:", error.toString());
                        // The progress view is hidden in all cases, but the toast is shown only
                        // while the fragment is still attached to an activity.
                        llProgress.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), "Unable to get price list please try again.", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                });
    }

    private void refreshPrices(String selectedService) {
        // Uses the stored reply and the new service name; no network call is made.
        setupViewPager(pricingResponse, selectedService);
    }

    private void init(View v) {
        llProgress = (LinearLayout) v.findViewById(R.id.ll_layout_progress);
        llProgress.setVisibility(View.GONE);
        // The selected branch is read from this private "prefs" file under the key
        // "prefs_selected_branch".
        preferences = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        tabLayout = (TabLayout) v.findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) v.findViewById(R.id.viewPager);
        servicesSpinner = (Spinner) v.findViewById(R.id.serviceSpinner);
        // The set is created fresh each time the view is created, and it is filled later by the
        // fetch callback.
        this.services = new LinkedHashSet<>();
    }

    private void setupViewPager(Map<String, List<PriceItem>> groupedResults, String selectedService) {
        // A new adapter is built on every call, using the child fragment manager because the pages
        // are nested in this fragment. There is one page per category, in map order.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        for (Map.Entry<String, List<PriceItem>> eachEntry : groupedResults.entrySet()) {
            // Each page is built from that category's items and the chosen service.
            adapter.addFragment(new PriceItemListBuilder().getPriceItemFragment(getActivity(), eachEntry.getValue(), selectedService), eachEntry.getKey());
        }
        viewPager.setAdapter(adapter);
        // Tab setup is posted to run later on the tab layout's queue. setupWithViewPager leaves
        // the first tab selected, so only a nonzero saved position needs an explicit select.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
                if (selectedTabPos != 0) {
                    tabLayout.getTabAt(selectedTabPos).select();
                }
            }
        });
        // Records the page the user lands on so that the next rebuild can restore it.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedTabPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Keeps two parallel lists: the fragment and the title at index i belong to the same page.
     * addFragment appends to both, so the two lists always have the same length.
     */
    class ViewPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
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
            // The title is the category key that was passed to addFragment.
            return mFragmentTitleList.get(position);
        }
    }

}
