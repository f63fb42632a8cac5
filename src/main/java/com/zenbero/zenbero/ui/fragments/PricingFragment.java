/*
 * Fetches the price list for the saved branch and shows it as a table built at runtime.
 * onCreateView binds the views through init, logs the visit and calls getPricing only when a
 * connection is available. The success callback re-serialises the reply to JSON and builds one
 * CustomPriceModel of values per item. It then splits each model's first hyphenated value into two
 * cells and puts a header row of keys, led by "Category", in front. Finally it adds one TableRow
 * per model to priceTable. Two static helpers store a String array as one comma-joined preference
 * and read it back.
 */
package com.zenbero.zenbero.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.Constants;
import com.zenbero.zenbero.Utils.EventBusComm;
import com.zenbero.zenbero.Utils.MyUrlConnectionClient;
import com.zenbero.zenbero.Utils.Utilities;
import com.zenbero.zenbero.Utils.events.EventUtils;
import com.zenbero.zenbero.interceptor.AuthInterceptor;
import com.zenbero.zenbero.interfaces.GetPriceListInterface;
import com.zenbero.zenbero.models.CustomPriceModel;
import com.google.gson.Gson;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Response;

public class PricingFragment extends Fragment {


    /**
     * Set to the number of items in the latest reply.
     */
    int jsonArrayLength = 0;
    private LinearLayout llProgress;

    /**
     * One model per price item; after parsing, index 0 holds the header row.
     */
    ArrayList<CustomPriceModel> customPriceModels;
    private ListView lvPickUpsList;

    ArrayList<String> attributeValuesList;

    ArrayList<String> attributeList;
    String[] attributeArray;
    String[] attributeValueArray;

    private LinearLayout llPriceListAttributes;
    LinearLayout llPriceListAttributes1;
    private SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.b_activity_pricing, container, false);

        init(view);
        // The list is created before the request, so the callback always has a list to fill.
        customPriceModels = new ArrayList<>();

        AppsFlyerLib.trackEvent(getActivity(), "opened_price_list", null);
        EventUtils.logEvent("View Pricing");


        // Without a connection no request is made, and the table stays empty.
        if (Utilities.isConnectingToInternet(getActivity())) {
            getPricing();

        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    View headerView;
    View attributeView;



    /**
     * Posts the "Price List" title to the header bus on every resume, not only the first.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBusComm.getInstance(getActivity());
        EventBusComm.getUpdateHeaderBus().post("Price List");
    }

    /**
     * Shows progress, then asks for the price list of the saved branch, sending an empty branch
     * when none is saved. The callback hides progress on both paths and on success draws the table
     * into priceTable.
     */
    private void getPricing() {

        llProgress.setVisibility(View.VISIBLE);

        Log.e("branch id", "" + preferences.getString("prefs_selected_branch", ""));
        Log.e("database name", "" + Constants.CLIENT_ID);

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new MyUrlConnectionClient())
                .setRequestInterceptor(new AuthInterceptor(getContext()))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("Pricing Fragment:"))
                .setEndpoint("https://laundry-service.example:9002/api/Testing/")
                .build();
        GetPriceListInterface getPriceListInterface = restAdapter.create(GetPriceListInterface.class);
        // The reply comes back as a plain Object and is re-serialised with Gson so that org.json
        // can read it. A reply that is not an array throws JSONException, which is shown in a
        // toast.
        getPriceListInterface.getPriceList(Constants.CLIENT_ID, preferences.getString("prefs_selected_branch", ""), new Callback<Object>() {
            @Override
            public void success(Object priceList, Response response) {

                // This resets the shared Constants list, but the models below are added to this
                // fragment's customPriceModels.
                Constants.customPriceModels = new ArrayList<>();
                try {
                    Gson gson = new Gson();
                    String json = gson.toJson(priceList);
                    Log.e("response", "" + json);
                    JSONArray priceArray = new JSONArray(json);

                    jsonArrayLength = priceArray.length();

                    for (int i = 0; i < priceArray.length(); i++) {

                        // Both lists are recreated for every item, so after the loop attributeList
                        // holds only the keys of the last item.
                        attributeList = new ArrayList<>();

                        JSONObject item = priceArray.getJSONObject(i);

                        Iterator<String> iter = item.keys();

                        attributeValuesList = new ArrayList<>();

                        while (iter.hasNext()) {
                            item.get(item.keys().next()).toString();
                            String key = iter.next();
                            attributeList.add(key);

                            // getString also turns non-string values into text, so a number 250 is
                            // stored as "250".
                            attributeValuesList.add(item.getString(key));
                        }
                        // Moves "Garment" to the front of the key list; [Price, Garment, Wash]
                        // becomes [Garment, Price, Wash]. If no key matches, index stays 0, and
                        // the first key is dropped and replaced by "Garment". Only the key list is
                        // reordered; attributeValuesList keeps the iterator's order.
                        int index = 0;
                        for (int k = 0; k < attributeList.size(); k++) {
                            if (attributeList.get(k).equals("Garment")) {
                                index = k;
                                break;
                            }
                        }
                        attributeList.remove(index);

                        attributeList.add(0, "Garment");

                        CustomPriceModel customPriceModel = new CustomPriceModel();
                        // Each model stores only the values; the keys are not kept with them.
                        customPriceModel.setAttributeArray(attributeValuesList);

                        customPriceModels.add(customPriceModel);
                    }

                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "Json Exception " + e, Toast.LENGTH_LONG).show();
                    llProgress.setVisibility(View.GONE);
                    return;
                }

                // In each model, the first value containing "-" is removed and its first two parts
                // are put at the front. For example, [Shirt, Wash-Iron, 300] becomes [Wash, Iron,
                // Shirt, 300], and "A-B-C" keeps only A and B.
                for (int p = 0; p < customPriceModels.size(); p++) {

                    String containerDimen = "";

                    CustomPriceModel customPriceModel = customPriceModels.get(p);
                    int index = 0;
                    for (int z = 0; z < customPriceModel.getAttributeArray().size(); z++) {
                        containerDimen = customPriceModel.getAttributeArray().get(z);
                        if (containerDimen.contains("-")) {
                            index = z;
                            break;
                        }
                    }

                    Log.e("firstAttribute", "" + containerDimen);
                    customPriceModel.getAttributeArray().remove(index);

                    String[] split = containerDimen.split("-");
                    customPriceModel.getAttributeArray().add(0, "" + split[0]);
                    customPriceModel.getAttributeArray().add(1, "" + split[1]);
                }

                // Header row: "Category" followed by the last item's keys, already led by
                // "Garment". It is inserted at index 0 so it is drawn first. With n keys, both the
                // header and each data row, which gained a cell from the split, hold n + 1 cells.
                attributeList.add(0, "Category");
                CustomPriceModel customPriceModel = new CustomPriceModel();
                customPriceModel.setAttributeArray(attributeList);
                customPriceModels.add(0, customPriceModel);

                llProgress.setVisibility(View.GONE);

                Log.e("custom Price list size", "" + customPriceModels.size());

                // table ui
                if (getActivity() != null) {

                    Context context = getActivity();
                    for (int i = 0; i < customPriceModels.size(); i++) {

                        CustomPriceModel row = customPriceModels.get(i);
                        TableRow tr = new TableRow(getActivity());

                        tr.setLayoutParams(new TableRow.LayoutParams(
                                TableRow.LayoutParams.WRAP_CONTENT,
                                TableRow.LayoutParams.WRAP_CONTENT));

                        for (String cell : row.getAttributeArray()) {
                            Log.d("CellAppender", "Appending: " + cell);
                            TextView text = new TextView(context);
                            text.setText(cell);
                            text.setBackground(getResources().getDrawable(R.drawable.table_bg));
                            text.setLayoutParams(new TableRow.LayoutParams(
                                    TableRow.LayoutParams.WRAP_CONTENT,
                                    TableRow.LayoutParams.WRAP_CONTENT));
                            // Row 0 is the header: white bold text on the theme colour, which
                            // replaces the drawable set above.
                            if (i == 0) {
                                text.setTextColor(context.getResources().getColor(R.color.White));
                                text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                text.setBackgroundColor(context.getResources().getColor(R.color.AppColorTheme));
                            }
                            // The padding values are raw pixels, not dp.
                            text.setPadding(8, 10, 8, 10);
                            text.setGravity(Gravity.CENTER);

                            tr.addView(text);
                        }
                        priceTable.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                                TableLayout.LayoutParams.MATCH_PARENT));
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("Error gettin list:", error.toString());
                // Progress is hidden even when the fragment has been detached; the toast is shown
                // only while an activity exists.
                llProgress.setVisibility(View.GONE);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getActivity(), "Unable to get price list please try again.", Toast.LENGTH_LONG).show();
                        }
                    });
                }

            }
        });
    }


    /**
     * Must run before getPricing, because it sets llProgress, priceTable and preferences, which
     * the request and the callback use.
     */
    private void init(View view) {
        llProgress = (LinearLayout) view.findViewById(R.id.ll_layout_progress);
        llProgress.setVisibility(View.GONE);

        llPriceListAttributes = (LinearLayout) view.findViewById(R.id.llPriceListAttributes);

        priceTable = (TableLayout) view.findViewById(R.id.priceTable);
        preferences = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    private TableLayout priceTable;

    /**
     * Adds count bold labels, taken from attributeList, to the attribute layout inside headerView.
     * headerView must already be inflated, and attributeList must hold at least count entries.
     */
    void addAttribute(int count) {

        for (int i = 0; i < count; i++) {

            LinearLayout rootLayout = (LinearLayout) headerView.findViewById(R.id.llPriceListAttributes);

            TextView textView = new TextView(getContext());

            textView.setText(attributeList.get(i));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(13);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextColor(getResources().getColor(R.color.Black));

            rootLayout.addView(textView);
        }
    }

    /**
     * Adds a comma after each element and then trims the last one, so {a, b} gives "a,b," and then
     * "a,b". The array must not be empty, and commit writes to storage synchronously. An element
     * that itself contains a comma comes back as two elements.
     */
    public static void saveArray(Context mContext, String[] sArray, String sKey) {
        SharedPreferences prefs;
        SharedPreferences.Editor mEdit1;

        String sSL = "";

        for (int i = 0; i < sArray.length; i++) {
            sSL += sArray[i] + ",";
        }

        sSL = sSL.substring(0, sSL.length() - 1);

        prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        mEdit1 = prefs.edit();

        mEdit1.putString(sKey, sSL);

        mEdit1.commit();

    }

    /**
     * The key must already exist, since the null default cannot be split. split drops trailing
     * empty strings, so "a,," comes back as {a}; each part is then copied into a new String.
     */
    public static String[] getArray(Context mContext, String sKey) {
        String[] sArray;
        SharedPreferences prefs;
        String sSavedArrayList;
        prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        sSavedArrayList = prefs.getString(sKey, null);
        sArray = sSavedArrayList.split(",");
        String[] sArrayNew;
        sArrayNew = new String[sArray.length];
        for (int i = 0; i < sArray.length; i++)
            sArrayNew[i] = new String(sArray[i]);
        return sArrayNew;
    }


    private class GetPriceListTask extends AsyncTask<String, String, String> {

        InputStream is = null;
        String result = "";
        String response = "";

        JSONObject jObject = null, jObject1 = null, jObject2 = null;
        JSONArray jArray = null;
        JSONArray jArray1 = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {


        }
    }
}
