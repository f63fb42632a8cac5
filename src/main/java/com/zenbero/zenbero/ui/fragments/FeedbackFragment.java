/*
 * Collects a free-text comment, shows a live character count, and posts the comment to a remote
 * service. The submit listener checks for empty text, then for connectivity, and only then logs an
 * event and calls submitFeedback. submitFeedback sends the client id, stored branch, stored
 * customer code and comment text, and shows the progress layout while it waits. On a non-null
 * reply it confirms with a toast, hides the keyboard and puts a HomeFragment into the container.
 * init must run first, because it binds the views and loads the preferences that the submit path
 * reads.
 */
package com.zenbero.zenbero.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.Constants;
import com.zenbero.zenbero.Utils.EventBusComm;
import com.zenbero.zenbero.Utils.MyUrlConnectionClient;
import com.zenbero.zenbero.Utils.OnSingleClickListener;
import com.zenbero.zenbero.Utils.Utilities;
import com.zenbero.zenbero.Utils.events.EventUtils;
import com.zenbero.zenbero.interceptor.AuthInterceptor;
import com.zenbero.zenbero.interfaces.SubmitFeedbackInterface;
import com.zenbero.zenbero.models.FeedbackResponseModel;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Response;

public class FeedbackFragment extends Fragment {

    private EditText edtComments;
    private Button btnSubmit;
    private TextView tvTextLength;
    private LinearLayout llProgress;
    /**
     * Loaded in init and read only when a submission is sent.
     */
    private SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.b_activity_feedback, container, false);

        init(view);

        btnSubmit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only an exactly empty string is rejected, so text made only of spaces is still
                // sent.
                if (edtComments.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please enter comments",Toast.LENGTH_SHORT).show();
                } else {
                    // The connectivity check comes after validation, so an empty comment gets the
                    // comment prompt even when offline.
                    if (Utilities.isConnectingToInternet(getActivity())) {
                           EventUtils.logEvent("Feedback Given");
                        submitFeedback();
                    } else {
                        Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusComm eventBusComm = EventBusComm.getInstance(getActivity());
        eventBusComm.getUpdateHeaderBus().post("Feedback");
    }

    /**
     * Submit feedback to server
     */
    private void submitFeedback() {
        // Hidden again in either callback, but only if the fragment is still attached.
        llProgress.setVisibility(View.VISIBLE);
        RestAdapter restAdapter = new RestAdapter.Builder().setClient(new MyUrlConnectionClient()).setRequestInterceptor(new AuthInterceptor(getContext()))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("AllPickups:"))
                .setEndpoint("https://api.laundry.example:9002/api/Testing/").build();
        SubmitFeedbackInterface submitFeedback = restAdapter.create(SubmitFeedbackInterface.class);

               // The arguments are sent in this order: client id, branch, customer code, then the
               // comment text. Missing preferences are sent as empty strings.
               submitFeedback.submitFeedback(Constants.CLIENT_ID,preferences.getString(
                "prefs_selected_branch", ""),
                preferences.getString("prefs_customer_code", ""),
                edtComments.getText().toString(),
                new Callback<FeedbackResponseModel>() {

                    @Override
                    public void success(FeedbackResponseModel feedbackResponseModel, Response response) {
                        // Returning early also skips hiding the progress layout, which belongs to
                        // the detached view.
                        if (getActivity() == null) return; // left before the reply came
                        // A null body shows no message; the code only hides the progress layout.
                        if (feedbackResponseModel != null) {
                            Toast.makeText(getActivity(), "Feedback Submitted",Toast.LENGTH_SHORT).show();
                            HomeFragment fragment;
                            fragment = new HomeFragment();
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(edtComments.getWindowToken(), 0);
                            // The transaction uses add rather than replace and is not put on the
                            // back stack, so HomeFragment sits on top of this fragment in the same
                            // container.
                            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();

                        }
                        llProgress.setVisibility(View.GONE);

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() == null) return; // left before the reply came
                        // Any failure gives the same generic toast; the typed comment stays in the
                        // field for another try.
                        Toast.makeText(getActivity(), "Something happend wrong",Toast.LENGTH_SHORT).show();
                        llProgress.setVisibility(View.GONE);
                    }
                });

    }


    /**
     * Initialize views and data
     *
     * @param view
     */
    private void init(View view) {
        edtComments = (EditText) view.findViewById(R.id.edtComments);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        tvTextLength = (TextView) view.findViewById(R.id.tv_text_length);
        llProgress = (LinearLayout) view.findViewById(R.id.ll_layout_progress);
        // Starts hidden, so it shows only while a submission is in flight.
        llProgress.setVisibility(View.GONE);

        // The 1000 figure appears only in this label; this code does not enforce a limit on the
        // text.
        tvTextLength.setText("0/1000 Max Characters");

        edtComments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Counts the editor's full text after each change; for example, 12 characters show
                // as "12/1000 Max Characters".
                tvTextLength.setText(edtComments.getText().toString().length() + "/1000 Max Characters");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Loaded here so that submitFeedback can read the branch and customer code later.
        preferences = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        Typeface robotoRegular = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
        btnSubmit.setTypeface(robotoRegular);
    }
}
