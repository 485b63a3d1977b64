/* Stand-in for the ZarinPal payment SDK's listener of a payment verification. */
package com.zarinpal.ewallets.purchase;

public interface OnCallbackVerificationPaymentListener {
    void onCallbackResultVerificationPayment(boolean isPaymentSuccess, String refID, PaymentRequest paymentRequest);
}
