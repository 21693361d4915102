package com.obmeno.citizen.network;

/**
 * Thrown by WebService when a call gets no answer it can read: the server can't be reached, or it
 * sent no body.
 */
public class NetworkException extends Exception {

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
