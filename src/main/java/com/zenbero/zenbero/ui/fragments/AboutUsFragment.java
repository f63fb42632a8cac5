/*
 * Loads five heading and content pairs from a remote service and shows each pair as a header that
 * toggles an HTML body below it. onCreateView binds the views through init, then starts
 * fetchAboutUsData, which shows the progress layout and sends an asynchronous request with the
 * client id and the stored branch. On success the response is split into two parallel lists in a
 * fixed order, and populateList inflates one item per pair into categoriesList. CategoriesAdapter
 * builds the same item view from the same pair of lists for a list-backed layout. init must run
 * before the fetch, because the fetch and its callbacks use progressLayout.
 */
package com.zenbero.zenbero.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.Constants;
import com.zenbero.zenbero.Utils.MyUrlConnectionClient;
import com.zenbero.zenbero.Utils.events.EventUtils;
import com.zenbero.zenbero.interceptor.AuthInterceptor;
import com.zenbero.zenbero.interfaces.AboutUsInterface;
import com.zenbero.zenbero.models.AboutUsResponse;
import com.zenbero.zenbero.ui.compoments.TouchyWebView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Response;

/**
 * This will be responsible to show about us.
 */
public class AboutUsFragment extends Fragment {
    /**
     * Uses the fully qualified class name, unlike the simple tag strings used elsewhere.
     */
    private static final String TAG = AboutUsFragment.class.getName();
    /**
     * Parent that populateList appends one item view to per heading; bound in init.
     */
    private LinearLayout categoriesList;
    /**
     * Shown when the request starts and hidden in both the success and failure callbacks.
     */
    private LinearLayout progressLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_about_us, container, false);

        // Has to come before fetchAboutUsData, which dereferences progressLayout straight away.
        init(rootView);

        // The request is asynchronous, so the view is returned empty and the sections are appended
        // when the reply arrives.
        fetchAboutUsData();
            EventUtils.logEvent("View About Us");

        return rootView;

    }

    /**
     * Pairs headers.get(i) with contents.get(i), so contents must be at least as long as headers.
     * For example, the five pairs built in success give five items in that order. Nothing is added
     * when the fragment is no longer attached to an activity.
     */
    private void populateList(final List<String> headers, final List<String> contents) {
        if (getActivity() != null) {
            for (int i=0;i<headers.size();i++) {

                // The list is passed as the parent only for layout parameters; the item is
                // attached explicitly by addView below.
                View itemView = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.about_us_item, categoriesList, false);
                final TextView header = (TextView) itemView.findViewById(R.id.header);
                final TouchyWebView content = (TouchyWebView) itemView.findViewById(R.id.content);
                // setLayerType exists only from API 11, hence the version check; below that the
                // web view keeps its default rendering.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    content.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                header.setText(headers.get(i));
                // Each content string is treated as an HTML document encoded as UTF-8.
                content.loadData(contents.get(i), "text/html" , "utf-8");

                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any state other than GONE, including INVISIBLE, goes to GONE, so the
                        // starting state comes from the item layout.
                        if (content.getVisibility() == View.GONE)
                            content.setVisibility(View.VISIBLE);
                        else
                            content.setVisibility(View.GONE);
                    }
                });
                Log.d(TAG, "Inserting item in About us categories list.");
                // Items are appended in list order, so the on-screen order follows the order set
                // in success.
                categoriesList.addView(itemView);
            }
        }
    }

    /*****************About us list **************/
    class CategoriesAdapter extends BaseAdapter {
        /**
         * A per-instance tag that hides the outer TAG inside the adapter.
         */
        private String TAG = CategoriesAdapter.class.getCanonicalName();

        /**
         * Parallel to contents: the same index gives one section's heading and its HTML body.
         */
        private final List<String> headers;
        private final List<String> contents;

        /**
         * Constructor.
         *
         * @param headers List which needs to be displayed.
         */
        public CategoriesAdapter(List<String> headers, List<String> contents) {
            // Logs the size before storing, so a null headers list throws here rather than later
            // in getCount.
            Log.d(TAG, "Headers: " + headers.size());
            this.headers = headers;
            this.contents = contents;
        }

        @Override
        public int getCount() {
            // The count comes from headers alone, so getView reads contents at the same positions.
            return headers.size();
        }

        @Override
        public Object getItem(int position) {
            return headers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are stable only while the lists stay
            // unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new item on each call and needs the fragment to still be attached,
            // because it gets the inflater from getActivity.
            View view = ((LayoutInflater)  getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.about_us_item, parent, false);
            final TextView header = (TextView) view.findViewById(R.id.header);
            final TouchyWebView content = (TouchyWebView) view.findViewById(R.id.content);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                content.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            header.setText(headers.get(position));
            content.loadData(contents.get(position), "text/html" , "utf-8");

            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (content.getVisibility() == View.GONE)
                        content.setVisibility(View.VISIBLE);
                    else
                        content.setVisibility(View.GONE);
                }
            });
            Log.d(TAG, "Inserting item in About us categories list.");
            return view;
        }
    }

    /**
     * Fetches about us data.
     */
    private void fetchAboutUsData() {
        // Made visible before the request, so it covers the time until either callback runs.
        progressLayout.setVisibility(View.VISIBLE);
        // A new adapter is built on each call; LogLevel.NONE keeps the AndroidLog tag from
        // printing anything.
        RestAdapter restAdapter = new RestAdapter.Builder().setClient(new MyUrlConnectionClient()).setRequestInterceptor(new AuthInterceptor(getContext()))
                            .setLogLevel(RestAdapter.LogLevel.NONE)
                            .setLog(new AndroidLog("AboutUs:"))
                            .setEndpoint("https://api.laundry.example:9002/api/Testing/").build();
        AboutUsInterface aboutUsService = restAdapter.create(AboutUsInterface.class);
        // The branch id comes from shared preferences and is sent as an empty string when none has
        // been stored.
        SharedPreferences preferences = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);

        aboutUsService.getData(Constants.CLIENT_ID,preferences.getString(
                "prefs_selected_branch", ""),
                new Callback<AboutUsResponse>() {
                    @Override
                    public void success(AboutUsResponse aboutUsResponse, Response response) {
                        // Serializes the whole response with Gson only to write it to the debug
                        // log.
                        Log.d(TAG, "Fetched about Us data " + new Gson().toJson(aboutUsResponse));
                        progressLayout.setVisibility(View.GONE);
                        // Builds the two lists in lockstep: about us, terms, privacy policy,
                        // returns, refund. Index i in one list always matches index i in the
                        // other.
                        List<String> headers = new ArrayList<>();
                        List<String> contents = new ArrayList<>();
                        headers.add(aboutUsResponse.getAboutUsHeading());
                        contents.add(aboutUsResponse.getAboutUsContent());
                        headers.add(aboutUsResponse.getTermHeading());
                        contents.add(aboutUsResponse.getTermContent());
                        headers.add(aboutUsResponse.getPrivacyPolicyHeading());
                        contents.add(aboutUsResponse.getPrivacyPolicyContent());
                        headers.add(aboutUsResponse.getReturnsHeading());
                        contents.add(aboutUsResponse.getReturnsContent());
                        headers.add(aboutUsResponse.getRefundHeading());
                        contents.add(aboutUsResponse.getRefundContent());
                        populateList(headers, contents);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e(TAG, "Error while fetching About us data: " + error);
                        // The toast is shown before the progress layout is hidden, and nothing is
                        // added to the list on failure.
                        Toast.makeText(getActivity(), "Some error occured, Please try again.", Toast.LENGTH_SHORT).show();
                        progressLayout.setVisibility(View.GONE);
                    }
                });
    }
    private void init(View view) {
        categoriesList = (LinearLayout) view.findViewById(R.id.categoriesList);
        progressLayout = (LinearLayout) view.findViewById(R.id.ll_layout_progress);
    }
}
