package unnamed;

/**
 * Holds the cached state of one video. isReady() checks it part by part and stops at the
 * first part that fails.
 */
public final class VideoAvailability {
    public String videoId;
    int maxAgeSeconds;
    long lastFetchMillis;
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
     * Returns true only when every enabled part passes its checks and the entry is not stale. Each
     * block returns false as soon as one of its file or resource checks fails, so later checks are
     * not run.
     */
    final boolean isReady()
    {
        // Evaluate guarded streams: all required files and resources must be present
        Streams streams = this.streams;
        // The three files are checked before any resource. A missing file therefore skips every
        // isReady() call.
        boolean guardedValid = Globals.instance.files.exists(streams.firstFile);
        if (guardedValid) guardedValid = Globals.instance.files.exists(streams.secondFile);
        if (guardedValid) guardedValid = Globals.instance.files.exists(streams.thirdFile);
        if (guardedValid) guardedValid = streams.firstResource.isReady();
        if (guardedValid) guardedValid = streams.secondResource.isReady();
        if (guardedValid) guardedValid = streams.thirdResource.isReady();
        if (guardedValid) guardedValid = streams.fourthResource.isReady();
        if (guardedValid) guardedValid = streams.fifthResource.isReady();
        if (guardedValid) guardedValid = streams.sixthResource.isReady();
        if (!guardedValid) return false;

        // Subtitles: when enabled, both tracks must be complete
        if (subtitles.enabled) {
            boolean subsValid = true;
            PrimaryTrack st = subtitles.primaryTrack;
            if (subsValid) subsValid = Globals.instance.files.exists(st.file);
            if (subsValid) subsValid = st.resource.isReady();
            // The track info is checked only after the primary track's own file and resource pass.
            if (subsValid) {
                TrackInfo gd = st.info;
                boolean g = true;
                if (g) g = Globals.instance.files.exists(gd.file);
                if (g) g = gd.firstResource.isReady();
                if (g) g = gd.secondResource.isReady();
                subsValid = g;
            }
            // The secondary track matters only if the whole primary chain passed. Both tracks must
            // pass.
            if (subsValid) {
                SecondaryTrack st2 = subtitles.secondaryTrack;
                boolean g2 = true;
                if (g2) g2 = Globals.instance.files.exists(st2.file);
                if (g2) g2 = st2.resource.isReady();
                if (g2) {
                    TrackDetails gd2 = st2.details;
                    boolean g3 = true;
                    if (g3) g3 = Globals.instance.files.exists(gd2.file);
                    if (g3) g3 = gd2.firstResource.isReady();
                    if (g3) g3 = gd2.secondResource.isReady();
                    g2 = g3;
                }
                subsValid = g2;
            }
            if (!subsValid) return false;
        }

        // DRM: when enabled, its files and resources must be present and it must not have failed
        if (drm.enabled) {
            boolean drmValid = false;
            if (drm.enabled) {
                // The second asset file is checked before the first. A failed DRM counts as not
                // ready even when every file and resource is present.
                boolean g = Globals.instance.files.exists(drm.secondAsset.file);
                if (g) g = Globals.instance.files.exists(drm.firstAsset.file);
                if (g) g = drm.firstResource.isReady();
                if (g) g = drm.secondResource.isReady();
                if (g) g = !drm.failed;
                drmValid = g;
            }
            if (!drmValid) return false;
        }

        // Captions: an enabled fallback must be ready; an incomplete track is accepted only if the fallback is ready
        if (captions.enabled) {
            boolean capValid;
            // An enabled fallback that is not ready rejects captions outright, whatever the
            // track's state.
            if (captions.fallback.enabled && !captions.fallback.isReady()) {
                capValid = false;
            } else if (captions.enabled) {
                CaptionTrack ct = captions.track;
                boolean g = true;
                // A disabled track leaves g true, so captions pass.
                if (ct.enabled) {
                    if (g) g = Globals.instance.files.exists(ct.file);
                    if (g) g = ct.thirdResource.isReady();
                    if (g) g = ct.fourthResource.isReady();
                    if (g) g = ct.secondResource.isReady();
                    if (g) g = ct.firstResource.isReady();
                }
                // An enabled track that fails still passes when the fallback is ready.
                capValid = g || captions.fallback.isReady();
            } else {
                capValid = true;
            }
            if (!capValid) return false;
        }

        // File info validity
        FileInfo info = this.info;
        if (info.valid) {
            boolean infoValid = true;
            if (infoValid) infoValid = Globals.instance.files.exists(info.name);
            if (infoValid) infoValid = info.videoStream.isReady();
            if (infoValid) infoValid = info.audioStream.isReady();
            if (infoValid) {
                boolean encValid = false;
                // The encryption file is required only when encryption is enabled.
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
                // The resolved name, not the stored name, is compared with the literal marker.
                String name = info.getName();
                infoValid = !name.equals("(file not found)");
            }
            if (infoValid) {
                // online, wifi, cell, offline filters; the logger's result decides readiness
                if (Globals.instance.settings.options.viewFilter.equals("online") && !Connectivity.isOnline()) {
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

    final boolean isStale()
    {
        // stale if forced or (now - lastFetchMillis) > maxAgeSeconds * 1000
        return forceStale || System.currentTimeMillis() - lastFetchMillis > maxAgeSeconds * 1000;
    }
}
