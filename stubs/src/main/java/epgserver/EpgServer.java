package epgserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the content (EPG) server that the app talks to, which cannot be had: a small
 * working HTTP server that answers the client's XML interface ({@code POST /EPG/XML/<Name>}),
 * the JSON calls of the order server ({@code /aep/...}), and serves the pictures
 * ({@code /pic/<name>.png}) and media files ({@code /media/<id>.<ext>}) its answers point at, the
 * web pages the app shows ({@code /web/<name>}) and the client's package ({@code /client/...}).
 * Every answer is computed from a catalogue data file (epgserver/catalogue.xml by default) and
 * from what the clients write while it runs.
 * <p>
 * Start: {@code java -cp stubs/target/classes epgserver.EpgServer <port> [<data file>]}; or in
 * process: {@code new EpgServer(0, null).start()}, then {@link #getPort()}.
 * <p>
 * It speaks plain HTTP/1.1 itself, one request per connection: the JDK's HTTP server would
 * rename the "Set-Cookie" header of the session to "Set-cookie", which the client does not find.
 */
public final class EpgServer {
    private static final String DEFAULT_DATA = "/epgserver/catalogue.xml";
    private static final int READ_TIMEOUT = 30000;

    private final int requestedPort;
    private final Catalogue catalogue;
    private final Sessions sessions = new Sessions();
    private ServerSocket serverSocket;
    private ExecutorService executor;

    /**
     * @param port the port to listen on, all addresses; 0 for a free port
     * @param dataFile the catalogue file; null for the shipped one
     * @throws IOException when the catalogue cannot be read
     */
    public EpgServer(int port, String dataFile) throws IOException {
        this.requestedPort = port;
        InputStream in = dataFile == null ? EpgServer.class.getResourceAsStream(DEFAULT_DATA)
                : new FileInputStream(dataFile);
        if (in == null) {
            throw new IOException("no catalogue " + DEFAULT_DATA + " on the class path");
        }
        try {
            catalogue = new Catalogue(in);
        } finally {
            in.close();
        }
    }

    public synchronized void start() throws IOException {
        final EpgHandler epg = new EpgHandler(catalogue, sessions);
        final TopHandler top = new TopHandler(catalogue);
        final WebHandler web = new WebHandler(catalogue);
        final MediaHandler media = new MediaHandler(catalogue);
        final PictureHandler pictures = new PictureHandler();
        final ServerSocket socket = new ServerSocket(requestedPort);
        final ExecutorService workers = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "epgserver");
                thread.setDaemon(true);
                return thread;
            }
        });
        workers.execute(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    final Socket connection;
                    try {
                        connection = socket.accept();
                    } catch (IOException e) {
                        continue;
                    }
                    try {
                        workers.execute(new Runnable() {
                            @Override
                            public void run() {
                                serve(connection, epg, top, media, pictures, web);
                            }
                        });
                    } catch (RuntimeException e) {
                        close(connection);
                    }
                }
            }
        });
        serverSocket = socket;
        executor = workers;
    }

    /** Answers the request of one connection. */
    private static void serve(Socket connection, EpgHandler epg, TopHandler top, MediaHandler media,
            PictureHandler pictures, WebHandler web) {
        try {
            connection.setSoTimeout(READ_TIMEOUT);
            InputStream in = new BufferedInputStream(connection.getInputStream());
            OutputStream out = new BufferedOutputStream(connection.getOutputStream());
            Exchange exchange = Exchange.read(in, connection.getLocalAddress().getHostAddress() + ":"
                    + connection.getLocalPort());
            if (exchange == null) {
                return;
            }
            try {
                if (exchange.path.startsWith(EpgHandler.PREFIX)) {
                    epg.handle(exchange);
                } else if (exchange.path.startsWith("/aep/")) {
                    top.handle(exchange);
                } else if (exchange.path.startsWith("/media/")) {
                    media.handle(exchange);
                } else if (exchange.path.startsWith("/pic/")) {
                    pictures.handle(exchange);
                } else if (exchange.path.startsWith(WebHandler.PAGES) || exchange.path.startsWith(WebHandler.CLIENT)) {
                    web.handle(exchange);
                } else {
                    exchange.respond(404);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                exchange.respond(500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            exchange.write(out);
        } catch (SocketException e) {
            // the client went away
        } catch (IOException e) {
            System.err.println("epgserver: " + e);
        } finally {
            close(connection);
        }
    }

    private static void close(Socket connection) {
        try {
            connection.close();
        } catch (IOException e) {
            // already closed
        }
    }

    public synchronized void stop() {
        if (serverSocket != null) {
            close(serverSocket);
            executor.shutdownNow();
            serverSocket = null;
        }
    }

    private static void close(ServerSocket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** The port the started server listens on. */
    public synchronized int getPort() {
        return serverSocket.getLocalPort();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        if (args.length < 1 || args.length > 2) {
            System.err.println("usage: java -cp stubs/target/classes epgserver.EpgServer <port> [<data file>]");
            System.exit(2);
        }
        EpgServer server = new EpgServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
        server.start();
        System.out.println("Content (EPG) stand-in server listening on port " + server.getPort());
        // the server's threads are daemons: keep the process until it is killed
        synchronized (server) {
            while (true) {
                server.wait();
            }
        }
    }
}
