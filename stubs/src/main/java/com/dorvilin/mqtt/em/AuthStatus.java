// Replacement of the maker's com.dorvilin.mqtt library (not available here): broker auth answers, as HTTP status.
package com.dorvilin.mqtt.em;

public enum AuthStatus {
    Auth_Success(200), Auth_Fail(401);

    private final int status;

    AuthStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
