/*
 * Declares the user account contract: register profiles by login, bind session ids to profiles,
 * look either up (possibly null), remove sessions, and count registered and logged-in users.
 */
package base;

import connection.UserProfile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AccountService {
    boolean addUser(@NotNull String login, @NotNull UserProfile user);

    void addSessions(@NotNull String sessionId, @NotNull UserProfile user);

    boolean deleteSessions(@NotNull String session_id);

    @Nullable
    UserProfile getUser(String name);

    @Nullable
    UserProfile getSessions(String session_id);

    int getRegisteredCount();

    int getLoggedCount();
}
