/*
 * Lets the customer edit profile details prefilled from the shared "prefs" file, and sends the
 * name, address and locality to the server. The Update button checks the required fields and
 * connectivity, then calls updateCustomerDetails. That posts through a Retrofit RestAdapter; on a
 * "Done" status header it writes the form back to preferences and opens HomeFragment. As an
 * ImageChooserListener, it starts an ImageChooserManager from chooseImage or takePicture, passes
 * the result back in onActivityResult and shows the thumbnail in onImageChosen. filePath and
 * chooserType are saved in onSaveInstanceState and restored in onActivityCreated, so the chooser
 * can be rebuilt after the activity is recreated.
 */
package com.zenbero.zenbero.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.Constants;
import com.zenbero.zenbero.Utils.EventBusComm;
import com.zenbero.zenbero.Utils.MyUrlConnectionClient;
import com.zenbero.zenbero.Utils.OnSingleClickListener;
import com.zenbero.zenbero.Utils.Utilities;
import com.zenbero.zenbero.interceptor.AuthInterceptor;
import com.zenbero.zenbero.interfaces.UpdateCustomerDetailsInterface;
import com.zenbero.zenbero.models.UpdateCustomerResponseModel;

import java.io.File;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Header;
import retrofit.client.Response;

public class UpdateCustomerDetailsFragment extends Fragment implements ImageChooserListener {

    private EditText etLocality;
    private EditText etName;
    private EditText etEmail;
    private EditText etPhone;
    private EditText etAddress;
    private Button btnRegister;
    private LinearLayout llProgress;
    private SharedPreferences preferences;
    private ImageChooserManager imageChooserManager;
    /**
     * A value of 0 means no chooser was started, and onSaveInstanceState skips saving it then.
     */
    private int chooserType;
    /**
     * First holds the path returned by choose(), which is needed to reinitialize the manager;
     * onImageChosen later replaces it with just the file name.
     */
    private String filePath;
    private ImageView ivThumbProfilePhoto;
    private int uploadIndex = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.b_activity_edit_profile, container, false);

        init(rootView);

        btnRegister.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // Only name and address are required. The check is an exact match with "", so a
                // field holding only spaces passes, and locality may be empty.
                if (etName.getText().toString().equals("") || etAddress.getText().toString().equals("")) {

                    Toast.makeText(getActivity(), "Please fill required info", Toast.LENGTH_SHORT).show();

                } else {

                    // Without a connection, no request is made and the progress bar stays hidden.
                    if (Utilities.isConnectingToInternet(getActivity())) {
                        updateCustomerDetails();
                    } else {
                        Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        ivThumbProfilePhoto.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
            }
        });
        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusComm.getInstance(getActivity());
        EventBusComm.getUpdateHeaderBus().post("My Profile");

    }

    private void updateCustomerDetails() {
        // The keyboard is hidden through the focused view's window token; with no focused view
        // this step is skipped.
        View view = getActivity().getCurrentFocus();
        // hide the soft keyboard
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Each callback hides the progress bar again once the request finishes.
        llProgress.setVisibility(View.VISIBLE);

        // A new adapter is built on every call, with the auth interceptor attached and request
        // logging turned off.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new MyUrlConnectionClient())
                .setRequestInterceptor(new AuthInterceptor(getContext()))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("Customer details:"))
                .setEndpoint("https://api.example:9002/api/Testing/")
                .build();


        UpdateCustomerDetailsInterface updateCustomerService = restAdapter.create(UpdateCustomerDetailsInterface.class);
        // Sends the client id constant, the branch and customer code from prefs ("" if absent),
        // and the name, address and locality. Email and phone are not sent.
        updateCustomerService.updateCustomer(Constants.CLIENT_ID,
                preferences.getString("prefs_selected_branch", ""),
                preferences.getString("prefs_customer_code", ""),
                etName.getText().toString(),
                etAddress.getText().toString(),
                etLocality.getText().toString(),
                new Callback<UpdateCustomerResponseModel>() {

                    @Override
                    public void success(UpdateCustomerResponseModel updateCustomerResponse, Response response) {
                        if (getActivity() == null) return; // left before the reply came

                        llProgress.setVisibility(View.GONE);
                        if (response != null && response.getHeaders() != null) {

                            // Scans every header. Any name containing "Status", such as
                            // "X-Status", with the exact value "Done" triggers the save; any other
                            // reply only hides the progress bar, with no message.
                            for (int i = 0; i < response.getHeaders().size(); i++) {

                                if (response.getHeaders().get(i).getName() != null &&
                                        response.getHeaders().get(i).getName().contains("Status")) {

                                    if (response.getHeaders().get(i).getValue().equals("Done")) {

                                        Toast.makeText(getActivity(), "Profile updated", Toast.LENGTH_SHORT).show();
                                        // Email and phone come from disabled fields, so they are
                                        // written back with their prefilled values.
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putString("prefs_name", "" + etName.getText().toString());
                                        editor.putString("prefs_email", "" + etEmail.getText().toString());
                                        editor.putString("prefs_phone", "" + etPhone.getText().toString());
                                        editor.putString("prefs_address", "" + etAddress.getText().toString());
                                        editor.putString("prefs_locality", "" + etLocality.getText().toString());
                                        editor.commit();
                                        Fragment homeFrag = new HomeFragment();
                                        // HomeFragment is added over the container rather than
                                        // replacing this fragment.
                                        getActivity().getSupportFragmentManager().beginTransaction()
                                                .add(R.id.fragment_container, homeFrag)
                                                .commit();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {

                        // A failure only hides the progress bar; the form keeps its edits and no
                        // message is shown.
                        llProgress.setVisibility(View.GONE);
                    }

                });


    }

    /**
     * The dialog is kept in the static Constants.profileDialog, so onActivityResult can dismiss it
     * when the picker returns. Exceptions from either picker are only printed.
     */
    private void showImageSelectionDialog() {

        View imageSelectView = LayoutInflater.from(getActivity()).inflate(R.layout.facesheet_dailog, null);
        Constants.profileDialog = new AlertDialog.Builder(getActivity()).create();
        Constants.profileDialog.setView(imageSelectView);

        imageSelectView.findViewById(R.id.Gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    chooseImage();
                } catch (Exception e) {

                    e.printStackTrace();

                }

            }
        });

        imageSelectView.findViewById(R.id.Camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    takePicture();
                } catch (Exception e) {

                    e.printStackTrace();

                }

            }
        });

        imageSelectView.findViewById(R.id.Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Constants.profileDialog.dismiss();
            }
        });

        Constants.profileDialog.show();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restore the chooser state saved in onSaveInstanceState
        if (savedInstanceState != null) {
            // Each value is restored only if its key was saved, so a missing key leaves the field
            // default (null path, type 0).
            if (savedInstanceState.containsKey("media_path")) {
                filePath = savedInstanceState.getString("media_path");
            }
            if (savedInstanceState.containsKey("chooser_type")) {
                chooserType = savedInstanceState.getInt("chooser_type");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The result code, not the request code, is logged under the "RequestCode" tag.
        Log.i("RequestCode", "" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The manager is null when the fragment was recreated while the picker was open. It is
            // rebuilt from the request code and the restored filePath before the result is
            // submitted.
            if (imageChooserManager == null) {
                imageChooserManager = new ImageChooserManager(this, requestCode, true);
                imageChooserManager.setImageChooserListener(this);
                imageChooserManager.reinitialize(filePath);
            }
            imageChooserManager.submit(requestCode, data);

        }

        // The selection dialog is dismissed for every result, including a cancelled one.
        if (Constants.profileDialog != null) {

            Constants.profileDialog.dismiss();
            Log.i("profile_dialog", "dismiss");
        } else {
            Log.i("profile_dialog", "null");
        }

    }

    private void chooseImage() {
        // chooserType is recorded before choose() so onSaveInstanceState can keep it. If choose()
        // throws, the exception is printed and filePath keeps its old value.
        chooserType = ChooserType.REQUEST_PICK_PICTURE;
        imageChooserManager = new ImageChooserManager(this,
                ChooserType.REQUEST_PICK_PICTURE, "myfolder", true);
        imageChooserManager.setImageChooserListener(this);
        try {
            filePath = imageChooserManager.choose();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void takePicture() {
        // Mirrors chooseImage but starts the camera capture request; the returned path lets the
        // manager find the captured file after a restart.
        chooserType = ChooserType.REQUEST_CAPTURE_PICTURE;
        imageChooserManager = new ImageChooserManager(this,
                ChooserType.REQUEST_CAPTURE_PICTURE, "myfolder", true);
        imageChooserManager.setImageChooserListener(this);
        try {
            filePath = imageChooserManager.choose();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onImageChosen(final ChosenImage chosenImage) {
        // Runs on the main thread, because the view is updated here.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (chosenImage != null) {
                    filePath = chosenImage.getFilePathOriginal();
                    // Keeps only the text after the last "/", so "/a/b/photo.jpg" becomes
                    // "photo.jpg".
                    filePath = chosenImage.getFilePathOriginal().substring(chosenImage.getFilePathOriginal()
                            .lastIndexOf("/") + 1);
                    // The thumbnail path is wrapped in a File and parsed back into a Uri for the
                    // ImageView.
                    ivThumbProfilePhoto.setImageURI(Uri.parse(new File(chosenImage
                            .getFileThumbnail()).toString()));
                }

            }
        });
    }

    @Override
    public void onError(final String reason) {
        // The reason is shown on the main thread; prefixing "" turns a null reason into the text
        // "null".
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), "" + reason, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * Rebuilds the manager with the saved chooserType, the "myfolder" directory and the saved
     * filePath, matching what chooseImage or takePicture had created.
     */
    private void reinitializeImageChooser() {
        imageChooserManager = new ImageChooserManager(this, chooserType,
                "myfolder", true);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(filePath);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-default values are saved, matching the key checks in onActivityCreated.
        if (chooserType != 0) {
            outState.putInt("chooser_type", chooserType);
        }
        if (filePath != null) {
            outState.putString("media_path", filePath);
        }
    }

    private void init(View rootView) {

        llProgress = (LinearLayout) rootView.findViewById(R.id.ll_layout_progress);
        llProgress.setVisibility(View.GONE);

        Typeface robotoRegular = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");

        etLocality = (EditText) rootView.findViewById(R.id.etLocality);
        etName = (EditText) rootView.findViewById(R.id.etName);
        etEmail = (EditText) rootView.findViewById(R.id.etEmail);
        etPhone = (EditText) rootView.findViewById(R.id.etPhone);
        etAddress = (EditText) rootView.findViewById(R.id.etAddress);
        btnRegister = (Button) rootView.findViewById(R.id.btnRegister);

        preferences = getActivity().getSharedPreferences("prefs", Activity.MODE_PRIVATE);

        // Each field is prefilled from prefs with "", so a first visit shows empty fields.
        etName.setText(preferences.getString("prefs_name", ""));
        etEmail.setText(preferences.getString("prefs_email", ""));
        etPhone.setText(preferences.getString("prefs_phone", ""));
        etAddress.setText(preferences.getString("prefs_address", ""));
        etLocality.setText(preferences.getString("prefs_locality", ""));

        Typeface sourceSansPro = Typeface.createFromAsset(getActivity().getAssets(), "SourceSansPro-Regular.otf");
        etName.setTypeface(robotoRegular);
        etEmail.setTypeface(robotoRegular);
        etAddress.setTypeface(robotoRegular);
        etLocality.setTypeface(robotoRegular);
        etPhone.setTypeface(robotoRegular);

        btnRegister.setText("Update");
        btnRegister.setTypeface(sourceSansPro);

        // Email and phone are read-only here, and the update request does not send them.
        etEmail.setEnabled(false);
        etPhone.setEnabled(false);

        ivThumbProfilePhoto = (ImageView) rootView.findViewById(R.id.ivProfileImage);
    }
}
