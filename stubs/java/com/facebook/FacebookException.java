// Stand-in for the Facebook login SDK (a sign-in service that needs Facebook's servers and its own
// start-up provider): the account comes from LoginManager.setAccount, which a run or test calls.
// Called members only.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
