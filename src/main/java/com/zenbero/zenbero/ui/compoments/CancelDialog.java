/*
 * A dialog that cancels a pickup or drop-off after the user picks a reason. Building it
 * immediately fetches the reason list from the server behind a progress view, and initCompoments
 * turns each reason into a radio button placed before a fixed "other" option with a free-text
 * field. Submit validates the choice, logs it, and sends either the pickup or the drop-off cancel
 * request with values saved in the "prefs" file. CancelCallback posts "cancel" on the
 * update-pickups bus when the reply status is "Done", optionally adds redirectFragment and calls
 * the listener, and dismisses the dialog in every outcome.
 */
package com.zenbero.zenbero.ui.compoments;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.zenbero.zenbero.AbstractListener;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.Constants;
import com.zenbero.zenbero.Utils.EventBusComm;
import com.zenbero.zenbero.Utils.MyUrlConnectionClient;
import com.zenbero.zenbero.Utils.events.EventUtils;
import com.zenbero.zenbero.interceptor.AuthInterceptor;
import com.zenbero.zenbero.interfaces.CancelDropoffInterface;
import com.zenbero.zenbero.interfaces.CancelPickupInterface;
import com.zenbero.zenbero.interfaces.GetCancelReasonInterface;
import com.zenbero.zenbero.models.CancelResponseModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Response;

public class CancelDialog extends Dialog{
	private Context mContext;
	private RadioGroup choiceRG;
	private Callback<CancelResponseModel> callback;
    private RadioButton othersRb;
    /**
     * Added to fragment_container after a successful cancel; null skips that step.
     */
    private Fragment redirectFragment;
	private LinearLayout progressLayout;
	private String pickupNumber;
	/**
	 * Both pickupDate and pickupTime go unchanged into the cancel request.
	 */
	private final String pickupDate;

	private final String pickupTime;
	/**
	 * Picks the pickup cancel endpoint when true and the drop-off endpoint otherwise.
	 */
	private boolean isPickupRequest;
	/**
	 * Called after a successful cancel; stays null unless setListener was used.
	 */
	private AbstractListener listener;

	/**
	 * The reason request starts inside the constructor, before show(). If redirectFragment is
	 * non-null, the context must be an AppCompatActivity, because the success callback casts it to
	 * one.
	 */
	public CancelDialog(Context context, String pickupNumber, String pickupDate, String pickupTime, boolean isPickupRequest, Fragment redirectFragment) {
		super(context);
		mContext = context;

		this.pickupNumber = pickupNumber;
		this.pickupDate = pickupDate;
		this.pickupTime = pickupTime;
		this.isPickupRequest = isPickupRequest;
		this.redirectFragment = redirectFragment;

		setTitle("Reason for cancellation");
		setContentView(R.layout.cancel_dialog);

		progressLayout = (LinearLayout)findViewById(R.id.ll_layout_progress);
		// The progress view stays visible until the reason list arrives or the request fails.
		progressLayout.setVisibility(View.VISIBLE);

		RestAdapter restAdapter = new RestAdapter.Builder()
				.setClient(new MyUrlConnectionClient())
				.setRequestInterceptor(new AuthInterceptor(getContext()))
				.setLogLevel(RestAdapter.LogLevel.NONE)
				.setLog(new AndroidLog("GetCancelReason:"))
				.setEndpoint("https://api.service.example:9002/api/Testing/")
				.build();
		GetCancelReasonInterface getCancelReason = restAdapter.create(GetCancelReasonInterface.class);
		getCancelReason.getReasons(Constants.CLIENT_ID, new Callback<List<Map<String, String>>>() {
			@Override
			public void success(List<Map<String, String>> cancelReasons, Response response) {
				Log.e("Cancel Reasons", cancelReasons.toString());
				progressLayout.setVisibility(View.GONE);
				initCompoments(cancelReasons);
			}
			@Override
			public void failure(RetrofitError error) {
				progressLayout.setVisibility(View.GONE);
				// On failure the dialog closes without reasons, and the user gets a connectivity
				// message.
				dismiss();
				Toast.makeText(mContext, "Please check internet connectivity.", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Each reason is inserted at index itemIdx - 1, so three reasons take positions 0, 1 and 2,
	 * ahead of otherRb and any other children in the layout.
	 */
	private void initCompoments(List<Map<String, String>> cancelReasons) {
		int itemIdx =1;

		choiceRG = (RadioGroup) findViewById(R.id.choiceRG);
		othersRb = (RadioButton) findViewById(R.id.otherRb);

		for (Map<String, String> item: cancelReasons) {
			RadioButton rb = new RadioButton(mContext);
			// The label comes from the "CancelReason" key of each map.
			rb.setText(item.get("CancelReason"));

			// RadioGroup gives an id to each added child that lacks one, and the submit handler
			// later uses that id to find the checked button.
			choiceRG.addView(rb, itemIdx - 1);
			itemIdx++;
		}

		final EditText cancelReasonEt = (EditText)findViewById(R.id.cancelReasonEt);
		// The free-text field shows only while otherRb is checked.
		cancelReasonEt.setVisibility(View.GONE);
		choiceRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				if (checkedId == R.id.otherRb && othersRb.isChecked()) {
					cancelReasonEt.setVisibility(View.VISIBLE);
				} else {
					cancelReasonEt.setVisibility(View.GONE);
				}
			}
		});
		Button submitBtn = (Button)findViewById(R.id.btnSubmit);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean validatedReason = true;
				// Progress is shown before validation and hidden again at the end if validation
				// fails.
				progressLayout.setVisibility(View.VISIBLE);
				String reason = "";
				// For "other", the typed text is the reason and it must not be empty.
				if (choiceRG.getCheckedRadioButtonId() == R.id.otherRb) {
					cancelReasonEt.getText().toString();
					if (!cancelReasonEt.getText().toString().isEmpty()) {
						validatedReason = true;
					} else {
						Toast.makeText(mContext, "Please provide a reason for cancellation", Toast.LENGTH_LONG).show();
						validatedReason = false;
					}
					reason = cancelReasonEt.getText().toString();
				} else if (choiceRG.getCheckedRadioButtonId() == -1) {
					Toast.makeText(mContext, "Please select a reason", Toast.LENGTH_SHORT).show();
					validatedReason = false;
					reason = cancelReasonEt.getText().toString();
				} else {
					// For a server reason, the button's own label is sent as the reason.
					reason = ((RadioButton) findViewById(choiceRG.getCheckedRadioButtonId())).getText().toString();
					validatedReason = true;
				}

				if (validatedReason) {
					// report the cancellation reason
					Map<String, Object> eventValue = new HashMap<String, Object>();
					eventValue.put("Reason for cancellation",reason);
					AppsFlyerLib.trackEvent(mContext, "pickup_cancel_completed",
                            eventValue);
					RestAdapter restAdapter = new RestAdapter.Builder()
							.setClient(new MyUrlConnectionClient())
							.setRequestInterceptor(new AuthInterceptor(getContext()))
							.setLogLevel(RestAdapter.LogLevel.NONE)
							.setLog(new AndroidLog("Allorders:"))
							.setEndpoint("https://api.service.example:9002/api/Testing/")
							.build();
					// Both branches send the same arguments; the branch and customer code come
					// from the "prefs" file and fall back to empty strings.
					if (isPickupRequest) {
						EventUtils.logEvent("Cancel Pickup", Collections.singletonMap	("Reason", reason));
						CancelPickupInterface pickupInterface = restAdapter.create(CancelPickupInterface.class);
						pickupInterface.cancel(Constants.CLIENT_ID,
								mContext.getSharedPreferences("prefs",Context.MODE_PRIVATE).getString("prefs_selected_branch",""),
								mContext.getSharedPreferences("prefs",Context.MODE_PRIVATE).getString("prefs_customer_code",""),
                                pickupDate,
                                pickupTime,
								3,
								pickupNumber,
								reason,
                                new CancelCallback());
					} else {
                        EventUtils.logEvent("Cancel Dropoff", Collections.singletonMap("Reason", reason));
						CancelDropoffInterface dropoffInterface = restAdapter.create(CancelDropoffInterface.class);
						dropoffInterface.cancel(Constants.CLIENT_ID,
								mContext.getSharedPreferences("prefs",Context.MODE_PRIVATE).getString("prefs_selected_branch",""),
								mContext.getSharedPreferences("prefs",Context.MODE_PRIVATE).getString("prefs_customer_code",""),
                                pickupDate,
                                pickupTime,
								3,
								pickupNumber,
								reason,
                                new CancelCallback());
					}
				} else {
					progressLayout.setVisibility(View.GONE);
				}
			}
		});
	}

    /**
     * Only takes effect if it is set before the cancel reply arrives.
     */
    public void setListener(AbstractListener listener) {
        this.listener = listener;
    }

    public AbstractListener getListener() {
        return this.listener;
    }

	class CancelCallback implements Callback<CancelResponseModel> {

		public void success(CancelResponseModel responseModel, Response response) {
			// The cancel counts as done only when the status equals "Done", ignoring case; any
			// other status shows an error.
			if ("Done".equalsIgnoreCase(responseModel.getStatus())) {
				Toast.makeText(mContext, "Cancel request sucessfull", Toast.LENGTH_SHORT).show();
				EventBusComm.getInstance(mContext);
				EventBusComm.getUpdatePickupsBus().post("cancel");
				if (redirectFragment != null) {
					// Uses add rather than replace, so the redirect fragment is placed on top of
					// whatever fragment_container already holds.
					FragmentManager fragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
					fragmentManager.beginTransaction().add(R.id.fragment_container, redirectFragment).commit();
				}
                if (listener != null) {
                    listener.performAction();
                }
			} else {
				Toast.makeText(mContext, "Unable to process request", Toast.LENGTH_SHORT).show();
			}
			// Progress is hidden and the dialog dismissed for both statuses.
			progressLayout.setVisibility(View.GONE);
			dismiss();
		}

		public void failure(RetrofitError retrofitError) {
			progressLayout.setVisibility(View.GONE);
			dismiss();
			Toast.makeText(mContext, "Unable to process request", Toast.LENGTH_SHORT).show();
		}
	}
}
