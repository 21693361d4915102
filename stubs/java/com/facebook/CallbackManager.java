// Stand-in for the Facebook login SDK (a sign-in service that needs Facebook's servers and its own
// start-up provider): the account comes from LoginManager.setAccount, which a run or test calls.
// Called members only.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
