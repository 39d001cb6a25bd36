/*
 * Gets a purchase's result; purchase is non-null only on success.
 */
package com.talverex.privacyviewprotector.util;

public interface OnPurchaseFinishedListener {
    void onPurchaseFinished(ErrorDetail result, Purchase purchase);
}
