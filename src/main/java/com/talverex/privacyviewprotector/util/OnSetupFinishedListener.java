/*
 * Gets startSetup's outcome: a failed bind, the support check's result, or an error.
 */
package com.talverex.privacyviewprotector.util;

public interface OnSetupFinishedListener {
    void onSetupFinished(ErrorDetail result);
}
