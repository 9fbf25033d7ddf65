/*
 * Declares the lobby and menu contract for websocket clients: broadcasting to menu users,
 * announcing game results, creating and listing named lobbies, and moving sockets between the menu
 * and a lobby.
 */
package base;

import com.google.gson.JsonObject;

import gameplay.GamePlayer;
import gameplay.GameSession;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import websockets.GameSocket;

public interface WebsocketService {

    void notifyGameOver(GamePlayer user, boolean win);

    void sendMenuUsers(JsonObject data);

    @NotNull
    Boolean lobbyExists(String lobbyName);

    @NotNull
    GameSession createLobby(String lobbyName, GameSocket creator);

    @NotNull
    Map<String, GameSession> getOpenLobbies();

    void addMenuUser(GameSocket user);

    void removeMenuUser(GameSocket user);

    void userToLobby(GameSocket user, GameSession lobby);

}
