// Stand-in for the AdColony-like SDK's session settings: the longest pause a session survives, in
// seconds.
package unnamed;

final class SessionSettings {
    double maxSessionLength = 300;
}
