/*
 * Asks the user for a pin code, fills it in from the device's location where it can, and sends it
 * to the licence service to choose the next screen. onCreate builds the location client, binds the
 * views and wires the submit button; onStart connects the client, and onConnected takes the last
 * known fix, reverse-geocodes it on a worker thread and puts the nearest postal code into the
 * field. Submitting calls getLicenceInfo, which opens SelectAreaLocationActivity for a non-empty
 * result and PinCodeNotServiceableActivity for an empty result or an error, then finishes this
 * screen. When Constants.pinBypass is set, the form is hidden and a fixed pin is sent at once, and
 * onConnected skips the location lookup.
 */
package com.zenbero.zenbero.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.Constants;
import com.zenbero.zenbero.Utils.MyUrlConnectionClient;
import com.zenbero.zenbero.Utils.OnSingleClickListener;
import com.zenbero.zenbero.Utils.Utilities;
import com.zenbero.zenbero.interfaces.GetLicenceDetailInterface;
import com.zenbero.zenbero.models.LicenceDataModel;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Response;

public class VerifyPinCodeActivity extends Activity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = "VerifyPinCodeActivity";
    private SharedPreferences preferences;
    private EditText edtPinCode;
    private Button btnSubmit;
    private LinearLayout progressView;
    /**
     * Location client; callbacks come back to this activity, it connects in onStart and
     * disconnects in onStop, so it must be built in onCreate before onStart runs.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Last fix from the fused provider; null when the device has none cached, in which case no
     * lookup happens.
     */
    private Location mLastLocation;
    /**
     * App Indexing client, built at the end of onCreate and disconnected in onStop.
     */
    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent each time the activity is created, including re-creations.
        AppsFlyerLib.trackEvent(this, "started_pin_code_activity", null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.b_activity_pin_code);
        // Only builds the location client; the actual lookup waits for onConnected after onStart
        // calls connect.
        getPinCode();
        // Must run before the bypass block and the listener setup, which use preferences,
        // progressView, edtPinCode and btnSubmit.
        init();

        // Bypass path: hides the form, shows progress and submits a fixed pin straight away
        // instead of waiting for a tap.
        if (Constants.pinBypass){
            ((FrameLayout)findViewById(R.id.rootLayout)).setVisibility(FrameLayout.INVISIBLE);
            progressView.setVisibility(View.VISIBLE);
            edtPinCode.setText("900211");
            if (Utilities.isConnectingToInternet(getApplicationContext())) {
                // getLicenceInfo reads the pin from edtPinCode, so the text must be set first.
                getLicenceInfo();
                // report the entered pin code
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("pinCode",edtPinCode.getText().toString());
                AppsFlyerLib.trackEvent(VerifyPinCodeActivity.this, "pin_code_entered", eventValue);
            } else {
                Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
            }
        }

        // Submit requires a non-empty field and a connection before any request is made.
        btnSubmit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only an empty field is rejected; spaces or a pin of any length are sent as
                // typed.
                if (edtPinCode.getText().toString().equals("")) {
                    Toast.makeText(VerifyPinCodeActivity.this, "Please enter pin code", Toast.LENGTH_SHORT).show();
                } else {
                    if (Utilities.isConnectingToInternet(getApplicationContext())) {
                        // The request runs asynchronously, so the analytics event below is sent
                        // right after it starts, whatever the outcome.
                        getLicenceInfo();
                        // report the entered pin code
                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        eventValue.put("pinCode",edtPinCode.getText().toString());
                        AppsFlyerLib.trackEvent(VerifyPinCodeActivity.this, "pin_code_entered", eventValue);
                    } else {
                        Toast.makeText(VerifyPinCodeActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Client for the App Indexing API.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Builds the location client once; the null check makes repeat calls reuse the existing
     * client.
     */
    private void getPinCode() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    /**
     * Shows progress, builds a fresh adapter per call and queries with the current pin and
     * Constants.SLUG. On Android, Retrofit delivers the callbacks on the main thread, so they can
     * touch views directly.
     */
    private void getLicenceInfo() {
        progressView.setVisibility(View.VISIBLE);
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new MyUrlConnectionClient())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("GetLicence:"))
                .setEndpoint("https://api.service.example:9002/api/Testing/")
                .build();
        Log.d(TAG, "App package name:" + getApplication().getPackageName());
        GetLicenceDetailInterface licenceDetailInterface = restAdapter.create(GetLicenceDetailInterface.class);
        licenceDetailInterface.getLicenceDetails(edtPinCode.getText().toString(),
                Constants.SLUG, new Callback<ArrayList<LicenceDataModel>>() {
                    @Override
                    public void success(ArrayList<LicenceDataModel> licenceModelArrayList, Response response) {
                        // A list accepted by Utilities.hasData means the pin is served; the whole
                        // list goes to the area screen as the licence extra.
                        if (Utilities.hasData(licenceModelArrayList)) {
                            Intent intent = new Intent(VerifyPinCodeActivity.this, SelectAreaLocationActivity.class);
                            intent.putExtra("licence", licenceModelArrayList);
                            // The pin is stored under prefs_pincode before leaving, in both
                            // success branches; the failure branch does not store it.
                            preferences.edit().putString("prefs_pincode", edtPinCode.getText().toString()).apply();
                            startActivity(intent);
                            finish();
                        } else {
                            preferences.edit().putString("prefs_pincode", edtPinCode.getText().toString()).apply();
                            // An empty result leads to the not-serviceable screen, which also
                            // receives the pin as an extra.
                            Intent intent = new Intent(VerifyPinCodeActivity.this, PinCodeNotServiceableActivity.class);
                            intent.putExtra("prefs_pincode", edtPinCode.getText().toString());
                            startActivity(intent);
                            finish();
                        }
                        // Still runs after finish(), because finish only schedules the activity's
                        // teardown.
                        progressView.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressView.setVisibility(View.GONE);
                        Intent intent = new Intent(VerifyPinCodeActivity.this, PinCodeNotServiceableActivity.class);
                        intent.putExtra("prefs_pincode", edtPinCode.getText().toString());
                        startActivity(intent);
                        finish();
                    }
                });

    }

    /**
     * Binds the views, opens the private "prefs" file and loads the two typefaces from assets.
     */
    private void init() {
        preferences = getSharedPreferences("prefs", MODE_PRIVATE);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        edtPinCode = (EditText) findViewById(R.id.edt_pin_code);
        progressView = (LinearLayout) findViewById(R.id.progressView);
        Typeface edtTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        Typeface btnTypeface = Typeface.createFromAsset(getAssets(), "SourceSansPro-Regular.otf");
        edtPinCode.setTypeface(edtTypeface);
        btnSubmit.setTypeface(btnTypeface);
    }

    /**
     * Runs after onStart's connect succeeds, so the pin can be filled in again each time the
     * activity restarts.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d(TAG, "Connected to Google APIs");
        if (!Constants.pinBypass){
            Toast.makeText(this, "Fetching your Pin Code.", Toast.LENGTH_SHORT).show();
            // Can return null with no cached fix; then the user has to type the pin.
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(
                    mGoogleApiClient);
            Log.d(TAG, "Last location: " + mLastLocation);

            if (mLastLocation != null) {
                final double latitude = mLastLocation.getLatitude();
                final double longitude = mLastLocation.getLongitude();
                Log.d(TAG, "Lat:" + latitude + " Long:" + longitude);

                // get address from lat long
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Geocoder gcd = new Geocoder(VerifyPinCodeActivity.this);
                        List<Address> addresses = null;

                        try {
                            // Asks for at most 10 candidate addresses around the fix.
                            addresses = gcd.getFromLocation(latitude, longitude, 10);

                            Log.d(TAG, "Addresses: " + addresses);
                            if (addresses != null && !addresses.isEmpty()) {
                                String pinCode = "";
                                // Starting at Float.MAX_VALUE makes the first address with a
                                // postal code win unless a closer one follows.
                                float min = Float.MAX_VALUE;

                                // pick the postal code of the address closest to the current location
                                for (int i = 0; i < addresses.size(); i++) {
                                    Address item = addresses.get(i);
                                    // Addresses without a postal code are skipped; if none has
                                    // one, pinCode stays empty and no message is shown.
                                    if (!TextUtils.isEmpty(item.getPostalCode())) {
                                        String pin = item.getPostalCode();
                                        float dist = distance(latitude, longitude, item.getLatitude(), item.getLongitude());
                                        Log.d(TAG, "Dist: " + dist + " Pin:" + pin);
                                        if (dist < 0) {
                                            dist = dist * -1;
                                        }

                                        // Strict comparison keeps the earlier address on a tie:
                                        // distances 120, 45, 45 pick the second address.
                                        if (dist < min) {
                                            min = dist;
                                            pinCode = pin;
                                        }
                                    }
                                }

                                if (!TextUtils.isEmpty(pinCode)) {
                                    Log.d(TAG, "Pin Code Found " + pinCode);

                                    final String finalPinCode = pinCode;
                                    // Views may only be touched on the UI thread, so the result is
                                    // posted there.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(VerifyPinCodeActivity.this, "Pin Code Found: " + finalPinCode, Toast.LENGTH_LONG).show();
                                            // Only fills the field; the user still has to tap
                                            // submit.
                                            edtPinCode.setText(finalPinCode);
                                        }
                                    });
                                }
                            } else {
                                // Pin Code not found
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Shown when the geocoder returns no addresses at all.
                                        Toast.makeText(VerifyPinCodeActivity.this, "Unable to find Pin Code. Please Enter Pin Code.", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                        } catch (IOException e) {
                            // An IOException, such as an unavailable geocoder or no network, gets
                            // the same message as an empty result.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(VerifyPinCodeActivity.this, "Unable to find Pin Code. Please Enter Pin Code.", Toast.LENGTH_LONG).show();
                                }
                            });
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "Connection to Google APIs suspended");
    }
    @Override
    protected void onStart() {
        // Connecting here pairs with the disconnect in onStop, so callbacks only arrive while the
        // activity is visible.
        mGoogleApiClient.connect();
        super.onStart();
    }
    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
        client.disconnect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "Connection failed to Google APIs: " + connectionResult.toString());
    }

    /**
     * Wraps both points in Location objects so distanceTo gives the distance in metres on the
     * WGS84 ellipsoid; the provider names are only labels.
     */
    private float distance(double lat_a, double lng_a, double lat_b, double lng_b) {
        Location loc1 = new Location("point A");
        loc1.setLatitude(lat_a);
        loc1.setLongitude(lng_a);
        Location loc2 = new Location("point B");
        loc2.setLatitude(lat_b);
        loc2.setLongitude(lng_b);
        return loc1.distanceTo(loc2);
    }
}
