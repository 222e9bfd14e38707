package com.sdk.commplatform.dynamic.android.ui;

/**
 * Outcome of the last auto login, read by AutoLoginActivity's delayed close.
 */
enum MIGPlatformStatus {
    AutoLoginSuccess;

    private static volatile MIGPlatformStatus status;

    static MIGPlatformStatus getStatus() {
        return status;
    }

    static void setStatus(MIGPlatformStatus newStatus) {
        status = newStatus;
    }
}
