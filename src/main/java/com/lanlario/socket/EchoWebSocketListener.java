/*
 * Relays OkHttp WebSocket events to a WebSocketInterface target, passing open, text and binary
 * messages, closing and failure straight through. Every callback does nothing if the target is
 * null.
 */
package com.lanlario.socket;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

class EchoWebSocketListener extends WebSocketListener {
    /**
     * 1000 is the normal-closure status code defined by the WebSocket protocol.
     */
    private static final int NORMAL_CLOSURE_STATUS = 1000;
    WebSocketInterface webSocketInterface;
    public EchoWebSocketListener(WebSocketInterface webSocketInterface){
        this.webSocketInterface =  webSocketInterface;
    }
    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        if (this.webSocketInterface != null) {
            this.webSocketInterface.onOpen(webSocket, response);
        }
    }


    @Override
    public void onMessage(WebSocket webSocket, String text) {
       if (this.webSocketInterface != null) {
           this.webSocketInterface.onMessage(webSocket, text);
       }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        if (this.webSocketInterface != null) {
            this.webSocketInterface.onMessage(webSocket, bytes);
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // Replies to the peer's close frame to finish the close handshake, before the target's
        // onClosing runs.
        webSocket.close(NORMAL_CLOSURE_STATUS, null);
        if (this.webSocketInterface != null) {
            this.webSocketInterface.onClosing(webSocket, code, reason);
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
       if (this.webSocketInterface != null) {
           this.webSocketInterface.onFailure(webSocket, t, response);
       }

    }
}
