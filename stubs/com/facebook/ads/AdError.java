// Stand-in for Facebook Audience Network: an ad error with its message; no ad ever loads, so none is made.
package com.facebook.ads;

public class AdError {
    private String errorMessage;

    public String getErrorMessage() {
        // Always null in this stub.
        return errorMessage;
    }
}
