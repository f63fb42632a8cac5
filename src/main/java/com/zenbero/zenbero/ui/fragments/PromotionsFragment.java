/*
 * Loads the current branch's offers from the server and shows them in a list, or shows a "no
 * promotions" panel when the reply is null, empty or the request fails. onCreateView binds the
 * views through init, logs two analytics events, and requests offers only when online. The
 * Retrofit callback hides the progress view and sets a PromotionsAdapter over the returned list.
 * init starts both the progress view and the empty panel hidden, and only the callback reveals the
 * empty panel.
 */
package com.zenbero.zenbero.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.Constants;
import com.zenbero.zenbero.Utils.EventBusComm;
import com.zenbero.zenbero.Utils.MyUrlConnectionClient;
import com.zenbero.zenbero.Utils.Utilities;
import com.zenbero.zenbero.Utils.events.EventUtils;
import com.zenbero.zenbero.adapters.PromotionsAdapter;
import com.zenbero.zenbero.interceptor.AuthInterceptor;
import com.zenbero.zenbero.interfaces.GetOffersInterface;
import com.zenbero.zenbero.models.OffersModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Response;

public class PromotionsFragment extends Fragment {

    private LinearLayout llProgress;
    private ListView lvPromotions;
    private SharedPreferences preferences;
    private LinearLayout llNoPromotions;
    /**
     * Holds the most recent non-null reply; it is never set on failure.
     */
    private ArrayList<OffersModel> promotionsList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.b_activity_promotions, container, false);
        init(root);
        AppsFlyerLib.trackEvent(getActivity(), "opened_promotions", null);
        EventUtils.logEvent("View Offers");
        if (Utilities.isConnectingToInternet(getActivity())) {
            // When offline, only a toast is shown and no request is made, so neither the list nor
            // the empty panel appears.
            getAllOffers();
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusComm.getInstance(getActivity());
        EventBusComm.getUpdateHeaderBus().post("Promotions");
    }

    private void getAllOffers() {
        // The progress view stays visible until the callback's success or failure branch hides it.
        llProgress.setVisibility(View.VISIBLE);
        RestAdapter apiService = new RestAdapter.Builder()
                .setClient(new MyUrlConnectionClient())
                .setRequestInterceptor(new AuthInterceptor(getContext()))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("Allorders:"))
                .setEndpoint("https://clients.example:9002/api/Testing/").build();
        apiService.create(GetOffersInterface.class)
                .getOffers(Constants.CLIENT_ID, preferences.getString("prefs_selected_branch", ""), new Callback<ArrayList<OffersModel>>() {
                    @Override
                    public void success(ArrayList<OffersModel> offers, Response response) {
                        llProgress.setVisibility(View.GONE);
                        if (offers != null) {
                            promotionsList = offers;
                            // An adapter is set even for an empty list, and the size check below
                            // then reveals the empty panel.
                            lvPromotions.setAdapter(new PromotionsAdapter(PromotionsFragment.this.getActivity(), offers));
                            if (offers.size() <= 0) {
                                llNoPromotions.setVisibility(View.VISIBLE);
                            }
                        } else {
                            llNoPromotions.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed request is shown the same way as having no offers.
                        llNoPromotions.setVisibility(View.VISIBLE);
                        llProgress.setVisibility(View.GONE);
                    }
                });
    }

    private void init(View v) {
        llProgress = (LinearLayout) v.findViewById(R.id.ll_layout_progress);
        llProgress.setVisibility(View.GONE);
        lvPromotions = (ListView) v.findViewById(R.id.lv_mypickups);
        preferences = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        llNoPromotions = (LinearLayout) v.findViewById(R.id.ll_no_promotions);
        // The panel stays hidden until a reply shows there are no offers to list.
        llNoPromotions.setVisibility(View.GONE);
    }

}
