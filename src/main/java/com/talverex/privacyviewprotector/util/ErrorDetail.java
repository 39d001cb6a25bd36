package com.talverex.privacyviewprotector.util;

/**
 * Outcome of a billing call: the store's response code (0 is success; the helper's own failures
 * are negative) and a message for the user.
 */
public class ErrorDetail {
    private final int response;
    private final String message;

    public ErrorDetail(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        // Only 0 is success. Positive store codes and the helper's negative codes are both
        // failures.
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        // For example: "ErrorDetail: Purchase cancelled. (response -1005)".
        return "ErrorDetail: " + message + " (response " + response + ")";
    }
}
