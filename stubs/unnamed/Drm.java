// Stand-in for the ad video model's DRM part.
package unnamed;

final class Drm {
    boolean enabled;
    boolean failed;
    DrmAsset firstAsset;
    DrmAsset secondAsset;
    Resource firstResource;
    Resource secondResource;
}
