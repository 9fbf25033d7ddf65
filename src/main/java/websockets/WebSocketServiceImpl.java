/*
 * Tracks websocket clients in a menu set and a socket-to-lobby map, plus open lobbies keyed by
 * name, as one lazily created shared instance. userToLobby moves a socket from the menu into a
 * lobby, and notifyGameOver sends the result and returns it to the menu. sendMenuUsers broadcasts
 * to whoever is in the menu at that moment.
 */
package websockets;

import base.WebsocketService;

import com.google.gson.JsonObject;

import gameplay.GamePlayer;
import gameplay.GameSession;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import main.Main;

import org.jetbrains.annotations.NotNull;

public final class WebSocketServiceImpl implements WebsocketService {

    /**
     * Keyed by GameSession name; lobbyExists, createLobby and removeLobby all rely on that key.
     */
    private Map<String, GameSession> openLobbies;

    /**
     * Entries are added by userToLobby and removed by notifyGameOver.
     */
    @NotNull
    private Map<GameSocket, GameSession> usersInGames;

    /**
     * Backed by a ConcurrentHashMap, so iterating in sendMenuUsers does not throw while sockets
     * join or leave.
     */
    @NotNull
    private Set<GameSocket> usersInMenu;

    private static WebSocketServiceImpl instance;

    private WebSocketServiceImpl(){
        openLobbies = new ConcurrentHashMap<>();
        // lobbies that exist from startup
        GameSession officialLobby1 = new GameSession("test", 2, 4);
        openLobbies.put("test", officialLobby1);
        GameSession officialLobby2 = new GameSession("Official#1", 2, 2);
        openLobbies.put("Official#1", officialLobby2);
        usersInGames = new ConcurrentHashMap<>();
        usersInMenu = Collections.newSetFromMap(new ConcurrentHashMap<>());
    }

    /**
     * Synchronized so that concurrent first calls still share one instance.
     */
    public static synchronized WebSocketServiceImpl getInstance() {
        if (instance == null)
            instance = new WebSocketServiceImpl();
        return instance;
    }

    @Override
    public void notifyGameOver(GamePlayer user, boolean win){
        // A loser receives {"gameOver":true,"win":false}.
        JsonObject data = new JsonObject();
        data.addProperty("gameOver", true);
        data.addProperty("win", win);
        GameSocket socket = user.getSocket();
        // A send failure is only printed; the socket still moves back to the menu below.
        try{
            socket.getSession().getRemote().sendString(data.toString());
        }catch(IOException e){
            e.printStackTrace();
        }
        usersInGames.remove(socket);
        usersInMenu.add(socket);
    };

    @Override
    public void sendMenuUsers(JsonObject data) {
        // An IOException skips only that socket, and the loop goes on to the rest.
        for (GameSocket user:usersInMenu) {
            try{
                user.getSession().getRemote().sendString(data.toString());
            }catch(IOException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    @NotNull
    public Boolean lobbyExists(String name){
        return openLobbies.containsKey(name);
    }

    public void removeLobby(GameSession lobby){
        openLobbies.remove(lobby.getName());
    }

    @Override
    @NotNull
    public GameSession createLobby(String name, GameSocket creator){
        // Team and member counts come from Main, not from the caller.
        GameSession lobby = new GameSession(name,Main.getCountTeams(),Main.getCountMembers());
        lobby.addUser(creator);
        // put replaces any lobby stored under the same name. The creator joins the lobby but is
        // neither put in usersInGames nor removed from the menu.
        openLobbies.put(lobby.getName(), lobby);
        return lobby;
    };

    @Override
    @NotNull
    public Map<String, GameSession> getOpenLobbies() {
        // Returns the live map, so callers' changes and later creates or removals show up both
        // ways.
        return openLobbies;
    }

    @Override
    public void addMenuUser(GameSocket user) {
        usersInMenu.add(user);
    }

    @Override
    public void removeMenuUser(GameSocket user) {
        usersInMenu.remove(user);
    }

    @Override
    public void userToLobby(GameSocket user, GameSession session){
        // Leaving the menu first stops menu broadcasts from reaching the socket once it is in a
        // lobby.
        usersInMenu.remove(user);
        usersInGames.put(user,session);
        session.addUser(user);
    };

}
