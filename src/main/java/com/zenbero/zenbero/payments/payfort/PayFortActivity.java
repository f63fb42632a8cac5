/*
 * Obtains a PayFort SDK token for a payment whose settings arrive as Intent extras. onCreate first
 * checks READ_PHONE_STATE and ACCESS_NETWORK_STATE and asks for both if either is missing; the
 * payment then starts either directly or from the permission callback. initiatePayment builds a
 * SHA signature over a request phrase and the request parameters and posts the signed request
 * through Retrofit. A "Success" reply hands the token to startPayment; any other outcome shows a
 * toast and finishes the activity.
 */
package com.zenbero.zenbero.payments.payfort;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import retrofit.client.OkClient;
import com.zenbero.zenbero.Utils.HttpsUtils;
import com.zenbero.zenbero.payments.BasePaymentActivity;

import java.math.BigInteger;
import java.security.KeyManagementException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Response;

public class PayFortActivity extends BasePaymentActivity {

    private static final String TAG    = PayFortActivity.class.getName();
    /**
     * Set from the launching Intent by initiatePayment, so they stay null until that has run.
     */
    private String              orderId;
    private int                 amount;
    private String              accessCode;
    private String              merchantIdentifier;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int hasAccessNetworkStatePermission =
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE);

        // A missing permission of either kind triggers one request for both under request code 1.
        // In that case the payment starts only from onRequestPermissionsResult.
        if (hasReadPhoneStatePermission == PackageManager.PERMISSION_DENIED || hasAccessNetworkStatePermission == PackageManager.PERMISSION_DENIED) {
            // ask for permissions
            ActivityCompat.requestPermissions(this,
                    new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE }, 1);
        } else {
            initiatePayment();
        }

    }

    /**
     * Goes on to the payment whatever the user chose, because neither requestCode nor grantResults
     * is examined.
     */
    @Override public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        initiatePayment();
    }

    private void initiatePayment() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("order_id");
        // Defaults to 0 when the extra is absent; PayFortService stores the amount in minor units,
        // as the value times 100.
        amount = intent.getIntExtra("amount", 0);

        accessCode = intent.getStringExtra("access_code");
        merchantIdentifier = intent.getStringExtra("merchant_id");
        // Selects the digest in getHash: only the exact text "SHA-512" picks SHA-512, and anything
        // else, null included, gives SHA-256.
        String shaType = intent.getStringExtra("sha_type");
        String shaReqPhrase = intent.getStringExtra("sha_req_phrase");
        try {
            SSLContext context = SSLContext.getInstance("TLSv1");
            context.init(null, null, null);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        // A new Retrofit adapter is built on every call, using the OkHttp client from HttpsUtils
        // and the FortAPI base URL, which is combined with the interface's /paymentApi path.
        PayfortSdkTokenService tokenService =
                new RestAdapter.Builder().setClient(new OkClient(HttpsUtils.getNewHttpClient()))
                        .setLogLevel(RestAdapter.LogLevel.NONE)
                        .setLog(new AndroidLog("SdkToken:"))
                        .setEndpoint("https://sbpaymentservices.payfort.com/FortAPI/")
                        .build()
                        .create(PayfortSdkTokenService.class);

        // LinkedHashMap keeps insertion order, which fixes the order of the pairs in the signature
        // input and puts no separators between them. With phrase P, access code A and merchant M
        // the hashed text is
        // Paccess_code=Alanguage=enmerchant_identifier=Mservice_command=SDK_TOKENP. A null phrase
        // is appended as the text "null".
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("access_code", accessCode);
        paramMap.put("language", "en");
        paramMap.put("merchant_identifier", merchantIdentifier);
        paramMap.put("service_command", "SDK_TOKEN");
        // Signature input: phrase + key=value pairs in insertion order + phrase
        StringBuilder reqPhrase = new StringBuilder();
        reqPhrase.append(shaReqPhrase);
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            reqPhrase.append(entry.getKey() + "=" + entry.getValue());
        }
        reqPhrase.append(shaReqPhrase);
        // The request carries the same four values that were hashed above. A field changed on the
        // request must also be changed in paramMap, or the signature no longer covers what is
        // sent.
        PayfortTokenRequest tokenRequest = new PayfortTokenRequest();
        tokenRequest.setService_command("SDK_TOKEN");
        tokenRequest.setAccess_code(accessCode);
        tokenRequest.setLanguage("en");
        tokenRequest.setMerchant_identifier(merchantIdentifier);
        // The digest becomes uppercase hex: 64 characters for SHA-256 and 128 for SHA-512.
        String hashHex = bin2hex(getHash(reqPhrase.toString(), shaType));
        tokenRequest.setSignature(hashHex);
        tokenService.getToken(tokenRequest, new Callback<PayfortTokenResponse>() {

            @Override public void success(PayfortTokenResponse tokenResponse, Response response) {
                // Only an exact "Success" message goes on to startPayment. Any other message,
                // including null, is shown in a toast and the activity finishes.
                if ("Success".equals(tokenResponse.getResponse_message())) {
                    Log.d(TAG, "Response Message: " + tokenResponse.getResponse_message());
                    Log.d(TAG, "Received Sdk token: " + tokenResponse.getSdk_token());
                    startPayment(tokenResponse.getSdk_token());
                } else {
                    Toast.makeText(PayFortActivity.this,
                            "Failed to initialize payment. \n" + tokenResponse.getResponse_message(),
                            Toast.LENGTH_LONG).show();
                    finish();
                }

            }

            // Transport and HTTP errors end the activity after a toast that carries Retrofit's
            // error message.
            @Override public void failure(RetrofitError error) {
                Log.d(TAG, "Failed to received Sdk Token: " + error.toString());
                Toast.makeText(PayFortActivity.this,
                        "Failed to initialize payment. Error accessing from Payfort. " + error.getMessage(),
                        Toast.LENGTH_LONG).show();
                finish();
            }
        });

    }

    private void startPayment(String sdkToken) {
    }

    /**
     * Hashes the bytes of the string in the platform default charset, using SHA-512 only when type
     * is exactly "SHA-512" and SHA-256 otherwise.
     */
    public byte[] getHash(String requestParams, String type) {
        MessageDigest algorithm = null;

        try {
            algorithm = MessageDigest.getInstance("SHA-512".equals(type) ? "SHA-512" : "SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        algorithm.reset();
        byte[] messageDigest = algorithm.digest(requestParams.getBytes());
        return messageDigest;
    }

    /**
     * Pads to two hex digits per byte so that leading zero bytes survive the BigInteger
     * conversion, and signum 1 keeps a set top bit from reading as negative. Example: {0x0A, 0xFF}
     * gives format "%04X" applied to 2815, which prints 0AFF.
     */
    static String bin2hex(byte[] data) {
        return String.format("%0" + (data.length * 2) + "X", new BigInteger(1, data));
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
