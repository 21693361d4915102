/*
 * Package-private callback contract through which EchoWebSocketListener hands OkHttp open,
 * message, closing and failure events to ISWMSocket.
 */
package com.lanlario.socket;

import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

interface WebSocketInterface {

    void onOpen(WebSocket webSocket, Response response);
    void onMessage(WebSocket webSocket, String text);
    void onMessage(WebSocket webSocket, ByteString bytes);
    void onClosing(WebSocket webSocket, int code, String reason);
    void onFailure(WebSocket webSocket, Throwable t, Response response);


}
