// Stand-in for the payment SDK's checkout screen (billing): answers unpaid unless a test sets paid.
package com.oppwa.mobile.connect.checkout.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.oppwa.mobile.connect.exception.PaymentError;
import com.oppwa.mobile.connect.provider.Transaction;
import com.oppwa.mobile.connect.provider.TransactionType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CheckoutActivity extends Activity {
    private static final String P = "com.oppwa.mobile.connect.checkout.dialog.";
    public static final String EXTRA_CHECKOUT_ID = P + "EXTRA_CHECKOUT_ID";
    public static final String EXTRA_BRANDS = P + "EXTRA_BRANDS";
    public static final String CHECKOUT_RESULT_TRANSACTION = P + "CHECKOUT_RESULT_TRANSACTION";
    public static final String CHECKOUT_RESULT_RESOURCE_PATH = P + "CHECKOUT_RESULT_RESOURCE_PATH";
    public static final String CHECKOUT_RESULT_ERROR = P + "CHECKOUT_RESULT_ERROR";
    public static final String ACTION_BEFORE_SUBMIT = "com.oppwa.mobile.connect.checkout.ACTION_BEFORE_SUBMIT";
    public static final String ACTION_PAYMENT_METHOD_SELECTED = "com.oppwa.mobile.connect.checkout.ACTION_PAYMENT_METHOD_SELECTED";
    public static final int RESULT_OK = 100;
    public static final int RESULT_ERROR = 102;
    public static boolean paid;
    /** Card fields the shopper enters (card.number, card.expiryMonth, ...); a test fills them. */
    public static final Map<String, String> card = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String checkoutId = intent.getStringExtra(EXTRA_CHECKOUT_ID);
        if (!paid) {
            setResult(RESULT_ERROR, new Intent().putExtra(CHECKOUT_RESULT_ERROR, new PaymentError("Transaction not paid")));
        } else {
            if (!ACTION_PAYMENT_METHOD_SELECTED.equals(intent.getAction()))
                sendBroadcast(new Intent(ACTION_BEFORE_SUBMIT).setPackage(getPackageName()).putExtra(EXTRA_CHECKOUT_ID, checkoutId));
            Map<String, String> params = new HashMap<>();
            params.put("checkoutId", checkoutId);
            params.putAll(card);
            ArrayList<String> brands = intent.getStringArrayListExtra(EXTRA_BRANDS);
            if (brands != null && !brands.isEmpty()) params.put("paymentBrand", brands.get(0));
            setResult(RESULT_OK, new Intent()
                    .putExtra(CHECKOUT_RESULT_TRANSACTION, new Transaction(new Transaction.PaymentParams(params), TransactionType.SYNC))
                    .putExtra(CHECKOUT_RESULT_RESOURCE_PATH, "/v1/checkouts/" + checkoutId + "/payment"));
        }
        finish();
    }
}
