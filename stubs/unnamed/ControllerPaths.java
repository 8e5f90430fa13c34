// Stand-in for the AdColony-like SDK's paths: the controller's folder, ending in a separator.
package unnamed;

final class ControllerPaths {
    String directory;
}
