/*
 * Handles one websocket client. On connect it joins the service's menu users and receives the
 * lobby list. Each JSON message names an action of create, join or win and is answered as {action:
 * done}; after any action other than win, the updated lobby list is broadcast to all menu users.
 * The socket keeps the lobby it created or joined, so a later win can end that game.
 */
package websockets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import gameplay.GameSession;

import java.io.IOException;

import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.annotations.*;

/**
 * One client's connection: lists, creates and joins lobbies, and reports a win.
 */
@WebSocket
public class GameSocket {
    private final WebSocketServiceImpl service = WebSocketServiceImpl.getInstance();
    private Session session;
    private GameSession gameSession;

    public Session getSession() {
        return session;
    }

    @OnWebSocketConnect
    public void onConnect(Session session) {
        this.session = session;
        service.addMenuUser(this);
        sendLobbies();
    }

    @OnWebSocketClose
    public void onClose(int statusCode, String reason) {
        service.removeMenuUser(this);
    }

    @OnWebSocketMessage
    public void onMessage(String text) throws IOException {
        // A message that is not a JSON object with an action string throws here, before any answer
        // is sent.
        JsonObject message = JsonParser.parseString(text).getAsJsonObject();
        String action = message.get("action").getAsString();
        // A missing lobby becomes the empty string, which create refuses.
        String lobby = message.has("lobby") ? message.get("lobby").getAsString() : "";
        boolean done = false;
        if (action.equals("create") && !lobby.isEmpty() && !service.lobbyExists(lobby)) {
            gameSession = service.createLobby(lobby, this);
            done = true;
        } else if (action.equals("join") && service.lobbyExists(lobby)) {
            gameSession = service.getOpenLobbies().get(lobby);
            service.userToLobby(this, gameSession);
            done = true;
        } else if (action.equals("win")) {
            // A win before any create or join answers false.
            done = gameSession != null && gameSession.win(this);
        }
        JsonObject answer = new JsonObject();
        // An unknown action still gets an answer, false under its own name.
        answer.addProperty(action, done);
        session.getRemote().sendString(answer.toString());
        if (!action.equals("win"))
            sendLobbies();
    }

    /** Sends every menu user the open lobbies with their numbers of players. */
    private void sendLobbies() {
        JsonObject lobbies = new JsonObject();
        for (GameSession lobby : service.getOpenLobbies().values())
            lobbies.addProperty(lobby.getName(), lobby.getCountUsers());
        JsonObject data = new JsonObject();
        data.add("lobbies", lobbies);
        service.sendMenuUsers(data);
    }
}
