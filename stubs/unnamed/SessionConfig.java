// Stand-in for the AdColony-like SDK's session configuration.
package unnamed;

final class SessionConfig {
    SessionSettings settings = new SessionSettings();
}
