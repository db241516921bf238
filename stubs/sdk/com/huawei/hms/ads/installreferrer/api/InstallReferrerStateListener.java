// Stand-in for the listener type of the app-gallery install-referrer SDK, which no registry serves.
// The deep-link SDK names it in a class it loads on every session start; the SDK's client class
// stays absent, so the deep-link SDK still skips that store.
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
