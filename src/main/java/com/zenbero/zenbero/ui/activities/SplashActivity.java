/*
 * Serves as the launch screen. It starts Crashlytics and AppsFlyer tracking, begins or refreshes
 * GCM registration, logs the signing key hash, and then routes by stored flags. Users who are
 * registered and OTP-verified go to HomeActivity, optionally through a Branch session that can
 * supply a "route" value. Registered but unverified users, and users with no licence info or
 * customer code, go to VerifyPinCodeActivity. getLicenceInfo and updateGcmKey call the REST
 * backend through Retrofit. The licence response picks the city, branch or registration screen by
 * how many cities and branches it holds.
 */
package com.zenbero.zenbero.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.Constants;
import com.zenbero.zenbero.Utils.MyUrlConnectionClient;
import com.zenbero.zenbero.Utils.Utilities;
import com.zenbero.zenbero.gcm.RegistrationIntentService;
import com.zenbero.zenbero.interceptor.AuthInterceptor;
import com.zenbero.zenbero.interfaces.GetLicenceInfoInterface;
import com.zenbero.zenbero.interfaces.UpdateGcmKeyInterface;
import com.zenbero.zenbero.models.CityModel;
import com.zenbero.zenbero.models.UpdateCustomerResponseModel;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.fabric.sdk.android.Fabric;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Response;

public class SplashActivity extends Activity {

    private TextView tvAppName;

    private ProgressBar progressBar;

    /**
     * Both preference fields open the same "prefs" file. This one is assigned in
     * initGcmRegistration and used by updateGcmKey. The other is assigned in init and used for
     * routing and for storing licence data.
     */
    private SharedPreferences sharedpreferences;
    private SharedPreferences preferences;

  /**
   * Holds the "route" value from Branch's referring parameters. If it is null or empty,
   * HomeActivity opens without a REPLACE_FRAGMENT extra.
   */
  String routeParam=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());

        // Sets the currency, dev key and customer user id (set to AppsFlyer's own UID) before any
        // event is tracked, including "app_started" here and the events on later screens.
        AppsFlyerLib.setCurrencyCode("INR");
        AppsFlyerLib.setAppsFlyerKey(Constants.APPS_FLYER_DEV_KEY);
        AppsFlyerLib.sendTracking(getApplicationContext());
        AppsFlyerLib.setCustomerUserId(AppsFlyerLib.getAppsFlyerUID(this));

        // AppsFlyer
        AppsFlyerLib.trackEvent(getApplicationContext(), "app_started", null);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.b_splash);

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.White), PorterDuff.Mode.SRC_ATOP);
        // init must run before the routing below, because it assigns the preferences that the
        // checks read.
        init();
        initGcmRegistration();
        printKeyHash(SplashActivity.this);

        // Check if the user is already logged in
        if (preferences.getBoolean("prefs_registration", false) &&
                preferences.getBoolean("prefs_otp", false)) {
            // When both the registration and OTP flags are true, the client id is restored from
            // "prefs_db", so the static set during area selection is available again after a
            // restart.
            Constants.CLIENT_ID = preferences.getString("prefs_db", "");
            Log.i("CLIENT_ID", "" + Constants.CLIENT_ID);
            // With Branch disabled, HomeActivity starts at once and routeParam stays null.
            if (Constants.enableBranch) {
                startHomeActivityWithBranch();
            } else {
                startHomeActivity();
            }
        } else if (preferences.getBoolean("prefs_registration", false) &&
                !preferences.getBoolean("prefs_otp", false)) {
            // When registered but OTP not yet confirmed, the user is sent back through pin code
            // verification.
            Constants.CLIENT_ID = preferences.getString("prefs_db", "");
            Log.i("CLIENT_ID", "" + Constants.CLIENT_ID);
            startActivity(new Intent(this, VerifyPinCodeActivity.class));
            finish();
        } else if (preferences.getString("prefs_licence_info", "").equals("")
                || preferences.getString("prefs_customer_code", "").equals("")) {
            // When the licence info or customer code is missing, the app continues only when
            // online. Offline, it shows a toast and the splash stays. If none of the three
            // conditions holds, this method starts no screen.
            if (Utilities.isConnectingToInternet(getApplicationContext())) {
                startActivity(new Intent(this, VerifyPinCodeActivity.class));
                finish();
            } else {
                Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Opens a Branch session using the launch intent's data URI. HomeActivity starts on both
     * success and error, so a Branch error only loses the route. optString returns "" when "route"
     * is absent, and startHomeActivity treats that the same as null.
     */
    private void startHomeActivityWithBranch(){


        Branch branch = Branch.getInstance();
        branch.initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {
                    routeParam = referringParams.optString("route");
                    Log.d("Branch","Route Param:"+routeParam);
                    startHomeActivity();
                } else {
                    Log.e("Branch", "Error: " + error.getMessage());
                    startHomeActivity();
                }
            }
        }, getIntent().getData(), this);

    }

    /**
     * Passes the Branch route to HomeActivity as REPLACE_FRAGMENT when it is non-empty, then
     * finishes the splash so back does not return to it.
     */
    private void startHomeActivity(){

        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);

        if(!TextUtils.isEmpty(routeParam)){
            intent.putExtra(Constants.REPLACE_FRAGMENT,routeParam);
        }

        startActivity(intent);
        finish();
    }

    /**
     * With no stored "gcm_key", it starts RegistrationIntentService to obtain one. With a key, it
     * resends the key to the server until Constants.GCM_UPDATED is true. That flag is set only by
     * updateGcmKey's success callback, so a failed update is retried on the next launch.
     */
    private void initGcmRegistration() {
        sharedpreferences = getSharedPreferences("prefs", MODE_PRIVATE);
        String gcmKey = sharedpreferences.getString("gcm_key", "");
        if (TextUtils.isEmpty(gcmKey)) {
            startService(new Intent(SplashActivity.this, RegistrationIntentService.class));
        } else {
            Log.i("SplashActivity", "Using already registered GCM key");

            //check if gcm key is updated or not
            if (!sharedpreferences.getBoolean(Constants.GCM_UPDATED, false)) {
                updateGcmKey();
                Log.e("SplashActivity","Gcm key was updated now");
            } else {
                Log.e("SplashActivity","Gcm key is updated");
            }

        }
    }

    /**
     * Fetches the city list for Constants.CLIENT_ID, so that value must be set first. If the
     * response is non-null, it is saved as JSON under "prefs_licence_info" and the next screen is
     * chosen. More than one city opens SelectCityActivity. With exactly one city that has branch
     * details, the city name is saved; more than one branch opens SelectBranchActivity (CityIndex
     * defaults to 0), and exactly one saves its id and opens RegisterActivity. Example: one city
     * with three branches opens SelectBranchActivity. An empty list or zero branches leaves intent
     * null, so the splash stays.
     */
    private void getLicenceInfo() {

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new MyUrlConnectionClient())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("GetLicence:"))
                .setEndpoint("https://laundry-api.example:9002/api/Testing/")
                .build();


        GetLicenceInfoInterface apiInterface = restAdapter.create(GetLicenceInfoInterface.class);
        apiInterface.getLicenceInfo(Constants.CLIENT_ID, "2", "", new Callback<ArrayList<CityModel>>() {
            @Override
            public void success(ArrayList<CityModel> cityModels, Response response) {

                Intent intent = null;

                if (cityModels != null) {
                    preferences.edit().putString("prefs_licence_info", new Gson().toJson(cityModels, new TypeToken<ArrayList<CityModel>>() {
                    }.getType())).apply();
                    if (cityModels.size() > 1) {
                        intent = new Intent(SplashActivity.this, SelectCityActivity.class);
                    } else if (cityModels.size() > 0 && cityModels.get(0).getBranchDetails() != null) {
                        preferences.edit().putString("prefs_selected_city", cityModels.get(0).getCity()).apply();
                        if (cityModels.get(0).getBranchDetails().size() > 1) {
                            intent = new Intent(SplashActivity.this, SelectBranchActivity.class);
                        } else if (cityModels.get(0).getBranchDetails().size() > 0) {
                            preferences.edit().putString("prefs_selected_branch", cityModels.get(0).getBranchDetails().get(0).getBranchID()).apply();
                            intent = new Intent(SplashActivity.this, RegisterActivity.class);
                        }
                    }
                } else {
                    // A null list and a network failure (below) both show the same toast and close
                    // the splash.
                    Toast.makeText(SplashActivity.this, "Unable to get licence info", Toast.LENGTH_SHORT).show();
                    finish();
                }

                if (intent != null) {
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(SplashActivity.this, "Unable to get licence info", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

    }

    private void init() {

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        preferences = getSharedPreferences("prefs", MODE_PRIVATE);
        Typeface.createFromAsset(getAssets(), "sui.ttf");

    }

    /**
     * For each signing certificate, it takes a "SHA" digest, Base64-encodes it with DEFAULT flags
     * (which append a newline) and logs it. It returns the last hash computed, or null if the
     * package lookup fails or no signature is present. onCreate ignores the return value.
     */
    public static String printKeyHash(Activity context) {
        PackageInfo packageInfo;
        String key = null;
        try {
            //getting application package name, as defined in manifest
            String packageName = context.getApplicationContext().getPackageName();
            //Retriving package info
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            Log.e("Package Name=", context.getApplicationContext().getPackageName());
            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                key = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.e("Key Hash=", key);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("Name not found", e1.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("No such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        return key;
    }

    /**
     * Sends the stored database id, branch, customer code and GCM key to the server, with requests
     * passing through AuthInterceptor. Any missing value is sent as "".
     */
    private void updateGcmKey() {
        sharedpreferences.getString("prefs_customer_code", "");

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new MyUrlConnectionClient())
                .setRequestInterceptor(new AuthInterceptor(getApplicationContext()))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("Update GCM Key:"))
                .setEndpoint("https://laundry-api.example:9002/api/Testing/")
                .build();

        UpdateGcmKeyInterface updateGcmKeyInterface = restAdapter.create(UpdateGcmKeyInterface.class);
        updateGcmKeyInterface.updateGcmKey(sharedpreferences.getString("prefs_db", ""), sharedpreferences.getString("prefs_selected_branch", ""), sharedpreferences.getString("prefs_customer_code", ""), sharedpreferences.getString("gcm_key", ""), new Callback<UpdateCustomerResponseModel>() {
            @Override
            public void success(UpdateCustomerResponseModel details, Response response) {
                // Uses commit() so the flag is written synchronously. initGcmRegistration then
                // skips this call on later launches.
                sharedpreferences.edit().putBoolean(Constants.GCM_UPDATED, true).commit();
                Log.e("GCM Key udpate","Successfully updated gcm key");
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("GCM Key udpate","Failed to update gcm key");
            }
        });

    }


}
