// Stand-in for the AdColony-like SDK's settings.
package unnamed;

final class GlobalSettings {
    SettingsOptions options = new SettingsOptions();
}
