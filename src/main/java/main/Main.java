/*
 * Starts an embedded Jetty server whose one handler upgrades requests to websockets served by
 * GameSocket, then blocks the main thread until the server stops; it also exposes fixed team and
 * member counts.
 */
package main;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.websocket.server.WebSocketHandler;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;

import websockets.GameSocket;

/**
 * Starts the game server on port 8080, or on the port given as the first argument.
 */
public class Main {
    public static int getCountTeams() {
        return 2;
    }

    public static int getCountMembers() {
        return 2;
    }

    public static void main(String[] args) throws Exception {
        // A first argument that is not a number makes parseInt throw NumberFormatException, so the
        // server never starts.
        Server server = new Server(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.setHandler(new WebSocketHandler() {
            @Override
            public void configure(WebSocketServletFactory factory) {
                // Jetty creates a new GameSocket for each connection.
                factory.register(GameSocket.class);
            }
        });
        server.start();
        server.join();
    }
}
