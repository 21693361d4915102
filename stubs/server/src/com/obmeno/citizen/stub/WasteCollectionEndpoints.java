// Stand-in endpoints of the back end for waste collection (ISWM) and vehicle tracking (VTMS): zones,
// wards, vehicles, routes, the area at a position and route subscriptions, answered from the seed's
// iswm_* and vtms_* collections. It also serves the live vehicle positions (the app's ISWMSocket) as
// a minimal websocket server at ws://host:port/adonis-ws, host and port from the seed's "socket"
// setting (any free port when that one is taken; the setting then holds the port in use). A client
// subscribes with {"t":1,"d":{"topic":"vehicle:ID"|"route:ID"}} and is then sent, every
// interval_ms, the next recorded position of each vehicle of that topic, moving along its track.
package com.obmeno.citizen.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static java.nio.charset.StandardCharsets.UTF_8;

import static com.obmeno.citizen.stub.StubServer.error;
import static com.obmeno.citizen.stub.StubServer.ok;
import static com.obmeno.citizen.stub.StubServer.str;

/**
 * The constructor registers every HTTP route on the given server and then opens the live-position
 * listener at once, so construction fails with IllegalStateException when neither the configured
 * port nor a free one can be bound. Each accepted connection runs talk on its own daemon thread
 * with its own single-thread scheduler, which message uses to push positions and which is shut
 * down when the connection ends. Frames from the reading thread and the scheduler go through send,
 * which locks on the output stream so their bytes do not interleave.
 */
public class WasteCollectionEndpoints {

    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final StubServer server;
    private ServerSocket listener;

    public WasteCollectionEndpoints(StubServer server) {
        this.server = server;
        server.route("api/iswm/zones", p -> list(server.table("iswm_zones")));
        server.route("api/iswm/wards", this::wards);
        server.route("api/iswm/vehicles", this::vehicles);
        server.route("api/iswm/vehicle_info", this::vehicleInfo);
        server.route("api/iswm/route", this::route);
        server.route("api/iswm/find_location", this::findLocation);
        server.route("api/iswm/subscribed_routes", this::subscribedRoutes);
        server.route("api/iswm/unsubscribe", this::unsubscribe);
        server.route("api/vtms/zones", p -> list(server.table("vtms_zones")));
        server.route("api/vtms/wards", this::vtmsWards);
        server.route("api/vtms/vehicles", this::vtmsVehicles);
        startSocket();
    }

    // region ISWM

    /** An ISWM failure: status_code beside the usual message and error object. */
    private static JsonObject iswmError(int code, String message) {
        JsonObject answer = error(code, message);
        answer.addProperty("status_code", code);
        return answer;
    }

    private static JsonObject list(Iterable<? extends JsonElement> records) {
        JsonArray data = new JsonArray();
        records.forEach(record -> data.add(record.deepCopy()));
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    private JsonObject wards(StubServer.Params p) {
        if (server.findOne("iswm_zones", "id", p.get("zone_id")) == null) {
            return iswmError(404, "Unknown zone");
        }
        return list(server.find("iswm_wards", "zone_id", p.get("zone_id")));
    }

    private JsonObject vehicles(StubServer.Params p) {
        if (server.findOne("iswm_wards", "id", p.get("ward_id")) == null) {
            return iswmError(404, "Unknown ward");
        }
        JsonArray data = new JsonArray();
        for (JsonObject vehicle : server.find("iswm_vehicles", "ward_id", p.get("ward_id"))) {
            JsonObject shown = new JsonObject();
            shown.add("id", vehicle.get("id"));
            shown.add("registration_no", vehicle.get("registration_no"));
            data.add(shown);
        }
        return list(data);
    }

    private JsonObject vehicleInfo(StubServer.Params p) {
        JsonObject vehicle = server.findOne("iswm_vehicles", "id", p.get("vehicle_id"));
        return vehicle == null ? iswmError(404, "Unknown vehicle") : list(List.of(vehicle));
    }

    /** A copy of route with the wards it covers as regions and the vehicles that serve it. */
    private JsonObject routeWithParts(JsonObject route) {
        JsonObject shown = route.deepCopy();
        JsonArray regions = new JsonArray();
        server.find("iswm_wards", "id", str(route, "ward_id")).forEach(ward -> regions.add(ward.deepCopy()));
        shown.add("regions", regions);
        JsonArray vehicles = new JsonArray();
        server.find("iswm_vehicles", "route_id", str(route, "id")).forEach(v -> vehicles.add(v.deepCopy()));
        shown.add("vehicles", vehicles);
        return shown;
    }

    private JsonObject route(StubServer.Params p) {
        JsonObject route = server.findOne("iswm_routes", "id", p.get("route_id"));
        return route == null ? iswmError(404, "Unknown route") : list(List.of(routeWithParts(route)));
    }

    /** GET api/iswm/find_location: the ward whose outline holds latlng ("longitude,latitude"), with its routes. */
    private JsonObject findLocation(StubServer.Params p) {
        double lng;
        double lat;
        try {
            String[] parts = p.get("latlng").split(",");
            lng = Double.parseDouble(parts[0].trim());
            lat = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            return locationError(400, "latlng must be longitude,latitude");
        }
        for (JsonObject ward : server.find("iswm_wards", w -> true)) {
            if (contains(ward.getAsJsonObject("geometry").getAsJsonObject("geometry_json").getAsJsonArray("features")
                    .get(0).getAsJsonObject().getAsJsonObject("geometry").getAsJsonArray("coordinates")
                    .get(0).getAsJsonArray(), lng, lat)) {
                JsonObject area = ward.deepCopy();
                JsonArray routes = new JsonArray();
                server.find("iswm_routes", "ward_id", str(ward, "id")).forEach(r -> routes.add(routeWithParts(r)));
                area.add("routes", routes);
                JsonObject answer = list(List.of(area));
                answer.add("error", new JsonArray());
                return answer;
            }
        }
        return locationError(404, "Waste collection does not serve this location yet");
    }

    /** find_location's failure: its error is a list. */
    private static JsonObject locationError(int code, String message) {
        JsonObject answer = error(code, message);
        JsonArray errors = new JsonArray();
        errors.add(answer.remove("error"));
        answer.add("error", errors);
        return answer;
    }

    /** Ray casting: whether the ring of [lng, lat] points holds the point. */
    private static boolean contains(JsonArray ring, double lng, double lat) {
        boolean inside = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            double xi = ring.get(i).getAsJsonArray().get(0).getAsDouble();
            double yi = ring.get(i).getAsJsonArray().get(1).getAsDouble();
            double xj = ring.get(j).getAsJsonArray().get(0).getAsDouble();
            double yj = ring.get(j).getAsJsonArray().get(1).getAsDouble();
            if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    private JsonObject subscribedRoutes(StubServer.Params p) {
        JsonObject user = server.userFor(p.get("auth_token"));
        if (user == null) {
            return error(302, "Invalid or expired auth_token");
        }
        JsonArray routes = new JsonArray();
        server.find("iswm_subscriptions", "user_id", str(user, "_id")).forEach(s -> routes.add(s.deepCopy()));
        JsonObject answer = ok();
        answer.add("routes", routes);
        return answer;
    }

    /** POST api/iswm/unsubscribe: route_id is the subscription's _id. */
    private JsonObject unsubscribe(StubServer.Params p) {
        JsonObject user = server.userFor(p.get("auth_token"));
        if (user == null) {
            return error(302, "Invalid or expired auth_token");
        }
        List<JsonObject> found = server.find("iswm_subscriptions", s -> str(s, "_id").equals(p.get("route_id"))
                && str(s, "user_id").equals(str(user, "_id")));
        if (found.isEmpty()) {
            return error(404, "No such subscription");
        }
        server.table("iswm_subscriptions").remove(found.get(0));
        JsonObject answer = ok();
        answer.addProperty("message", "Unsubscribed");
        return answer;
    }

    // endregion

    // region VTMS

    private JsonObject vtmsWards(StubServer.Params p) {
        if (server.findOne("vtms_zones", "zone_id", p.get("zone_id")) == null) {
            return error(404, "Unknown zone");
        }
        JsonArray data = new JsonArray();
        for (JsonObject ward : server.find("vtms_wards", "zone_id", p.get("zone_id"))) {
            JsonObject shown = new JsonObject();
            shown.add("ward", ward.get("ward"));
            data.add(shown);
        }
        return list(data);
    }

    /** GET api/vtms/vehicles: the vehicles of a ward (by name), or all of them without one. */
    private JsonObject vtmsVehicles(StubServer.Params p) {
        if (!p.has("ward")) {
            return list(server.table("vtms_vehicles"));
        }
        if (server.findOne("vtms_wards", "ward", p.get("ward")) == null) {
            return error(404, "Unknown ward");
        }
        return list(server.find("vtms_vehicles", "ward", p.get("ward")));
    }

    // endregion

    // region Live positions (websocket)

    private void startSocket() {
        JsonObject setting = server.setting("socket");
        String host = setting.has("host") ? str(setting, "host") : "127.0.0.1";
        int port = setting.has("port") ? setting.get("port").getAsInt() : 0;
        try {
            try {
                listener = new ServerSocket(port, 50, InetAddress.getByName(host));
            } catch (IOException taken) {
                listener = new ServerSocket(0, 50, InetAddress.getByName(host));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot serve live positions on " + host, e);
        }
        setting.addProperty("port", listener.getLocalPort());
        ServerSocket accepting = listener;
        daemon(() -> {
            while (true) {
                Socket client;
                try {
                    client = accepting.accept();
                } catch (IOException e) {
                    return;
                }
                daemon(() -> talk(client));
            }
        });
    }

    /** Stops listening for live-position connections, freeing the port (StubServer.stop). */
    void close() throws IOException {
        listener.close();
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work, "live-positions");
        thread.setDaemon(true);
        thread.start();
    }

    /** One websocket connection: the handshake, then frames until either side closes. */
    private void talk(Socket client) {
        ScheduledExecutorService pusher = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "live-positions-push");
            thread.setDaemon(true);
            return thread;
        });
        try (Socket socket = client) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            String request = readHead(in);
            String key = null;
            for (String line : request.split("\r\n")) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (!request.startsWith("GET /adonis-ws ") || key == null) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(UTF_8));
                return;
            }
            String accept = Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-1").digest((key + WS_GUID).getBytes(UTF_8)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(UTF_8));
            out.flush();
            while (true) {
                int b0 = in.read();
                if (b0 < 0) {
                    return;
                }
                int b1 = in.readUnsignedByte();
                long length = b1 & 0x7F;
                if (length == 126) {
                    length = in.readUnsignedShort();
                } else if (length == 127) {
                    length = in.readLong();
                }
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) {
                    in.readFully(mask);
                }
                byte[] payload = new byte[(int) length];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                int opcode = b0 & 0x0F;
                if (opcode == 8) {
                    send(out, 8, new byte[0]);
                    return;
                } else if (opcode == 9) {
                    send(out, 10, payload);
                } else if (opcode == 1) {
                    message(out, pusher, JsonParser.parseString(new String(payload, UTF_8)).getAsJsonObject());
                }
            }
        } catch (Exception e) {
            // the client went away
        } finally {
            pusher.shutdownNow();
        }
    }

    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        while (!head.toString().endsWith("\r\n\r\n")) {
            int c = in.read();
            if (c < 0) {
                throw new IOException("Connection closed during the handshake");
            }
            head.append((char) c);
        }
        return head.toString();
    }

    /** t 1 subscribes (answered with t 3, or t 4 for an unknown topic); t 8, a ping, gets t 9. */
    private void message(OutputStream out, ScheduledExecutorService pusher, JsonObject message) throws IOException {
        int type = message.has("t") ? message.get("t").getAsInt() : -1;
        if (type == 8) {
            sendJson(out, 9, null);
            return;
        }
        if (type != 1) {
            return;
        }
        String topic = message.getAsJsonObject("d").get("topic").getAsString();
        List<JsonObject> vehicles = vehiclesOf(topic);
        JsonObject d = new JsonObject();
        d.addProperty("topic", topic);
        if (vehicles.isEmpty()) {
            d.addProperty("message", "Unknown topic");
            sendJson(out, 4, d);
            return;
        }
        sendJson(out, 3, d);
        long interval = server.setting("socket").has("interval_ms") ? server.setting("socket").get("interval_ms").getAsLong() : 5000;
        int[] step = {0};
        pusher.scheduleAtFixedRate(() -> {
            for (JsonObject vehicle : vehicles) {
                JsonArray track = vehicle.getAsJsonArray("gps_devices").get(0).getAsJsonObject().getAsJsonArray("gpsdatum");
                if (track.size() == 0) {
                    continue;
                }
                JsonObject point = track.get(step[0] % track.size()).getAsJsonObject();
                JsonObject data = new JsonObject();
                data.add("vehicle_id", vehicle.get("id"));
                data.add("registration_no", vehicle.get("registration_no"));
                data.add("latitude", point.get("latitude"));
                data.add("longitude", point.get("longitude"));
                JsonObject event = new JsonObject();
                event.addProperty("topic", topic);
                event.addProperty("event", "location");
                event.add("data", data);
                try {
                    sendJson(out, 7, event);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            step[0]++;
        }, 0, interval, TimeUnit.MILLISECONDS);
    }

    /** The vehicles a topic names: "vehicle:ID" one vehicle, "route:ID" those serving the route. */
    private List<JsonObject> vehiclesOf(String topic) {
        String[] parts = topic.split(":", 2);
        if (parts.length < 2) {
            return new ArrayList<>();
        }
        if (parts[0].equals("vehicle")) {
            return server.find("iswm_vehicles", "id", parts[1]);
        }
        return parts[0].equals("route") ? server.find("iswm_vehicles", "route_id", parts[1]) : new ArrayList<>();
    }

    private static void sendJson(OutputStream out, int type, JsonObject d) throws IOException {
        JsonObject message = new JsonObject();
        message.addProperty("t", type);
        if (d != null) {
            message.add("d", d);
        }
        send(out, 1, message.toString().getBytes(UTF_8));
    }

    /** One unmasked frame, as a server sends them. */
    private static void send(OutputStream out, int opcode, byte[] payload) throws IOException {
        synchronized (out) {
            out.write(0x80 | opcode);
            if (payload.length < 126) {
                out.write(payload.length);
            } else {
                out.write(126);
                out.write(payload.length >> 8);
                out.write(payload.length & 0xFF);
            }
            out.write(payload);
            out.flush();
        }
    }

    // endregion
}
