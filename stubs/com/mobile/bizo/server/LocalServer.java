/*
 * Stand-in for the app maker's servers, which can't be had here: one small HTTP server on
 * 127.0.0.1 that serves the config files and their images from stubs/data (a resource folder),
 * writing its own address where a file says ${host}, and whose key server page refuses every key.
 * Starting it points the app's server addresses at it, so no run or test leaves this machine.
 */
package com.mobile.bizo.server;

import com.mobile.bizo.common.AppLibraryApp;
import com.mobile.bizo.key.KeyModuleTask;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class LocalServer {
    private static String address;

    private LocalServer() {
    }

    /**
     * Starts the server once and returns its "127.0.0.1:port".
     */
    public static synchronized String start() throws IOException {
        if (address == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", LocalServer::serve);
            server.start();
            address = "127.0.0.1:" + server.getAddress().getPort();
            AppLibraryApp.HOMECLOUD_IP = address;
            AppLibraryApp.MINTHOST_IP = "127.0.0.1";
            KeyModuleTask.KEY_SERVER_HOST = address;
        }
        return address;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        byte[] body = read("/server" + exchange.getRequestURI().getPath());
        if (body != null && exchange.getRequestURI().getPath().endsWith(".txt")) {
            body = new String(body, StandardCharsets.UTF_8).replace("${host}", address).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private static byte[] read(String resource) throws IOException {
        try (InputStream in = LocalServer.class.getResourceAsStream(resource)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toByteArray();
        }
    }
}
