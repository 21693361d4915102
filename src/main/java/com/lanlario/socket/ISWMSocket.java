package com.lanlario.socket;

import android.content.Context;
import android.os.Handler;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public class ISWMSocket extends Exception implements WebSocketInterface {
    private OkHttpClient client;
    private String url;
    private String  port = "80";
    private boolean isSocketClosed = false;
    private WebSocket ws;
    private Context mContext;
    private ISWMSocketInterface iswmSocketInterface;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so this object must
     * be created on a thread that has one.
     */
    Handler handler = new Handler();

    public ISWMSocket(Context context, String url, String port){
        this.mContext = context;
        this.url= url;
        this.port = port;
        // Throws ClassCastException unless the Context implements ISWMSocketInterface.
        this.iswmSocketInterface = (ISWMSocketInterface) context;
        client = new OkHttpClient();

    }


    public void start()  {
        if (this.url == null)
            throw new NullPointerException("URL can not be null");
        if (this.url.isEmpty())
            throw new NullPointerException("URL can not be empty");

        Request request = new Request.Builder().url("ws://"
                + this.url + ( this.port == null || this.port.isEmpty() ? ":80" : ":"+this.port) + "/adonis-ws").build();
        EchoWebSocketListener listener = new EchoWebSocketListener(this);
        ws = client.newWebSocket(request, listener);
        // After this shutdown the client cannot be reused for another start, so retry builds a
        // fresh OkHttpClient first.
        client.dispatcher().executorService().shutdown();
    }

    public void detach(){

        // Setting this flag stops retry from reconnecting.
        this.isSocketClosed = true;

        if (this.handler != null && this.runnable != null ) {
            this.handler.removeCallbacks(this.runnable);
            this.handler = null;
        }
        if (this.ws != null) {
            this.ws.cancel();
            this.ws = null;
        }

        client.dispatcher().cancelAll();
        client =null;
    }

    /**
     * Callbacks that the Context passed to the constructor must implement.
     */
    public interface  ISWMSocketInterface{
        void onOpen(WebSocket webSocket, Response response);
        void onMessage(WebSocket webSocket, String text);
        void onMessage(WebSocket webSocket, ByteString bytes);
        void onClosing(WebSocket webSocket, int code, String reason);
        void onFailure(WebSocket webSocket, Throwable t, Response response);
    }

    // Sends a keep-alive ping every 30 seconds
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            JSONObject pingMessage = new JSONObject();
            try {
                pingMessage.put("t", 8);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ws.send(pingMessage.toString());
            // Reposts itself, so the frame repeats every 30000 ms until removeCallbacks is called.
            handler.postDelayed(this, 30000);
        }
    };

    /**
     * Sends {"t":1,"d":{"topic":topic}}, then schedules the repeating frame to begin after 1000
     * ms.
     */
    public void subscribeTopic(String topic) {
        JSONObject  subscribeMessage = new JSONObject();
        try {
            subscribeMessage.put("t", 1);
            JSONObject d= new JSONObject();
            d.put("topic", topic);
            subscribeMessage.put("d", d);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ws.send(subscribeMessage.toString());
        handler.postDelayed(runnable,1000);
    }

    /**
     * Cancels the pending repeating frame, the socket and the client's calls, then reconnects with
     * a new client. The repeating frame is not restarted here, so subscribeTopic must be called
     * again after the socket reopens.
     */
    public void retry() {


        if ( handler != null) {
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
        }
        if (this.ws != null) {
            this.ws.cancel();
            this.ws = null;
        }
        if (client != null) {
            client.dispatcher().cancelAll();
            client = null;
        }

        if(!isSocketClosed) {
            client = new OkHttpClient();
            start();
        }
    }


    /**
     * These overrides receive events from EchoWebSocketListener and forward them unchanged to the
     * Context's callbacks.
     */
    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        if (iswmSocketInterface != null){
            iswmSocketInterface.onOpen(webSocket, response);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        if (iswmSocketInterface != null){
            iswmSocketInterface.onMessage(webSocket, text);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        if (iswmSocketInterface != null){
            iswmSocketInterface.onMessage(webSocket, bytes);
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        if (iswmSocketInterface != null){
            iswmSocketInterface.onClosing(webSocket, code, reason);
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        if (iswmSocketInterface != null){
            iswmSocketInterface.onFailure(webSocket, t, response);
        }
    }
}
