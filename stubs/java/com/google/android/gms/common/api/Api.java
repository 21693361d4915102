// Stand-in for Google Play services' Api: names an API a GoogleApiClient is built with
// (no Play services host here).
package com.google.android.gms.common.api;

public final class Api {
    /** Told when a client built with this API disconnects, so the API can drop what the client held. */
    public interface DisconnectListener {
        void onDisconnected(GoogleApiClient client);
    }

    private final String name;
    private final DisconnectListener disconnectListener;

    public Api(String name, DisconnectListener disconnectListener) {
        this.name = name;
        this.disconnectListener = disconnectListener;
    }

    void clientDisconnected(GoogleApiClient client) {
        if (disconnectListener != null) {
            disconnectListener.onDisconnected(client);
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
