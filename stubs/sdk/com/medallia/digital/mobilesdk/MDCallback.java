// Stand-in for the Medallia feedback SDK, which no registry serves. It records nothing and sends
// nothing; it shows no form.
package com.medallia.digital.mobilesdk;

public interface MDCallback {
    void onSuccess(String result);

    void onError(MDExternalError error);
}
