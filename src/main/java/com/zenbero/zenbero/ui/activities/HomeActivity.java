/*
 * Hosts the main screen inside a slide-out menu drawer and chooses its first fragment once an API
 * token is available. If no token is saved, getApiToken fetches one and calls replaceHomeFragment
 * on success; otherwise replaceHomeFragment runs straight away. replaceHomeFragment then pushes
 * the push-messaging key to the server if that has not yet succeeded. Two subscribers are
 * registered on the event bus: the activity for header titles, from onCreate to onDestroy, and an
 * inner handler for session expiry, from onResume to onPause, which clears login flags and returns
 * to SplashActivity. A static Handler and badge TextView let other code bump the
 * unread-notification count.
 */
package com.zenbero.zenbero.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.Constants;
import com.zenbero.zenbero.Utils.EventBusComm;
import com.zenbero.zenbero.Utils.MyUrlConnectionClient;
import com.zenbero.zenbero.Utils.Utilities;
import com.zenbero.zenbero.Utils.events.RestUtils;
import com.zenbero.zenbero.adapters.MenuAdapter;
import com.zenbero.zenbero.entities.NotificationDao;
import com.zenbero.zenbero.interceptor.AuthInterceptor;
import com.zenbero.zenbero.interceptor.UnauthorizedEvent;
import com.zenbero.zenbero.interfaces.TokenInterface;
import com.zenbero.zenbero.interfaces.UpdateGcmKeyInterface;
import com.zenbero.zenbero.models.UpdateCustomerResponseModel;
import com.zenbero.zenbero.ui.fragments.HomeFragment;
import com.zenbero.zenbero.ui.fragments.InAppNotificationFragment;
import com.zenbero.zenbero.ui.fragments.RequestPickupDaysFragment;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import net.simonvt.menudrawer.MenuDrawer;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Response;

public class HomeActivity extends AppCompatActivity {

    private static final String TAG = "HomeActivity";
    /**
     * Static, so it refers to the drawer of the most recently created instance.
     */
    public static MenuDrawer mLeftDrawer;
    private ListView lvMenu, lvHome;
    private Bus eventBus;
    /**
     * Set in onCreateOptionsMenu and read by the static handler; it stays null until the options
     * menu has been built.
     */
    public static TextView unreadCountTv;
    /**
     * Created in onCreate; it stays null until then, so callers of getHandler must check for null.
     */
    private static Handler mHandler;
    private SharedPreferences sharedpreferences;
    private AuthFailureHandler authFailureHandler;

    /**
     * The bus is fetched here so onResume and onPause can register the auth-failure subscriber on
     * it.
     */
    public HomeActivity() {
        EventBusComm.getInstance(this);
        eventBus = EventBusComm.getUpdateHeaderBus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (unreadCountTv != null) {
                    unreadCountTv.setVisibility(View.VISIBLE);
                    int count = Integer.parseInt(unreadCountTv.getText().toString()) + 1;
                    unreadCountTv.setText(String.valueOf(count));
                }
            }
        };

        mLeftDrawer = MenuDrawer.attach(this);
        mLeftDrawer.setContentView(R.layout.b_fragment_home);
        mLeftDrawer.setMenuView(R.layout.b_layout_menu);
        mLeftDrawer.setDropShadow(null);

        // Menu
        lvMenu = (ListView) findViewById(R.id.lv_menu);
        lvMenu.setAdapter(new MenuAdapter(getApplicationContext(), this, 0));
        // The menu panel is 80 dp wide, converted to pixels for this screen.
        mLeftDrawer.setMenuSize(Utilities.dpToPx(getApplicationContext(), 80));

        // An IllegalArgumentException from registration is printed and ignored so startup
        // continues.
        try {
            EventBusComm.getInstance(getApplicationContext());
            EventBusComm.getUpdateHeaderBus().register(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        setHeaderText(getResources().getString(R.string.app_name));

        sharedpreferences = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        String token = sharedpreferences.getString("api_token", "");
        // An empty saved token means no session, so the first fragment is delayed until
        // getApiToken succeeds.
        if (TextUtils.isEmpty(token)) {
            Log.d(TAG, "No token found, Fetching token first.");
            getApiToken();
        } else {
            Log.d(TAG, "Token Found. Continuing with existing token.");
            replaceHomeFragment();
        }
    }

    private void replaceHomeFragment() {
        // The REPLACE_FRAGMENT extra chooses the opening screen. An unrecognised value adds no
        // fragment. Without the extra, HomeFragment is added with the intent's extras.
        String replace_fragment = getIntent().getStringExtra(Constants.REPLACE_FRAGMENT);
        if (replace_fragment != null) {
            Log.d("repfrag", replace_fragment);
            if (replace_fragment.equals(Constants.REQUEST_PICKUP)) {
                // Added without a back-stack entry, unlike the notifications screen, which Back
                // can pop off to reveal the screen beneath.
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new RequestPickupDaysFragment()).commit();
            } else if (replace_fragment.equals(Constants.OPEN_MY_NOTIFICATIONS)) {
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new InAppNotificationFragment()).addToBackStack("homeFragment").commit();
            }
        } else {
            // Home Fragment
            if (findViewById(R.id.fragment_container) != null) {
                HomeFragment homeFragment = new HomeFragment();
                homeFragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, homeFragment).commit();
            }
        }

        // GCM_UPDATED becomes true only in updateGcmKey's success callback, so a failed push is
        // retried the next time this method runs.
        if (!sharedpreferences.getBoolean(Constants.GCM_UPDATED, false)) {
            updateGcmKey();
            Log.e("SplashActivity", "Gcm key was updated now");
        } else {
            Log.e("SplashActivity", "Gcm key is updated");
        }

    }

    private void updateGcmKey() {
        String old_customer_code = sharedpreferences.getString("prefs_customer_code", "");
        // Unlike the token request, this adapter attaches AuthInterceptor to the call.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new MyUrlConnectionClient())
                .setRequestInterceptor(new AuthInterceptor(getApplicationContext()))
                .setLogLevel(RestAdapter.LogLevel.NONE).setLog(new AndroidLog("Update GCM Key:"))
                .setEndpoint("https://laundry-api.example:9002/api/Testing/")
                .build();

        UpdateGcmKeyInterface updateGcmKeyInterface = restAdapter.create(UpdateGcmKeyInterface.class);
        // The call is asynchronous. It sends the client id together with the saved branch,
        // customer code and push key, and a missing key is sent as an empty string.
        updateGcmKeyInterface.updateGcmKey(
                Constants.CLIENT_ID,
                sharedpreferences.getString("prefs_selected_branch", ""),
                sharedpreferences.getString("prefs_customer_code", ""),
                sharedpreferences.getString("gcm_key", ""),
                new retrofit.Callback<UpdateCustomerResponseModel>() {

                    @Override
                    public void success(UpdateCustomerResponseModel responseModel, Response response) {
                        // Marks the key as synced so later launches skip the request.
                        sharedpreferences.edit().putBoolean(Constants.GCM_UPDATED, true).commit();
                        Log.e("GCM Key udpate", "Successfully updated gcm key");

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e("GCM Key udpate", "Failed to update gcm key");
                    }

                });
    }

    private void getApiToken() {
        // The progress layout stays visible until either callback hides it.
        final LinearLayout llProgress = (LinearLayout) findViewById(R.id.ll_layout_progress);
        llProgress.setVisibility(View.VISIBLE);

        String old_branch_id = sharedpreferences.getString("old_branch_id", "");
        // A saved old_branch_id takes priority. With old_branch_id empty and prefs_selected_branch
        // "B7", "B7" is sent. The client id below follows the same rule using old_client_id and
        // prefs_db.
        final String branch_id = TextUtils.isEmpty(old_branch_id) ? sharedpreferences.getString("prefs_selected_branch", "") : old_branch_id;
        String old_client_id = sharedpreferences.getString("old_client_id", "");
        final String client_id = TextUtils.isEmpty(old_client_id) ? sharedpreferences.getString("prefs_db", "") : old_client_id;

        retrofit.Callback callback = new retrofit.Callback<String>() {
            @Override
            public void success(String s, Response response) {

                // The token comes from the "Token" response header; the body is not used.
                String token = RestUtils.extractHeader(response, "Token");
                Log.d("Token", "Token received");
                // An empty or missing header stores nothing and adds no fragment, so only the
                // progress bar is hidden.
                if (!TextUtils.isEmpty(token)) {
                    sharedpreferences.edit().putString("api_token", token).commit();

                    // Runs only after the token is saved, so the fragments and the GCM request
                    // below start with a token in place.
                    replaceHomeFragment();

                }
                llProgress.setVisibility(View.GONE);
            }


            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(getApplicationContext(), "Authentication failed, Please try again", Toast.LENGTH_LONG).show();
                // With an empty back stack this finishes the activity, so a failed token fetch
                // leaves the screen.
                onBackPressed();
                llProgress.setVisibility(View.GONE);

            }
        };


        Boolean user_exists = sharedpreferences.getBoolean("user_exists", false);

        // Built without AuthInterceptor, so the request goes out with only the ids passed in the
        // call.
        RestAdapter adapter = new RestAdapter.Builder()
                .setClient(new MyUrlConnectionClient())
                .setLogLevel(RestAdapter.LogLevel.NONE).setLog(new AndroidLog("Fetch token:"))
                .setEndpoint("https://laundry-api.example:9002/api/Testing/")
                .build();

        TokenInterface tokenInterface = adapter.create(TokenInterface.class);
        tokenInterface.getCustomerToken(client_id,
                branch_id,
                sharedpreferences.getString("prefs_customer_code", ""),
                callback);

    }

    @Subscribe
    public void updateHeader(String headerTitle) {
        // The string "cancel" is ignored and leaves the current title.
        if (!headerTitle.equals("cancel")) {
            setHeaderText(headerTitle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusComm.getInstance(getApplicationContext());
        // Matches the registration in onCreate so the bus stops delivering header titles to a
        // destroyed activity.
        EventBusComm.getUpdateHeaderBus().unregister(this);
    }

    /**
     * Replaces the action bar title with an inflated custom view and uses the tinted menu drawable
     * as both the up indicator and the icon. As a result, the home button is the one
     * onOptionsItemSelected uses to toggle the drawer.
     */
    public void setHeaderText(String title) {
        ActionBar actionBar = getSupportActionBar();
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.b_actionbar_title_layout, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        TextView tvTitle = (TextView) v
                .findViewById(R.id.actionbar_textview);
        // Masking with 0x00ffffff drops the alpha byte, so a colour of 0xFF1A2B3C becomes
        // "#1a2b3c" for the HTML font tag.
        String fontColor = "#"
                + Integer.toHexString(getResources().getColor(R.color.AppTextColorTheme) & 0x00ffffff);
        tvTitle.setText(Html.fromHtml("<font face='SourceSansPro-Bold' color='" + fontColor + "'>"
                + title + "</font>"));
        actionBar.setCustomView(v, params);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        Drawable background = getResources().getDrawable(R.drawable.menu);
        // MULTIPLY tints the drawable's pixels with the theme text colour.
        background.setColorFilter(getResources().getColor(R.color.AppTextColorTheme), PorterDuff.Mode.MULTIPLY);

        actionBar.setHomeAsUpIndicator(background);
        actionBar.setIcon(background);
    }

    private void setTitle(String title) {
        Spannable text = new SpannableString(title);
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(text);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();


        // Runs after the pop, so this is the fragment now showing. Its fully-qualified class name
        // picks the index given to a new MenuAdapter.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment != null) {
            if (fragment.getClass().getName().equals("com.zenbero.zenbero.ui.fragments.HomeFragment")) {
                lvMenu.setAdapter(new MenuAdapter(getApplicationContext(), this, 0));
            } else if (fragment.getClass().getName().equals("com.zenbero.zenbero.ui.fragments.ScheduleNowWithOfferActivity")) {
                lvMenu.setAdapter(new MenuAdapter(getApplicationContext(), this, 1));
            } else if (fragment.getClass().getName().equals("com.zenbero.zenbero.ui.fragments.MyPickupsFragment")) {
                lvMenu.setAdapter(new MenuAdapter(getApplicationContext(), this, 2));
            } else if (fragment.getClass().getName().equals("com.zenbero.zenbero.ui.fragments.AmountDueFragment")) {
                lvMenu.setAdapter(new MenuAdapter(getApplicationContext(), this, 3));
            } else if (fragment.getClass().getName().equals("com.zenbero.zenbero.ui.fragments.MyPickupDropRequestsFragment")) {
                // Shares index 2 with MyPickupsFragment.
                lvMenu.setAdapter(new MenuAdapter(getApplicationContext(), this, 2));
            } else if (fragment.getClass().getName().equals("com.zenbero.zenbero.ui.fragments.PricingFragmentTabs")) {
                lvMenu.setAdapter(new MenuAdapter(getApplicationContext(), this, 5));
            } else if (fragment.getClass().getName().equals("com.zenbero.zenbero.ui.fragments.PromotionsFragment")) {
                lvMenu.setAdapter(new MenuAdapter(getApplicationContext(), this, 6));
            } else if (fragment.getClass().getName().equals("com.zenbero.zenbero.ui.fragments.SettingsFragment")) {
                lvMenu.setAdapter(new MenuAdapter(getApplicationContext(), this, 8));
            } else {
                lvMenu.setAdapter(new MenuAdapter(getApplicationContext(), this, 0));
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button toggles the drawer and hides the soft keyboard when the drawer
            // opens.
            if (!mLeftDrawer.isMenuVisible()) {
                mLeftDrawer.openMenu();
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    Log.d(TAG, "Unable to close keyboard as not open");
                }

            } else {
                mLeftDrawer.closeMenu();
            }

        } else if (item.getItemId() == R.id.action_notification) {
            // The notifications screen is added on top with a back-stack entry, as in
            // replaceHomeFragment.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new InAppNotificationFragment()).addToBackStack("homeFragment").commit();

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mainmenu, menu);

        MenuItem item = menu.findItem(R.id.action_notification);
        // The item uses a custom badge layout as its action view. Taps on it go to the click
        // listener below rather than to onOptionsItemSelected.
        MenuItemCompat.setActionView(item, R.layout.notifiaction_badge);

        item.getActionView().findViewById(R.id.iconIv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new InAppNotificationFragment()).addToBackStack("homeFragment").commit();
            }
        });
        // Stored statically so the handler can increment this badge when new notifications arrive.
        unreadCountTv = (TextView) item.getActionView().findViewById(R.id.unread_count_tv);
        int unreadCount = NotificationDao.getInstance().getUnreadCount(this);
        // The badge is shown only when the stored unread count is positive; otherwise it keeps the
        // visibility set in its layout.
        if (unreadCount > 0) {
            unreadCountTv.setVisibility(View.VISIBLE);
            unreadCountTv.setText(unreadCount + "");
        }
        return true;
    }

    /**
     * Lets code outside the activity post a message that bumps the unread badge by one.
     */
    public static Handler getHandler() {
        return mHandler;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh subscriber is registered on every resume and removed on pause, so session expiry
        // is acted on only while the activity is in the foreground.
        authFailureHandler = new AuthFailureHandler();
        eventBus.register(authFailureHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        eventBus.unregister(authFailureHandler);
    }

    /**
     * A separate subscriber object, so its registration lifetime can differ from the activity's
     * own header subscription.
     */
    private class AuthFailureHandler {

        @Subscribe
        public void onAuthFailure(UnauthorizedEvent event) {
            logOutCurrentUser();
        }
    }

    /**
     * Only the registration and OTP flags are reset. The saved token and other preferences are
     * left unchanged. SplashActivity is then started and this activity finished.
     */
    private void logOutCurrentUser() {
        Toast.makeText(this, "Your session has expired. Please try again", Toast.LENGTH_LONG).show();
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("prefs_registration", false);
        editor.putBoolean("prefs_otp", false);
        editor.commit();

        Log.d(TAG, "User logged out");
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

}
