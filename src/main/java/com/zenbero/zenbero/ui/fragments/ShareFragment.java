/*
 * Shows share buttons for SMS, email, WhatsApp and Messenger, and each one sends the same
 * plain-text invitation to download the app. onCreateView inflates the layout, then initComponents
 * finds the buttons and hides the WhatsApp and Messenger buttons when those packages are not
 * installed, showing each installed app's own icon. bindShareBtns then connects each button to
 * shareApp with a target package. initComponents must run first because bindShareBtns sets
 * listeners on the fields it assigns.
 */
package com.zenbero.zenbero.ui.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbero.zenbero.R;

public class ShareFragment extends Fragment {
    /**
     * Kept as a field so initComponents can look up children of the inflated layout.
     */
    View view;
    private LinearLayout smsShareBtn;
    private LinearLayout emailShareBtn;
    private LinearLayout whatsappShareBtn;
    private LinearLayout messengerShareBtn;
    /**
     * The same text goes to every share target.
     */
    private static final String shareText = "Download Zenbero , https://play.google.com/store/apps/details?id=com.zenbero.zenbero";
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_share, container, false);
        initComponents();
        bindShareBtns();
        return view;
    }

    private void initComponents() {
        smsShareBtn = (LinearLayout)view.findViewById(R.id.smsShare);
        emailShareBtn = (LinearLayout)view.findViewById(R.id.emailShare);
        whatsappShareBtn = (LinearLayout)view.findViewById(R.id.whatsappShare);
        ImageView whatsappShareIcon = (ImageView)view.findViewById(R.id.whatsappShareIcon);
        ImageView messengerShareIcon = (ImageView)view.findViewById(R.id.messengerShareIcon);
        // A hidden button still gets a listener in bindShareBtns, but it cannot be tapped while
        // its visibility is GONE.
        if(!appInstalled("com.whatsapp")){
            whatsappShareBtn.setVisibility(View.GONE);
        }else{
            try {
                Drawable icon = getActivity().getPackageManager().getApplicationIcon("com.whatsapp");
                whatsappShareIcon.setImageDrawable(icon);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("ShareFragment","Whatsapp not found");
            }
        }
        messengerShareBtn = (LinearLayout)view.findViewById(R.id.messengerShare);
        if(!appInstalled("com.facebook.orca")){
            messengerShareBtn.setVisibility(View.GONE);
        }else{
            try {
                Drawable icon = getActivity().getPackageManager().getApplicationIcon("com.facebook.orca");
                messengerShareIcon.setImageDrawable(icon);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("ShareFragment","Messenger not found");
            }
        }

    }

    private void bindShareBtns() {
        smsShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Targets the device's default SMS app; if it returns null, shareApp treats it
                // like an empty name and leaves the target open.
                String defaultSmsApp = Telephony.Sms.getDefaultSmsPackage(getActivity());
                shareApp(defaultSmsApp);
            }
        });
        whatsappShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp("com.whatsapp");
            }
        });
        messengerShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp("com.facebook.orca");
            }
        });
        emailShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No package is given, so the system picks among all apps that handle ACTION_SEND
                // with plain text, not only email apps.
                shareApp("");
            }
        });
    }

    private boolean appInstalled(String packageName) {
        PackageManager pm = getActivity().getPackageManager();
        boolean installed;
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // is how this check returns false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public void shareApp(String packageName){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT,shareText);
        // TextUtils.isEmpty treats null and "" the same, so both send without a fixed package.
        if(!TextUtils.isEmpty(packageName)) {
            sendIntent.setPackage(packageName);
        }
        startActivity(sendIntent);
    }
}
