// Stand-in for the payment SDK's checkout settings (billing): checkout id, allowed brands and provider mode.
package com.oppwa.mobile.connect.checkout.meta;

import android.content.Context;
import android.content.Intent;
import com.oppwa.mobile.connect.checkout.dialog.CheckoutActivity;
import com.oppwa.mobile.connect.provider.Connect;
import java.util.ArrayList;
import java.util.Set;

public final class CheckoutSettings {
    private final String checkoutId;
    private final Set<String> paymentBrands;
    private final Connect.ProviderMode providerMode;

    public CheckoutSettings(String checkoutId, Set<String> paymentBrands, Connect.ProviderMode providerMode) {
        this.checkoutId = checkoutId;
        this.paymentBrands = paymentBrands;
        this.providerMode = providerMode;
    }

    public Intent createCheckoutActivityIntent(Context context) {
        return new Intent(context, CheckoutActivity.class)
                .putExtra(CheckoutActivity.EXTRA_CHECKOUT_ID, checkoutId)
                .putStringArrayListExtra(CheckoutActivity.EXTRA_BRANDS, new ArrayList<>(paymentBrands));
    }
}
