// Stand-in for the Facebook login SDK (a sign-in service that needs Facebook's servers and its own
// start-up provider): the account comes from LoginManager.setAccount, which a run or test calls.
// Called members only.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** The "me" request: the signed-in account's profile, limited to the asked fields when given. */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers on the main thread, as the real request does. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject profile = LoginManager.getInstance().profileFor(accessToken);
            if (profile == null) {
                FacebookRequestError error = new FacebookRequestError("The access token is not valid.");
                callback.onCompleted(null, new GraphResponse(null, error));
                return;
            }
            String fields = parameters.getString("fields");
            JSONObject answer = profile;
            if (fields != null) {
                answer = new JSONObject();
                for (Iterator<String> keys = profile.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (("," + fields.replace(" ", "") + ",").contains("," + key)) {
                        try {
                            answer.put(key, profile.get(key));
                        } catch (JSONException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
            callback.onCompleted(answer, new GraphResponse(answer, null));
        });
    }
}
