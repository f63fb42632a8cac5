/*
 * Verifies a one-time code for the customer stored in shared preferences, then marks the device as
 * verified and moves on to ThankYouRegisteredActivity. The code comes in either by typing it and
 * pressing submit, or through otpReceived, which fills the field and submits it at once. Both
 * paths end in checkOTP, whose Retrofit callback hides the progress layout and re-enables the
 * submit button on anything but a match. A background thread counts down thirty seconds and then
 * calls unableToGetOtp on the UI thread, which switches the screen to manual entry with a call-us
 * button. resendOTP asks the same backend for a fresh code and reads the outcome from a response
 * header.
 */
package com.zenbero.zenbero.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.CallCentreUtil;
import com.zenbero.zenbero.Utils.Constants;
import com.zenbero.zenbero.Utils.MyUrlConnectionClient;
import com.zenbero.zenbero.Utils.OnSingleClickListener;
import com.zenbero.zenbero.Utils.Utilities;
import com.zenbero.zenbero.interceptor.AuthInterceptor;
import com.zenbero.zenbero.interfaces.CheckOTPInterface;
import com.zenbero.zenbero.interfaces.OTPReceivedListener;
import com.zenbero.zenbero.interfaces.ResendOTPInterface;
import com.zenbero.zenbero.models.OTPModel;
import com.zenbero.zenbero.models.ResendOTPModel;
import com.zenbero.zenbero.sms.IncomingSmsReceiver;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Response;

public class OtpActivity extends Activity implements OTPReceivedListener {
    private Button btnSendOtp;
    private ProgressBar circularProgressBar;
    private ProgressBar progressBar;
    private EditText edtOtp;
    private TextView tvResendOtp,
            automaticDetectionTv;
    private LinearLayout llProgress;
    private SharedPreferences preferences;
    /**
     * Characters rejected by filterPhone; the check is a substring test against this string, so
     * any of these is refused when typed one at a time.
     */
    private String blockCharacterSetPhone = "`~#^|$%&*!,+-_)=\":([];'/.@!N|\\<>?{} ©®€™₵₤{╎¡¢£¤¥¦§«¬¶»¿×°´÷ʻ";
    private InputFilter filterPhone = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning "" drops the inserted text and null keeps it as typed. The whole inserted
            // run is tested with contains, so a pasted string is only refused when it appears as
            // one contiguous piece of the set, e.g. "#^" is refused but "#a" is kept.
            return (source != null && blockCharacterSetPhone.contains(source + "")) ? "" : null;
        }
    };
    private Button callBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.b_activity_otp);
        // init must run first because the listeners below use btnSendOtp and tvResendOtp, which
        // are only assigned there.
        init();
        btnSendOtp.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (Utilities.isConnectingToInternet(getApplicationContext())) {
                    // Disabled before the request so a second tap cannot send a duplicate check;
                    // checkOTP's callback turns it back on unless the code matched.
                    btnSendOtp.setEnabled(false);
                    checkOTP();
                } else
                    Toast.makeText(OtpActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
            }
        });

        tvResendOtp.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (Utilities.isConnectingToInternet(getApplicationContext())) {
                    // Stays disabled after a confirmed resend; only a non-"Done" status header or
                    // a failed call enables it again.
                    tvResendOtp.setEnabled(false);
                    resendOTP();
                } else
                    Toast.makeText(OtpActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the entered code together with the client id and the branch and customer code read
     * from preferences; a missing preference key goes out as an empty string.
     */
    private void checkOTP() {
        llProgress.setVisibility(View.VISIBLE);

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setRequestInterceptor(new AuthInterceptor(this))
                .setClient(new MyUrlConnectionClient())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("OTPTest:"))
                .setEndpoint("https://api.backend.example:9002/api/Testing/")
                .build();

        CheckOTPInterface checkOTPInterface = restAdapter.create(CheckOTPInterface.class);
        String customer_code = preferences.getString("prefs_customer_code", "");
        checkOTPInterface.checkOtp(Constants.CLIENT_ID, preferences.getString("prefs_selected_branch", ""),
                customer_code, edtOtp.getText().toString(), new Callback<OTPModel>() {
                    @Override
                    public void success(OTPModel otpModel, Response response) {
                        llProgress.setVisibility(View.GONE);
                        // The match flag is compared as the exact string "True", so "true" or
                        // "TRUE" counts as a mismatch.
                        if (otpModel.getOTPMatch().equals("True")) {
                            Answers.getInstance().logLogin(new LoginEvent()
                                    .putSuccess(true));
                            // Records the successful verification in preferences before leaving;
                            // finish removes this screen so back does not return to it.
                            preferences.edit().putBoolean("prefs_otp", true).apply();
                            Intent i = new Intent(OtpActivity.this, ThankYouRegisteredActivity.class);
                            startActivity(i);
                            finish();
                        } else {
                            Toast.makeText(OtpActivity.this, "Invalid OTP ", Toast.LENGTH_SHORT).show();
                            btnSendOtp.setEnabled(true);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Network or HTTP errors show no message; they only hide the progress
                        // layout and let the user submit again.
                        llProgress.setVisibility(View.GONE);
                        btnSendOtp.setEnabled(true);
                    }
                });
    }

    /**
     * Builds the same adapter as checkOTP and requests a new code for the stored branch and
     * customer; the returned body model is not read.
     */
    private void resendOTP() {
        llProgress.setVisibility(View.VISIBLE);

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setRequestInterceptor(new AuthInterceptor(this))
                .setClient(new MyUrlConnectionClient())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("OTPTest:"))
                .setEndpoint("https://api.backend.example:9002/api/Testing/")
                .build();

        ResendOTPInterface resendOTPInterface = restAdapter.create(ResendOTPInterface.class);
        String customer_code = preferences.getString("prefs_customer_code", "");
        Log.i("CustomerCode", customer_code);

        resendOTPInterface.resendOtp(Constants.CLIENT_ID, preferences.getString("prefs_selected_branch", ""),
                customer_code, new Callback<ResendOTPModel>() {
                    @Override
                    public void success(ResendOTPModel resendOTPModel, Response response) {
                        llProgress.setVisibility(View.GONE);
                        // The outcome comes from headers: every header whose name contains
                        // "Status" is checked, and only the exact value "Done" counts as sent. If
                        // no such header is present nothing is shown and the resend link stays
                        // disabled.
                        if (response != null && response.getHeaders() != null) {
                            for (int i = 0; i < response.getHeaders().size(); i++) {
                                if (response.getHeaders().get(i).getName() != null && response.getHeaders().get(i).getName().contains("Status")) {
                                    if (response.getHeaders().get(i).getValue().equals("Done")) {
                                        Toast.makeText(OtpActivity.this, "OTP sent successfully", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(OtpActivity.this, "Unable to resend OTP", Toast.LENGTH_SHORT).show();
                                        tvResendOtp.setEnabled(true);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        llProgress.setVisibility(View.GONE);
                        Toast.makeText(OtpActivity.this, "Unable to resend OTP", Toast.LENGTH_SHORT).show();
                        tvResendOtp.setEnabled(true);
                    }
                });
    }

    private void init() {
        llProgress = (LinearLayout) findViewById(R.id.ll_layout_progress);
        llProgress.setVisibility(View.GONE);

        tvResendOtp = (TextView) findViewById(R.id.tv_resend_otp);
        edtOtp = (EditText) findViewById(R.id.edtOtp);
        btnSendOtp = (Button) findViewById(R.id.btnSubmit);

        preferences = getSharedPreferences("prefs", MODE_PRIVATE);
        edtOtp.setFilters(new InputFilter[]{filterPhone});

        Typeface myFont = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        edtOtp.setTypeface(myFont);
        tvResendOtp.setTypeface(myFont);
        btnSendOtp.setTypeface(myFont);

        automaticDetectionTv = (TextView) findViewById(R.id.automaticDetectionTv);
        callBtn = (Button) findViewById(R.id.callBtn);

        // Registers this activity, as an OTPReceivedListener, with IncomingSmsReceiver.
        IncomingSmsReceiver.bindOtpListener(this);

        // receiving sms
        circularProgressBar = (ProgressBar) findViewById(R.id.circularProgressBar);
        // MULTIPLY tints the spinner's indeterminate drawable with the theme text color.
        circularProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.AppTextColorTheme),
                PorterDuff.Mode.MULTIPLY);

        progressBar = (ProgressBar) findViewById(R.id.otpProgressBar);
        // A max of 30 matches the thirty one-second steps of the countdown thread below.
        progressBar.setMax(30);
        new Thread(new Runnable() {
            public void run() {
                for (int i = 0; i < 30; i++) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // finalI is i + 1, so the label reads 29s after the first second and 0s after
                    // the last, while the bar is given i, from 0 through 29.
                    final int finalI = i + 1;
                    progressBar.setProgress(i);
                    // The button label is a view, so it is updated on the UI thread rather than
                    // this worker thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            callBtn.setText("Get OTP on Call ( in " + (30 - finalI) + "s )");
                        }
                    });
                }
                // Runs once the loop has finished, about thirty seconds after init, whether or not
                // a code has arrived in the meantime.
                runOnUiThread(new Runnable() {
                    public void run() {
                        unableToGetOtp();
                    }
                });
            }
        }).start();
    }

    /**
     * Switches the screen to manual entry: hides both progress bars, replaces the texts, and only
     * now makes callBtn clickable with a listener that starts CallCentreUtil.call.
     */
    private void unableToGetOtp() {
        progressBar.setVisibility(View.GONE);
        circularProgressBar.setVisibility(View.GONE);
        callBtn.setText("Call Us to get OTP");
        automaticDetectionTv.setText("Sorry we were unable to detect OTP, please enter it manually.");
        callBtn.setClickable(true);
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallCentreUtil.call(OtpActivity.this);
            }
        });
    }

    @Override
    public void otpReceived(String otp) {
        Log.v("OTP", "OTP Received Automatically");
        edtOtp.setText(otp);
        checkOTP();
    }
}
