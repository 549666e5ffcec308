// Stand-in for the app's ffmpeg download server, used by the start command and the tests: serves
// <abi>/ffmpeg.zip holding an "ffmpeg" launcher that runs this machine's ffmpeg.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FfmpegDownloadServer {
    /** The served binary; CpuArch knows its SHA-1. */
    public static final String LAUNCHER = "#!/bin/sh\nexec ffmpeg \"$@\"\n";

    private HttpServer server;
    private boolean proxy;

    /** Starts on the loopback address (port 0: any free port) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // A proxy request carries the full URL; getPath() is its path either way.
                String path = exchange.getRequestURI().getPath();
                if ("GET".equals(exchange.getRequestMethod()) && path != null
                        && (path.endsWith("x86/ffmpeg.zip") || path.endsWith("armeabi-v7a/ffmpeg.zip"))) {
                    byte[] zip = zip();
                    exchange.getResponseHeaders().set("Content-Type", "application/zip");
                    exchange.sendResponseHeaders(200, zip.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(zip);
                    out.close();
                } else {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                }
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    /** Starts on a free port and routes the JVM's http:// requests to it. */
    public static FfmpegDownloadServer startAsProxy() throws IOException {
        FfmpegDownloadServer downloadServer = new FfmpegDownloadServer();
        int port = downloadServer.start(0);
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
        downloadServer.proxy = true;
        return downloadServer;
    }

    /** Stops the server and, if startAsProxy set them, clears the proxy settings. */
    public void stop() {
        server.stop(0);
        if (proxy) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
            proxy = false;
        }
    }

    /** A zip with the one entry "ffmpeg" = LAUNCHER. */
    public static byte[] zip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("ffmpeg"));
        zip.write(LAUNCHER.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }
}
