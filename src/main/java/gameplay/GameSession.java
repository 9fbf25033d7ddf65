package gameplay;

import java.util.HashMap;
import java.util.Map;

import websockets.GameSocket;
import websockets.WebSocketServiceImpl;

/**
 * A lobby whose users join its teams in turn; once every team is full its game starts.
 */
public class GameSession {
    private final String name;
    private final int countTeams;
    private final int countMembers;
    private final Map<GameSocket, GamePlayer> players = new HashMap<>();
    private boolean running;

    public GameSession(String name, int countTeams, int countMembers) {
        this.name = name;
        this.countTeams = countTeams;
        this.countMembers = countMembers;
    }

    public String getName() {
        return name;
    }

    public synchronized int getCountUsers() {
        return players.size();
    }

    public synchronized void addUser(GameSocket user) {
        // The team comes from the count before insertion, so with two teams the 1st and 3rd users
        // get team 0 and the 2nd and 4th get team 1.
        players.put(user, new GamePlayer(user, players.size() % countTeams));
        // A full lobby starts its game and leaves the open list; with 2 teams of 2 this happens at
        // the fourth user.
        if (players.size() == countTeams * countMembers) {
            running = true;
            WebSocketServiceImpl.getInstance().removeLobby(this);
        }
    }

    /**
     * Ends the running game, won by the sender's team; false when no game runs.
     */
    public synchronized boolean win(GameSocket sender) {
        if (!running)
            return false;
        // Cleared before notifying, so a repeated win returns false.
        running = false;
        int team = players.get(sender).getTeam();
        for (GamePlayer player : players.values())
            WebSocketServiceImpl.getInstance().notifyGameOver(player, player.getTeam() == team);
        return true;
    }
}
