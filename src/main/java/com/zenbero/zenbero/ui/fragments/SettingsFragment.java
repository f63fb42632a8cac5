/*
 * Shows the settings list and routes taps by row position. Rows 1, 3 and 5 swap a new screen into
 * the activity's fragment_container with a back-stack entry. Row 4 starts the call-centre flow,
 * and every other position is ignored. On each resume it posts the title "Settings" on the header
 * bus.
 */
package com.zenbero.zenbero.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.CallCentreUtil;
import com.zenbero.zenbero.Utils.EventBusComm;
import com.zenbero.zenbero.Utils.events.EventUtils;
import com.zenbero.zenbero.Utils.events.QDCEvents;
import com.zenbero.zenbero.adapters.SettingsAdapter;

/**
 * The settings list (drawer row 8). Rows follow SettingsAdapter: the Notifications row is the
 * adapter's switch and the greyed Default Payment Method row does nothing.
 */
public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.b_activity_settings, container, false);
        ListView lvSettings = (ListView) view.findViewById(R.id.lv_settings);
        lvSettings.setAdapter(new SettingsAdapter(getActivity()));
        lvSettings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The positions depend on SettingsAdapter's row order, so inserting or moving a
                // row there shifts which case each row hits.
                switch (position) {
                    case 1:
                        replaceFragment(new UpdateCustomerDetailsFragment());
                        break;
                    case 3:
                        replaceFragment(new FeedbackFragment());
                        break;
                    case 4:
                        CallCentreUtil.call(getActivity());
                        break;
                    case 5:
                        replaceFragment(new ShareFragment());
                        break;
                    default:
                        break;
                }
            }
        });
        // Logged on every view creation. A replace with a back-stack entry destroys this view, so
        // returning with Back logs the event again.
        EventUtils.logEvent(QDCEvents.VIEW_SETTINGS);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusComm.getInstance(getActivity());
        // Posted on every resume, including a return through the back stack, so the header title
        // is restored after a child screen changed it.
        EventBusComm.getUpdateHeaderBus().post("Settings");
    }

    private void replaceFragment(Fragment fragment) {
        // getActivity() must be non-null here, which holds while the click comes from this
        // attached fragment's list.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        // The back-stack entry lets Back return to this list instead of leaving the activity.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
