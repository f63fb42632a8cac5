/*
 * Collects a customer's name, phone, address and related fields and asks a backend whether a
 * matching customer already exists, then either registers a new customer or reuses the existing
 * record. The click handler checks the input and starts the existence-check task. That task's
 * onPostExecute calls registerCustomer for new users, or updateGcmKey and the token/OTP steps for
 * existing ones. Both paths fetch an API token for a client id, branch id and customer code, then
 * open the home screen if the phone is verified or the OTP screen if not. State passes between
 * these steps through the "prefs" shared preferences and the static Constants.registerUserModel,
 * so each step depends on keys such as prefs_customer_code written by an earlier one.
 */
package com.zenbero.zenbero.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.CommonUtilities;
import com.zenbero.zenbero.Utils.Constants;
import com.zenbero.zenbero.Utils.JSONParser;
import com.zenbero.zenbero.Utils.MyUrlConnectionClient;
import com.zenbero.zenbero.Utils.OnSingleClickListener;
import com.zenbero.zenbero.Utils.WebServiceHandler;
import com.zenbero.zenbero.Utils.events.RestUtils;
import com.zenbero.zenbero.interceptor.AuthInterceptor;
import com.zenbero.zenbero.interfaces.RegistrationInterface;
import com.zenbero.zenbero.interfaces.ResendOTPInterface;
import com.zenbero.zenbero.interfaces.TokenInterface;
import com.zenbero.zenbero.interfaces.UpdateGcmKeyInterface;
import com.zenbero.zenbero.models.RegistrationModel;
import com.zenbero.zenbero.models.ResendOTPModel;
import com.zenbero.zenbero.models.UpdateCustomerResponseModel;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SignUpEvent;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Response;

/**
 * Every network step here is asynchronous; the activity moves on only from callbacks, which
 * Retrofit delivers on the main thread and AsyncTask runs in onPostExecute.
 */
public class RegisterActivity extends Activity {

    private Button btnRegister;
    private EditText etName, etEmail, etPhone, etAddress;
    /**
     * etLocality, etArea and etPinCode are typed as TextView but hold user input; only getText and
     * setText are used on them.
     */
    private TextView tvAppName, countryCodeTv, etLocality, etArea, etPinCode;

    /**
     * Assigned in init and fetched again in registerCustomer and the background task. Every
     * callback reads and writes the same "prefs" file through it.
     */
    private SharedPreferences sharedpreferences;

    /**
     * Progress overlay shown before each request and hidden in its callbacks; it is a single flag,
     * so whichever callback finishes first hides it for any request still running.
     */
    private LinearLayout llProgress;

    /**
     * Characters rejected in the name field; it includes the digits, so names can hold letters and
     * spaces only.
     */
    private String blockCharacterSetName = "`~#^|$%&*!,+-_)=\":([];'/.@!|\\<>?{}0123456789©®€™₵₤{╎¡¢£¤¥¦§«¬¶»¿×°´÷ʻ";
    /**
     * Characters rejected in the phone field: punctuation, symbols and the space. Digits are not
     * listed, so they pass.
     */
    private String blockCharacterSetPhone = "`~#^|$%&*!,+-_)=\":([];'/.@!N|\\<>?{} ©®€™₵₤{╎¡¢£¤¥¦§«¬¶»¿×°´÷ʻ";
    /**
     * Characters rejected in address and locality; comma, hyphen and digits are not listed, so
     * "12, Main Road-4" can be typed.
     */
    private String blockCharacterSet = "`~#^|$%&*!+_=\":[];'/.@!|\\<>?(){}©®€™₵₤{╎¡¢£¤¥¦§«¬¶»¿×°´÷ʻ";

    /**
     * An InputFilter returns "" to drop the inserted text and null to keep it unchanged.
     */
    private InputFilter filterPhone = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // The check uses String.contains on the whole inserted text. A single typed character
            // is dropped when it is in the set; for example "-" gives "". A multi-character
            // insertion is dropped only when it appears as one contiguous run inside the set.
            if (source != null && blockCharacterSetPhone.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };

    /**
     * Same rule as filterPhone, applied to address and locality with blockCharacterSet.
     */
    private InputFilter filter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            if (source != null && blockCharacterSet.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };

    /**
     * Same rule, applied to the name with blockCharacterSetName; typing "7" there inserts nothing.
     */
    private InputFilter filterName = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            if (source != null && blockCharacterSetName.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };

    /**
     * init must run before the listener is set, because btnRegister is still null until init
     * assigns it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.b_activity_register);

        // Keeps the soft keyboard hidden when the screen opens, even though the fields are
        // prefilled and editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        init();

        btnRegister.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only name, phone and address are required; email, locality, area and pin code
                // may be empty. The test is against the exact empty string, so a field holding
                // only spaces passes.
                if (etName.getText().toString().equals("") ||
                        etPhone.getText().toString().equals("") ||
                        etAddress.getText().toString().equals("")) {
                    CommonUtilities.toast(getApplicationContext(),
                            "This information is mandatory for registration please fill the details.");

                } else {
                    // Counts characters of the filtered phone text. "12345678" (8) passes,
                    // "1234567" (7) and a 15-character entry fail. The country code label is not
                    // counted.
                    int phoneLength = etPhone.getText().toString().length();
                    if (phoneLength < 8 || phoneLength > 14)
                    {
                        CommonUtilities.toast(getApplicationContext(),
                                "Please enter a number of 8-14 digits.");
                    } else {
                        if (CommonUtilities.isConnectingToInternet(getApplicationContext())){
                            // Disabled so a second tap cannot start another check while one is
                            // running; onPostExecute or a registration callback turns it back on.
                            btnRegister.setEnabled(false);
                            // The task takes no real arguments; it reads the fields and
                            // preferences itself.
                            new CheckRegisterTaskByFacebookId().execute(new String[][]{});

                        } else {
                            CommonUtilities.toast(getApplicationContext(),
                                    "No internet connection");
                            // With no connection this finishes the whole task stack, not only this
                            // screen, after showing the toast.
                            finishAffinity();

                        }

                    }
                }
            }
        });
    }

    /**
     * Runs only when the existence check reports no customer. It reads gcm_key, which is "" if
     * none has been stored.
     */
    private void registerCustomer() {
        sharedpreferences = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        String gcmKey = sharedpreferences.getString("gcm_key", "");
        llProgress.setVisibility(View.VISIBLE);

        String name = etName.getText().toString();
        String email = etEmail.getText().toString();
        String phone = etPhone.getText().toString();
        String address = etAddress.getText().toString();
        String locality = etLocality.getText().toString();
        String area = etArea.getText().toString();
        String pinCode = etPinCode.getText().toString();

        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put(name, etName.getText().toString());
        eventValues.put(email, etEmail.getText().toString());
        eventValues.put(phone, etPhone.getText().toString());
        eventValues.put(address, etAddress.getText().toString());
        eventValues.put(locality, etLocality.getText().toString());
        eventValues.put(area, etArea.getText().toString());
        eventValues.put(pinCode, etPinCode.getText().toString());
        // The analytics event is sent before the request goes out, so it fires even if
        // registration then fails.
        AppsFlyerLib.trackEvent(getApplicationContext(), "user_registered", eventValues);


        // A new adapter is built for each call. The leading arguments are client id, selected
        // branch, stored prefs_facebook_id and the form fields, followed by the gcm key. The
        // trailing literal values are passed unchanged, and RegistrationInterface's parameter list
        // decides what they mean.
        new RestAdapter.Builder()
                .setClient(new MyUrlConnectionClient())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("Registration:"))
                .setEndpoint("https://api.backend.example:9002/api/Testing/")
                .build()
                .create(RegistrationInterface.class)
                .createCustomer(Constants.CLIENT_ID, sharedpreferences.getString("prefs_selected_branch", ""), sharedpreferences.getString("prefs_facebook_id", ""), email, name, phone, address, locality, pinCode, area, gcmKey, "", "", "0", "0", "", "", "NA", "", "0", "False", "", "", "", "0", new Callback<RegistrationModel>() {
                    @Override
                    public void success(final RegistrationModel registrationModel, Response response) {
                        llProgress.setVisibility(View.GONE);
                        final SharedPreferences.Editor editor = sharedpreferences.edit();

                        // Walks every response header. Each one sends an analytics event and a
                        // sign-up log. Any header whose value contains "Cust" is saved as
                        // prefs_customer_code; if several match, the last one wins.
                        if (response != null && response.getHeaders() != null) {
                            for (int i = 0; i < response.getHeaders().size(); i++) {
                                Map<String, Object> eventValues = new HashMap<String, Object>();
                                eventValues.put("prefs_customer_code", response.getHeaders().get(i).getValue());
                                AppsFlyerLib.trackEvent(getApplicationContext(), "UserRegistered", eventValues);
                                Answers.getInstance().logSignUp(new SignUpEvent()
                                        .putSuccess(true));

                                if (response.getHeaders().get(i).getValue().contains("Cust")) {
                                    // apply writes to disk later but updates the in-memory
                                    // preferences at once, so getTokenAfterRegistration reads the
                                    // new customer code.
                                    editor.putString("prefs_customer_code", "" + response.getHeaders().get(i).getValue()).apply();
                                }
                            }

                        }

                        // Profile fields and prefs_registration are saved only when the response
                        // body was parsed into a model; commit writes synchronously before the
                        // token request starts.
                        if (registrationModel != null) {
                            editor.putString("prefs_name", "" + etName.getText().toString());
                            editor.putString("prefs_email", "" + etEmail.getText().toString());
                            editor.putString("prefs_phone", "" + etPhone.getText().toString());
                            editor.putString("prefs_address", "" + etAddress.getText().toString());
                            editor.putString("prefs_locality", "" + etLocality.getText().toString());
                            editor.putBoolean("prefs_registration", true);
                            editor.commit();

                            // The token step, not this callback, chooses the next screen from the
                            // phone-verified flag in this model.
                            getTokenAfterRegistration(registrationModel, editor);
                        } else {
                            Toast.makeText(RegisterActivity.this, "Unable to make request", Toast.LENGTH_SHORT).show();
                        }
                        // Re-enabled in both branches, so a failed parse still lets the user
                        // retry.
                        btnRegister.setEnabled(true);

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        llProgress.setVisibility(View.GONE);
                        Toast.makeText(RegisterActivity.this, "Unable to make request", Toast.LENGTH_SHORT).show();
                        btnRegister.setEnabled(true);
                    }
                });

    }

    /**
     * Fetches the customer's API token, stores it, and then opens HomeActivity or OtpActivity. The
     * editor passed in is reused to record prefs_otp.
     */
    private void getTokenAfterRegistration(final RegistrationModel registrationModel, final SharedPreferences.Editor editor){

        llProgress.setVisibility(View.VISIBLE);
        RestAdapter adapter = new RestAdapter.Builder()
                .setClient(new MyUrlConnectionClient())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("Fetch token:"))
                .setEndpoint("https://api.backend.example:9002/api/Testing/")
                .build();
        TokenInterface tokenApi = adapter.create(TokenInterface.class);

        Callback<String> tokenCallback = new Callback<String>() {
            @Override
            public void success(String tokenPayload, Response response) {
                Log.d(RegisterActivity.class.getName(), "Token successfully fetched");
                // The token comes from the "Token" response header through
                // RestUtils.extractHeader, not from the body. Only whether it is present is
                // logged, never its value.
                String token = RestUtils.extractHeader(response, "Token");
                Log.d("Token", TextUtils.isEmpty(token) ? "empty" : "received");

                // persist token if not null or empty
                if (!TextUtils.isEmpty(token))
                    sharedpreferences.edit().putString("api_token", token).commit();

                llProgress.setVisibility(View.GONE);

                // Only the exact text "True" counts as verified. null, "true" or "False" all lead
                // to OtpActivity with prefs_otp false.
                if (registrationModel.getPhoneVerified() != null && registrationModel.getPhoneVerified().equals("True")){
                    editor.putBoolean("prefs_otp", true).apply();
                    Intent intent = new Intent(RegisterActivity.this, HomeActivity.class);
                    // Tells HomeActivity which fragment to show first.
                    intent.putExtra(Constants.REPLACE_FRAGMENT, Constants.REQUEST_PICKUP);
                    startActivity(intent);
                    finish();
                } else {
                    editor.putBoolean("prefs_otp", false).apply();
                    Intent intent = new Intent(RegisterActivity.this, OtpActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            // onBackPressed is overridden to call finishAffinity, so a token failure closes the
            // task after the toast.
            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(getApplicationContext(), "Authentication failed, Please try again", Toast.LENGTH_LONG).show();
                onBackPressed();
                llProgress.setVisibility(View.GONE);
            }
        };

        // Ids saved from an existing-customer lookup take priority, with prefs_selected_branch and
        // prefs_db as fallbacks. For example, old_branch_id "" and prefs_selected_branch "12" give
        // branch "12".
        String notNullBranchId = sharedpreferences.getString("old_branch_id", "");
        notNullBranchId = (TextUtils.isEmpty(notNullBranchId)) ? sharedpreferences.getString("prefs_selected_branch", "") : notNullBranchId;
        String notNullClientId = sharedpreferences.getString("old_client_id", "");
        notNullClientId = (TextUtils.isEmpty(notNullClientId)) ? sharedpreferences.getString("prefs_db", "") : notNullClientId;
        tokenApi.getCustomerToken(notNullClientId, notNullBranchId, sharedpreferences.getString("prefs_customer_code", ""), tokenCallback);
    }

    /**
     * Asks the backend to send a new OTP for the stored customer code and opens OtpActivity when
     * the server reports success.
     */
    private void resendOTP() {

        llProgress.setVisibility(View.VISIBLE);

        // The only request in this class built with AuthInterceptor; it runs after
        // getTokenAndResendOtp has stored the token.
        ResendOTPInterface resendOTPInterface = new RestAdapter.Builder()
                .setClient(new MyUrlConnectionClient())
                .setRequestInterceptor(new AuthInterceptor(this))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("OTPTest:"))
                .setEndpoint("https://api.backend.example:9002/api/Testing/")
                .build()
                .create(ResendOTPInterface.class);

        String customerCode = sharedpreferences.getString("prefs_customer_code", "");
        Log.i("CustomerCode", customerCode);

        resendOTPInterface.resendOtp(Constants.CLIENT_ID, sharedpreferences.getString("prefs_selected_branch", ""), customerCode,
                new Callback<ResendOTPModel>() {
                    @Override
                    public void success(ResendOTPModel resendOTPModel, Response response) {
                        llProgress.setVisibility(View.GONE);
                        // Success is read from headers, not the body: a header whose name contains
                        // "Status" and whose value is exactly "Done". Any other value shows a
                        // toast. If no such header is present, the progress overlay is hidden and
                        // nothing else happens.
                        if (response != null && response.getHeaders() != null) {
                            for (int i = 0; i < response.getHeaders().size(); i++) {
                                if (response.getHeaders().get(i).getName() != null){
                                    if (response.getHeaders().get(i).getName().contains("Status")){
                                        if (response.getHeaders().get(i).getValue().equals("Done")){
                                            Intent intent = new Intent(RegisterActivity.this, OtpActivity.class);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            Toast.makeText(RegisterActivity.this, "Unable to resend OTP", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }

                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The screen stays open so the user can register again.
                        llProgress.setVisibility(View.GONE);
                        Toast.makeText(RegisterActivity.this, "Unable to send OTP", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Background lookup of an existing customer by client, branch, stored prefs_facebook_id, email
     * and phone; its result steers the rest of the flow.
     */
    private class CheckRegisterTaskByFacebookId extends AsyncTask<String[], Void, Void> {

        Dialog dialog = new Dialog(RegisterActivity.this);
        /**
         * Raw response text, kept so onPostExecute can log it.
         */
        private String strJSON = "";

        private WebServiceHandler webServiceHandler = new WebServiceHandler();
        private JSONParser parser = new JSONParser();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the overlay is visible during the
            // request.
            llProgress.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(String[]... params) {

            Log.e("in check rgstr task", "in background");
            String url;
             sharedpreferences = getSharedPreferences("prefs", Context.MODE_PRIVATE);
            try {
                // Field values are appended into the query string as they are; the existence check
                // matches on email and mobile number together with the ids.
                url = "https://api.backend.example:9002/api/Testing/" + "CheckExistingCustomer?ClientID=" + Constants.CLIENT_ID
                        + "&BranchID=" + "" + sharedpreferences.getString("prefs_selected_branch", "")
                        + "&FaceBookID=" + sharedpreferences.getString("prefs_facebook_id", "") + "&EmailID=" + etEmail.getText().toString() + "&MobileNo=" + etPhone.getText().toString();
                Log.i("CheckUser", url);
                strJSON = webServiceHandler.getWebServiceDataByGET(url);
                // The parsed result goes into static Constants.registerUserModel, which
                // onPostExecute reads next.
                Constants.registerUserModel = parser.parseExistingRegistration(strJSON, "existing_registration");

                SharedPreferences.Editor editor = sharedpreferences.edit();
                // Saved before the branch in onPostExecute, so the existing-customer path can use
                // it for the token and OTP calls. The "" + concatenation stores the text "null" if
                // getCustCode returns null.
                editor.putString("prefs_customer_code", "" + Constants.registerUserModel.getCustCode());

                editor.commit();

            } catch (Exception e) {

                Log.e("in catch", "");
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            llProgress.setVisibility(View.GONE);
            // Only the exact text "True" takes the existing-customer path; any other value goes to
            // registerCustomer.
            if (Constants.registerUserModel.getIsCustExist().equals("True")) {
                // These ids override the current selection in later token requests, so the token
                // is requested for the branch and client the customer was first registered with.
                sharedpreferences.edit().putString("old_branch_id", Constants.registerUserModel.getBranchID()).commit();
                sharedpreferences.edit().putString("old_client_id", Constants.registerUserModel.getClientID()).commit();
                sharedpreferences.edit().putBoolean("user_exists", true).commit();
                Log.e("in check rgstr task", strJSON);
                Toast.makeText(getApplicationContext(), "There is already a user registered with this mobile number.", Toast.LENGTH_LONG).show();
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("prefs_name", "" + etName.getText().toString());
                editor.putString("prefs_email", "" + etEmail.getText().toString());
                editor.putString("prefs_phone", "" + etPhone.getText().toString());
                editor.putString("prefs_address", "" + etAddress.getText().toString());
                editor.putString("prefs_locality", "" + etLocality.getText().toString());

                editor.putBoolean("prefs_registration", true);
                // Committed synchronously so the prefilled profile and the registration flag
                // survive even if the app closes during the steps that follow.
                editor.commit();
                btnRegister.setEnabled(true);

                // Sent without waiting for its result; the branch below does not depend on it.
                updateGcmKey();
                // Here only the exact text "False" counts as unverified; any other value, such as
                // "True" or "", opens HomeActivity with prefs_otp true.
                if (Constants.registerUserModel.getPhoneVerified().equals("False")) {
                    editor.putBoolean("prefs_otp", false).apply();
                    getTokenAndResendOtp();
                } else {
                    editor.putBoolean("prefs_otp", true).apply();
                    Intent intent = new Intent(RegisterActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }

            } else {
                // Starts the asynchronous registration; user_exists is written right after, and
                // registerCustomer does not read it.
                registerCustomer();
                sharedpreferences.edit().putBoolean("user_exists", false).commit();
                Log.i("Exists", "no exist");
            }
            // Re-enabled on every path; registerCustomer's callbacks re-enable it again when they
            // finish.
            btnRegister.setEnabled(true);
        }

        /**
         * Same token request and id fallback as getTokenAfterRegistration, but on success it
         * continues to resendOTP instead of choosing a screen.
         */
        private void getTokenAndResendOtp(){

            llProgress.setVisibility(View.VISIBLE);
            RestAdapter adapter = new RestAdapter.Builder()
                    .setClient(new MyUrlConnectionClient())
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setLog(new AndroidLog("Fetch token:"))
                    .setEndpoint("https://api.backend.example:9002/api/Testing/")
                    .build();
            TokenInterface tokenApi = adapter.create(TokenInterface.class);

            Callback<String> tokenCallback = new Callback<String>() {
                @Override
                public void success(String tokenPayload, Response response) {
                    Log.d(RegisterActivity.class.getName(), "Token successfully fetched");
                    String token = RestUtils.extractHeader(response, "Token");
                    Log.d("Token", TextUtils.isEmpty(token) ? "empty" : "received");

                    // persist token if not null or empty
                    if (!TextUtils.isEmpty(token))
                        sharedpreferences.edit().putString("api_token", token).commit();

                    llProgress.setVisibility(View.GONE);
                    // Called only after the token step succeeded, so the authorised OTP request
                    // follows the token fetch.
                    resendOTP();
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(getApplicationContext(), "Authentication failed, Please try again", Toast.LENGTH_LONG).show();
                    onBackPressed();
                    // The overlay is hidden after onBackPressed, which has already begun finishing
                    // the task.
                    llProgress.setVisibility(View.GONE);
                }
            };

            // Same fallback as getTokenAfterRegistration: the ids from the existing record first,
            // then the current selection.
            String notNilBranchId = sharedpreferences.getString("old_branch_id", "");
            notNilBranchId = (TextUtils.isEmpty(notNilBranchId)) ? sharedpreferences.getString("prefs_selected_branch", "") : notNilBranchId;
            String notNilClientId = sharedpreferences.getString("old_client_id", "");
            notNilClientId = (TextUtils.isEmpty(notNilClientId)) ? sharedpreferences.getString("prefs_db", "") : notNilClientId;
            tokenApi.getCustomerToken(notNilClientId, notNilBranchId, sharedpreferences.getString("prefs_customer_code", ""), tokenCallback);
        }

        /**
         * Sends the stored gcm_key for the customer code. Success sets Constants.GCM_UPDATED in
         * preferences; failure is only logged and is not retried here.
         */
        private void updateGcmKey() {
            String customerCode = sharedpreferences.getString("prefs_customer_code", "");

            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setClient(new MyUrlConnectionClient())
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setLog(new AndroidLog("Update GCM Key:"))
                    .setEndpoint("https://api.backend.example:9002/api/Testing/")
                    .build();

            UpdateGcmKeyInterface updateGcmKeyInterface = restAdapter.create(UpdateGcmKeyInterface.class);
            updateGcmKeyInterface.updateGcmKey(Constants.CLIENT_ID, sharedpreferences.getString("prefs_selected_branch", ""), sharedpreferences.getString("prefs_customer_code", ""), sharedpreferences.getString("gcm_key", ""), new Callback<UpdateCustomerResponseModel>() {
                @Override
                public void success(UpdateCustomerResponseModel responseModel, Response response) {
                    sharedpreferences.edit().putBoolean(Constants.GCM_UPDATED, true).commit();
                    Log.e("GCM Key udpate", "Successfully updated gcm key");
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e("GCM Key udpate", "Failed to update gcm key");
                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAffinity();
    }

    /**
     * Binds the views, attaches the input filters, sets fonts and hint colours, and prefills the
     * fields from preferences.
     */
    void init() {
        llProgress = (LinearLayout) findViewById(R.id.ll_layout_progress);
        llProgress.setVisibility(View.GONE);

        etLocality = (TextView) findViewById(R.id.etLocality);
        etArea = (TextView) findViewById(R.id.etArea);
        etPinCode = (TextView) findViewById(R.id.etPinCode);
        etName = (EditText) findViewById(R.id.etName);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etAddress = (EditText) findViewById(R.id.etAddress);
        btnRegister = (Button) findViewById(R.id.btnRegister);
        countryCodeTv = (TextView) findViewById(R.id.countryCode);

        // Email, area and pin code get no filter and accept any character.
        etAddress.setFilters(new InputFilter[]{filter});
        etLocality.setFilters(new InputFilter[]{filter});
        etPhone.setFilters(new InputFilter[]{filterPhone});
        etName.setFilters(new InputFilter[]{filterName});

        Typeface sui =  Typeface.createFromAsset(getAssets(), "sui.ttf");
        Typeface roboto =  Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

        etLocality.setTypeface(roboto);
        etArea.setTypeface(roboto);
        etPinCode.setTypeface(roboto);
        etName.setTypeface(roboto);
        etEmail.setTypeface(roboto);
        etPhone.setTypeface(roboto);
        etAddress.setTypeface(roboto);
        etName.setHintTextColor(getResources().getColor(R.color.DimGray));
        etPhone.setHintTextColor(getResources().getColor(R.color.DimGray));
        etEmail.setHintTextColor(getResources().getColor(R.color.DimGray));
        etAddress.setHintTextColor(getResources().getColor(R.color.DimGray));
        etLocality.setHintTextColor(getResources().getColor(R.color.DimGray));
        etArea.setHintTextColor(getResources().getColor(R.color.DimGray));
        etPinCode.setHintTextColor(getResources().getColor(R.color.DimGray));

        // Prefills from earlier saved values so a returning user sees what they entered.
        // prefs_sub_locality and prefs_pincode are read here but not written by this class.
        sharedpreferences = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        etName.setText(sharedpreferences.getString("prefs_name", ""));
        etEmail.setText(sharedpreferences.getString("prefs_email", ""));
        etPhone.setText(sharedpreferences.getString("prefs_phone", ""));
        etAddress.setText(sharedpreferences.getString("prefs_address", ""));
        etLocality.setText(sharedpreferences.getString("prefs_locality", ""));
        etArea.setText(sharedpreferences.getString("prefs_sub_locality", ""));
        etPinCode.setText(sharedpreferences.getString("prefs_pincode", ""));
        // The country code is only displayed; it is not sent in any request or counted in the
        // phone length check.
        countryCodeTv.setText(sharedpreferences.getString("country_code", ""));


    }

}
