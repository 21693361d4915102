// Stand-in for the Facebook login SDK (a sign-in service that needs Facebook's servers and its own
// start-up provider): why a Graph request failed. Called members only.
package com.facebook;

public class FacebookRequestError {

    private final String errorMessage;

    FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
