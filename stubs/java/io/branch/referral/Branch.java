// Stand-in for the Branch deep-link and referral service (io.branch.referral.Branch):
// answers the session at once with the link's own parameters (the query parameters of the
// opening Intent's data Uri; none without a link) and no error.
package io.branch.referral;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {
    private static final Branch INSTANCE = new Branch();

    /** Called when the session is open, with the link's parameters or an error. */
    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public static Branch getInstance() {
        return INSTANCE;
    }

    /** Opens a session for the link the activity was started with. */
    public boolean initSession(BranchReferralInitListener callback, Uri data, Activity activity) {
        JSONObject params = new JSONObject();
        if (data != null && data.isHierarchical()) {
            try {
                for (String name : data.getQueryParameterNames()) {
                    params.put(name, data.getQueryParameter(name));
                }
            } catch (JSONException ex) {
                callback.onInitFinished(params, new BranchError(ex.getMessage()));
                return false;
            }
        }
        callback.onInitFinished(params, null);
        return true;
    }
}
