/*
 * Collects contact details from a user whose pincode is outside the service area and posts them,
 * with that pincode, to the backend. onCreate binds the views through init, shows the stored
 * country code and wires the submit button, which validates the fields and checks connectivity
 * before calling submitPincode. A "done" Status header in the reply leads to
 * ThankYouNotServiceableActivity; any other outcome leaves the user on this form with a toast or
 * nothing.
 */
package com.zenbero.zenbero.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.MyUrlConnectionClient;
import com.zenbero.zenbero.Utils.OnSingleClickListener;
import com.zenbero.zenbero.Utils.Utilities;
import com.zenbero.zenbero.interfaces.SubmitPincodeInterface;
import com.zenbero.zenbero.models.CancelResponseModel;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Response;

public class PinCodeNotServiceableActivity extends Activity {
    private EditText edtName, edtMobile, edtEmail, edtAddress;
    private TextView countryCodeTv;
    private Button btnSubmit;
    private SharedPreferences sharedpreferences;
    private LinearLayout progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.b_activity_pin_code_not_serviceable);
        // init runs before the listener is attached because the listener reads the EditText fields
        // it assigns.
        init();
        sharedpreferences = getSharedPreferences("prefs", MODE_PRIVATE);
        countryCodeTv = (TextView) findViewById(R.id.countryCode);
        // Shows an empty label when the country_code preference has not been set.
        countryCodeTv.setText(sharedpreferences.getString("country_code", ""));
        btnSubmit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only the mobile field is mandatory; email may be left blank, but when filled it
                // must pass Utilities.isValidEmail.
                if (edtMobile.getText().toString().equals("")) {
                    Toast.makeText(PinCodeNotServiceableActivity.this, "Please enter your name", Toast.LENGTH_SHORT).show();
                } else if (!edtEmail.getText().toString().equals("") && !Utilities.isValidEmail(edtEmail.getText().toString())) {
                    Toast.makeText(PinCodeNotServiceableActivity.this, "Please enter valid email address", Toast.LENGTH_SHORT).show();
                } else if (Utilities.isConnectingToInternet(getApplicationContext())) {
                    submitPincode();
                } else {
                    Toast.makeText(PinCodeNotServiceableActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void submitPincode() {
        // The progress layout stays visible until one of the callback branches hides it.
        progressView.setVisibility(View.VISIBLE);
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new MyUrlConnectionClient())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("SubmitPincode:"))
                .setEndpoint("https://api.backend.example:9002/api/Testing/")
                .build();
        SubmitPincodeInterface submitPincodeInterface = restAdapter.create(SubmitPincodeInterface.class);

        // The pincode comes from the launching intent's "prefs_pincode" extra first, then from the
        // preference of the same name, and is sent as "" if both are missing.
        String pincode = getIntent().getStringExtra("prefs_pincode");
        if (TextUtils.isEmpty(pincode)) {
            pincode = getSharedPreferences("prefs", MODE_PRIVATE).getString("prefs_pincode", "");
        }
        submitPincodeInterface.submitPincode("YOUR_CLIENT_ID", edtName.getText().toString(), pincode, edtEmail.getText().toString(), edtMobile.getText().toString(), edtAddress.getText().toString(), new Callback<CancelResponseModel>() {
            @Override
            public void success(CancelResponseModel pincodeModel, Response response) {
                progressView.setVisibility(View.GONE);

                // Each header whose name contains "Status" is checked: "done" in any letter case
                // moves on, and any other value shows a toast. A reply without such a header hides
                // the progress layout but shows nothing.
                if (response != null && response.getHeaders() != null) {
                    for (int i = 0; i < response.getHeaders().size(); i++) {
                        if (response.getHeaders().get(i).getName() != null && response.getHeaders().get(i).getName().contains("Status")) {
                            if (response.getHeaders().get(i).getValue().equalsIgnoreCase("done")) {
                                Intent intent = new Intent(PinCodeNotServiceableActivity.this, ThankYouNotServiceableActivity.class);
                                startActivity(intent);
                                // finishAffinity closes this activity and those below it in the
                                // task, so back from the thank-you screen does not return to the
                                // form; return stops the header loop.
                                finishAffinity();
                                return;
                            } else {
                                Toast.makeText(PinCodeNotServiceableActivity.this, "Unable to process request", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressView.setVisibility(View.GONE);
                // Network or HTTP failures end here with one generic message, and the form keeps
                // its contents for another try.
                Toast.makeText(PinCodeNotServiceableActivity.this, "Unable to process request", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Looks up the form views; only the mobile and email fields and the submit button get the
     * custom fonts.
     */
    private void init() {
        progressView = (LinearLayout) findViewById(R.id.progressView);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        edtName = (EditText) findViewById(R.id.etName);
        edtMobile = (EditText) findViewById(R.id.etPhone);
        edtEmail = (EditText) findViewById(R.id.etEmail);
        edtAddress = (EditText) findViewById(R.id.etAddress);

        Typeface myFont = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        Typeface buttonFont = Typeface.createFromAsset(getAssets(), "SourceSansPro-Regular.otf");
        edtMobile.setTypeface(myFont);
        edtEmail.setTypeface(myFont);
        btnSubmit.setTypeface(buttonFont);

    }
}
