// Stand-in for the Facebook login SDK (a sign-in service that needs Facebook's servers and its own
// start-up provider): the account comes from LoginManager.setAccount, which a run or test calls.
// Called members only.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

    /** App-start events go to Facebook's servers; the stand-in sends nothing. */
    public static void activateApp(Application application) {
    }
}
