package connection;

/**
 * A registered user, as kept by the account service.
 */
public class UserProfile {
}
