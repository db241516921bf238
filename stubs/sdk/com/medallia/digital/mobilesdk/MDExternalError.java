// Stand-in for the Medallia feedback SDK, which no registry serves. It records nothing and sends
// nothing; it shows no form.
package com.medallia.digital.mobilesdk;

public final class MDExternalError {
    private final int errorCode;
    private final String message;

    MDExternalError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
