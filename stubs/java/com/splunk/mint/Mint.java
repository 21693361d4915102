// Stand-in for Splunk Mint crash reporting (a remote service that can't be reached here): does nothing.
package com.splunk.mint;

import android.content.Context;

public class Mint {

    public static void initAndStartSession(Context context, String apiKey) {
    }
}
