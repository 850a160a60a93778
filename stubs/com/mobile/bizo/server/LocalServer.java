/*
 * Stand-in for the app maker's servers, which can't be had here: a small HTTPS server on
 * 127.0.0.1 that serves the config files and their images from stubs/data (a resource folder),
 * writing its own address where a file says ${host}, and an HTTP one for the key server page,
 * which refuses every key. The HTTPS server's certificate (made by the build with keytool) is
 * trusted by this process alone. Starting them points the app's server addresses at them, so no
 * run or test leaves this machine.
 */
package com.mobile.bizo.server;

import com.mobile.bizo.common.AppLibraryApp;
import com.mobile.bizo.key.KeyModuleTask;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class LocalServer {
    private static String address;

    private LocalServer() {
    }

    /**
     * Starts the servers once and returns the HTTPS one's "127.0.0.1:port".
     */
    public static synchronized String start() throws IOException, GeneralSecurityException {
        if (address == null) {
            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            SSLContext tls = tls();
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
            server.createContext("/", LocalServer::serve);
            server.start();
            HttpServer keyServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            keyServer.createContext("/", LocalServer::serve);
            keyServer.start();
            address = "127.0.0.1:" + server.getAddress().getPort();
            AppLibraryApp.HOMECLOUD_IP = address;
            AppLibraryApp.MINTHOST_IP = "127.0.0.1";
            KeyModuleTask.KEY_SERVER_HOST = "127.0.0.1:" + keyServer.getAddress().getPort();
        }
        return address;
    }

    /** TLS with the build's certificate for 127.0.0.1, as the server's key and the only trust. */
    private static SSLContext tls() throws IOException, GeneralSecurityException {
        char[] password = "stand-in".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = LocalServer.class.getResourceAsStream("/server/localhost.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
        return tls;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        byte[] body = read("/server" + exchange.getRequestURI().getPath());
        if (body != null && exchange.getRequestURI().getPath().endsWith(".txt")) {
            body = new String(body, StandardCharsets.UTF_8).replace("${host}", address).getBytes(StandardCharsets.UTF_8);
        }
        // Each answer closes its connection, so no connection is kept alive past a test.
        exchange.getResponseHeaders().set("Connection", "close");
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
