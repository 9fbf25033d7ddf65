package gameplay;

import websockets.GameSocket;

/**
 * A user's place in one game: its socket and its team number.
 */
public class GamePlayer {
    private final GameSocket socket;
    /**
     * Fixed for the player's lifetime; GameSession sets it from join order.
     */
    private final int team;

    public GamePlayer(GameSocket socket, int team) {
        this.socket = socket;
        this.team = team;
    }

    public GameSocket getSocket() {
        return socket;
    }

    public int getTeam() {
        return team;
    }
}
