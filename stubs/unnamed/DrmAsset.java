// Stand-in for the ad video model's DRM asset.
package unnamed;

final class DrmAsset {
    String file;
}
