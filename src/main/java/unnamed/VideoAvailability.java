/*
 * Decides whether a cached video can be shown by running checks in a fixed order: stream files and
 * resources, optional subtitle tracks, DRM, captions, file info with a connectivity filter, and
 * finally age. isReady reads only the streams, subtitles, drm, captions and info fields plus the
 * three staleness fields. It reaches shared state through Globals.instance (file store and
 * settings) and Connectivity, and writes Globals.errorCode when a view filter blocks playback.
 */
package unnamed;

/**
 * Holds the cached state of one video. isReady() checks it part by part and stops at the
 * first part that fails.
 */
public final class VideoAvailability {
    public String videoId;
    /**
     * Freshness window in seconds; isStale multiplies it by 1000 to compare it with elapsed
     * milliseconds.
     */
    int maxAgeSeconds;
    /**
     * Wall-clock milliseconds, compared against System.currentTimeMillis() in isStale.
     */
    long lastFetchMillis;
    /**
     * When true, isStale reports stale whatever the age, so isReady returns false.
     */
    public boolean forceStale;
    public boolean hidden;
    boolean pinned;
    Metadata metadata;
    Playback playback;
    Streams streams;
    Subtitles subtitles;
    Thumbnails thumbnails;
    Captions captions;
    public FileInfo info;
    public Drm drm;
    CacheEntry cacheEntry;

    VideoAvailability() {}

    /**
     * Each section keeps its own flag, so later checks in that section run only while earlier ones
     * pass. A failed section returns false at once, and the sections after it, including isStale,
     * are never evaluated. A subtitles, DRM, captions or info section whose enabled or valid flag
     * is false is skipped and counts as passed.
     */
    final boolean isReady()
    {
        // Evaluate guarded streams: all required files and resources must be present
        // The three files are checked before any resource. A missing file therefore skips every
        // isReady() call.
        boolean guardedValid = Globals.instance.files.exists(streams.firstFile);
        if (guardedValid) guardedValid = Globals.instance.files.exists(streams.secondFile);
        if (guardedValid) guardedValid = Globals.instance.files.exists(streams.thirdFile);
        // The resources are queried only after all three files exist. They are checked in order
        // from first to sixth and stop at the first one that is not ready.
        if (guardedValid) guardedValid = streams.firstResource.isReady();
        if (guardedValid) guardedValid = streams.secondResource.isReady();
        if (guardedValid) guardedValid = streams.thirdResource.isReady();
        if (guardedValid) guardedValid = streams.fourthResource.isReady();
        if (guardedValid) guardedValid = streams.fifthResource.isReady();
        if (guardedValid) guardedValid = streams.sixthResource.isReady();
        if (!guardedValid) return false;

        // Subtitles: when enabled, both tracks must be complete
        if (subtitles.enabled) {
            // The primary track, including its TrackInfo, is checked in full before the secondary
            // track is touched. A failure in either track leaves subsValid false.
            boolean subsValid = true;
            PrimaryTrack primary = subtitles.primaryTrack;
            if (subsValid) subsValid = Globals.instance.files.exists(primary.file);
            if (subsValid) subsValid = primary.resource.isReady();
            if (subsValid) {
                TrackInfo trackInfo = primary.info;
                boolean trackInfoValid = true;
                if (trackInfoValid) trackInfoValid = Globals.instance.files.exists(trackInfo.file);
                if (trackInfoValid) trackInfoValid = trackInfo.firstResource.isReady();
                if (trackInfoValid) trackInfoValid = trackInfo.secondResource.isReady();
                // Once the primary track's file and resource pass, its TrackInfo result (a file,
                // then two resources) becomes the primary outcome.
                subsValid = trackInfoValid;
            }
            if (subsValid) {
                SecondaryTrack secondary = subtitles.secondaryTrack;
                boolean secondaryValid = true;
                if (secondaryValid) secondaryValid = Globals.instance.files.exists(secondary.file);
                if (secondaryValid) secondaryValid = secondary.resource.isReady();
                if (secondaryValid) {
                    TrackDetails details = secondary.details;
                    boolean detailsValid = true;
                    if (detailsValid) detailsValid = Globals.instance.files.exists(details.file);
                    if (detailsValid) detailsValid = details.firstResource.isReady();
                    if (detailsValid) detailsValid = details.secondResource.isReady();
                    secondaryValid = detailsValid;
                }
                subsValid = secondaryValid;
            }
            if (!subsValid) return false;
        }

        // DRM: when enabled, its files and resources must be present and it must not have failed
        if (drm.enabled) {
            boolean drmValid = false;
            if (drm.enabled) {
                // The second asset's file is checked before the first asset's. A DRM marked as
                // failed is rejected only after both files and both resources have passed.
                boolean assetsReady = Globals.instance.files.exists(drm.secondAsset.file);
                if (assetsReady) assetsReady = Globals.instance.files.exists(drm.firstAsset.file);
                if (assetsReady) assetsReady = drm.firstResource.isReady();
                if (assetsReady) assetsReady = drm.secondResource.isReady();
                if (assetsReady) assetsReady = !drm.failed;
                drmValid = assetsReady;
            }
            if (!drmValid) return false;
        }

        // Captions: an enabled fallback must be ready; an incomplete track is accepted only if the fallback is ready
        if (captions.enabled) {
            boolean capValid;
            // Example: a fallback that is enabled but not ready gives false immediately, even when
            // the track itself is complete.
            if (captions.fallback.enabled && !captions.fallback.isReady()) {
                capValid = false;
            } else if (captions.enabled) {
                CaptionTrack track = captions.track;
                boolean trackValid = true;
                // A disabled track leaves trackValid true, so captions pass.
                if (track.enabled) {
                    if (trackValid) trackValid = Globals.instance.files.exists(track.file);
                    if (trackValid) trackValid = track.thirdResource.isReady();
                    if (trackValid) trackValid = track.fourthResource.isReady();
                    if (trackValid) trackValid = track.secondResource.isReady();
                    if (trackValid) trackValid = track.firstResource.isReady();
                }
                // Example: an enabled track with a missing file gives trackValid false, so the
                // result falls to captions.fallback.isReady(). That call runs here even when the
                // fallback is disabled.
                capValid = trackValid || captions.fallback.isReady();
            } else {
                capValid = true;
            }
            if (!capValid) return false;
        }

        // File info validity
        if (info.valid) {
            boolean infoValid = true;
            // Existence is checked on the raw name field, while the later not-found test uses
            // getName, which resolves the name through the file store.
            if (infoValid) infoValid = Globals.instance.files.exists(info.name);
            if (infoValid) infoValid = info.videoStream.isReady();
            if (infoValid) infoValid = info.audioStream.isReady();
            if (infoValid) {
                boolean encValid = false;
                // Encryption requires its file only when enabled; otherwise this step passes.
                if (info.encryption.enabled) {
                    encValid = Globals.instance.files.exists(info.encryption.file);
                } else {
                    encValid = true;
                }
                infoValid = encValid;
            }
            if (infoValid) infoValid = info.subtitleStream.isReady();

            // extra file-not-found detection
            if (infoValid) {
                String name = info.getName();
                infoValid = !name.equals("(file not found)");
            }
            if (infoValid) {
                // online, wifi, cell, offline filters; the logger's result decides readiness
                if (Globals.instance.settings.options.viewFilter.equals("online") && !Connectivity.isOnline()) {
                    // This method sets errorCode before logging and never clears it on later
                    // successful calls.
                    Globals.errorCode = 9;
                    infoValid = Logger.instance.log("Video not ready due to VIEW_FILTER_ONLINE");
                } else if (Globals.instance.settings.options.viewFilter.equals("wifi") && !Connectivity.isWifi()) {
                    Globals.errorCode = 9;
                    infoValid = Logger.instance.log("Video not ready due to VIEW_FILTER_WIFI");
                } else if (Globals.instance.settings.options.viewFilter.equals("cell") && !Connectivity.isCellular()) {
                    Globals.errorCode = 9;
                    infoValid = Logger.instance.log("Video not ready due to VIEW_FILTER_CELL");
                } else if (Globals.instance.settings.options.viewFilter.equals("offline") && Connectivity.isOnline()) {
                    Globals.errorCode = 9;
                    infoValid = Logger.instance.log("Video not ready due to VIEW_FILTER_OFFLINE");
                }
            }
            if (!infoValid) return false;
        }

        // Not stale
        if (isStale()) return false;
        return true;
    }

    /**
     * Example: maxAgeSeconds of 60 gives a 60000 ms window. A fetch 60001 ms ago is stale, but one
     * exactly 60000 ms ago is not, because the comparison is strict.
     */
    final boolean isStale()
    {
        // stale if forced or (now - lastFetchMillis) > maxAgeSeconds * 1000
        return forceStale || System.currentTimeMillis() - lastFetchMillis > maxAgeSeconds * 1000;
    }
}
