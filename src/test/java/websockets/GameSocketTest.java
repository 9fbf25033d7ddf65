/*
 * Drives GameSocket through its handlers with proxy sessions. The tests check the answers and
 * lobby broadcasts for creating, refusing and joining lobbies, and for a full game ending in a
 * win. Both tests share the service singleton, so state left by one can be seen by the other.
 */
package websockets;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jetty.websocket.api.RemoteEndpoint;
import org.eclipse.jetty.websocket.api.Session;
import org.junit.Test;

public class GameSocketTest {
    /** Connects a socket whose session records in texts what is sent to it. */
    private static GameSocket connect(List<String> texts) {
        GameSocket socket = new GameSocket();
        // The proxy implements both Session and RemoteEndpoint and returns itself from every call,
        // so getRemote() yields the same object and each sendString text is recorded.
        socket.onConnect((Session) Proxy.newProxyInstance(Session.class.getClassLoader(),
                new Class<?>[]{Session.class, RemoteEndpoint.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendString"))
                        texts.add((String) args[0]);
                    return proxy;
                }));
        return socket;
    }

    private static String lobby(String action, String name) {
        return "{\"action\":\"" + action + "\",\"lobby\":\"" + name + "\"}";
    }

    @Test
    public void createdLobbyIsListedAndBadNamesAreRefused() throws Exception {
        List<String> a = new ArrayList<>(), b = new ArrayList<>();
        GameSocket creator = connect(a), other = connect(b);
        creator.onMessage(lobby("create", "alpha"));
        // The creator sees its own true answer, and the other menu user gets a broadcast listing
        // alpha with one player.
        assertTrue(a.contains("{\"create\":true}") && b.get(b.size() - 1).contains("\"alpha\":1"));
        other.onMessage(lobby("create", "alpha"));
        other.onMessage(lobby("create", ""));
        other.onMessage(lobby("join", "missing"));
        // Dropping the broadcasts leaves only the direct answers: a duplicate name, an empty name
        // and an unknown lobby are each refused.
        b.removeIf(text -> text.contains("lobbies"));
        assertEquals(List.of("{\"create\":false}", "{\"create\":false}", "{\"join\":false}"), b);
    }

    @Test
    public void fullLobbyClosesAndAWinTellsEveryPlayer() throws Exception {
        List<List<String>> texts = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            texts.add(new ArrayList<>());
            GameSocket player = connect(texts.get(i));
            // Each player joins a lobby assumed to be open, then at once claims a win. Earlier
            // claims are refused because the game is not running until the fourth join fills the
            // lobby.
            player.onMessage(lobby("join", "Official#1"));
            player.onMessage("{\"action\":\"win\"}");
        }
        assertFalse(WebSocketServiceImpl.getInstance().lobbyExists("Official#1"));
        assertTrue(texts.get(0).contains("{\"win\":false}") && texts.get(3).contains("{\"win\":true}"));
        // This connection triggers one more lobby broadcast, so each player's last text is a lobby
        // list.
        connect(new ArrayList<>());
        // Teams alternate by join order (0, 1, 0, 1), so players 1 and 3 share the winner's team
        // and get win true.
        for (int i = 0; i < 4; i++)
            assertTrue(texts.get(i).contains("{\"gameOver\":true,\"win\":" + (i % 2 == 1) + "}")
                    && texts.get(i).get(texts.get(i).size() - 1).contains("lobbies"));
    }
}
