/*
 * Checked exception that takes an optional message, with no cause or extra fields.
 */
package com.talverex.privacyviewprotector.util;

public class AppException extends Exception {

    public AppException() {
        super();
    }

    /**
     * @param detailMessage
     */
    public AppException(String detailMessage) {
        super(detailMessage);
    }

}
