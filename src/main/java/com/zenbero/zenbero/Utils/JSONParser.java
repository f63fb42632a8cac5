package com.zenbero.zenbero.Utils;

import android.util.Log;

import com.zenbero.zenbero.models.RegisterUserModel;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    /**
     * Reads the /CheckExistingCustomer reply, a JSON object whose keys are the model's names. A
     * missing key or an unreadable reply leaves the model's defaults (IsCustExist "False",
     * CustCode ""), so the result is never null.
     */
    public RegisterUserModel parseExistingRegistration(String json, String tag) {
        RegisterUserModel model = new RegisterUserModel();
        try {
            JSONObject object = new JSONObject(json);
            model.setIsCustExist(object.optString("IsCustExist", model.getIsCustExist()));
            model.setCustCode(object.optString("CustCode", model.getCustCode()));
            model.setPhoneVerified(object.optString("PhoneVerified"));
            model.setBranchID(object.optString("BranchID"));
            model.setClientID(object.optString("ClientID"));
        } catch (JSONException e) {
            Log.e(tag, "Unable to parse " + json + ": " + e);
        }
        return model;
    }
}
