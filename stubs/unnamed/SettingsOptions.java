// Stand-in for the AdColony-like SDK's options: the connection a video may play on ("" for any).
package unnamed;

final class SettingsOptions {
    String viewFilter = "";
}
