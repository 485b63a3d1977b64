/*
 * Stand-in for the ZarinPal payment gateway (a billing service, not rebuilt here).
 * startPayment makes an authority and hands back the Intent that opens the request's callback
 * URL with it, as when a user comes back from the gateway. verificationPayment answers unpaid
 * unless a test's own call to markPaid has marked that authority paid.
 */
package com.zarinpal.ewallets.purchase;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ZarinPal {
    private static final Map<String, PaymentRequest> requests = new HashMap<>();
    private static final Set<String> paid = new HashSet<>();
    private static int next = 1;

    public static ZarinPal getPurchase(Context context) {
        return new ZarinPal();
    }

    public static PaymentRequest getPaymentRequest() {
        return new PaymentRequest();
    }

    /** For tests only: the gateway reports this authority as paid. */
    public static void markPaid(String authority) {
        paid.add(authority);
    }

    /**
     * Makes no network call: the status is always 100, and the Intent opens the callback URL with
     * Status=OK at once, whereas the SDK's Intent leads to the gateway page.
     */
    public void startPayment(PaymentRequest request, OnCallbackRequestPaymentListener listener) {
        String authority = String.format("%036d", next++);
        requests.put(authority, request);
        Uri gateway = Uri.parse("https://gateway.invalid/pg/StartPay/" + authority);
        Uri back = Uri.parse(request.getCallbackURL()).buildUpon()
                .appendQueryParameter("Authority", authority).appendQueryParameter("Status", "OK").build();
        listener.onCallbackResultPaymentRequest(100, authority, gateway, new Intent(Intent.ACTION_VIEW, back));
    }

    public void verificationPayment(Uri uri, OnCallbackVerificationPaymentListener listener) {
        String authority = uri.getQueryParameter("Authority");
        boolean ok = paid.contains(authority);
        listener.onCallbackResultVerificationPayment(ok, ok ? authority : null, requests.get(authority));
    }
}
