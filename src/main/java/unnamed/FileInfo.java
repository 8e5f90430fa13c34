package unnamed;

public final class FileInfo {
    boolean valid;
    public int width;
    public int height;
    Stream videoStream;
    Stream audioStream;
    Stream subtitleStream;

    FileInfo() {}

    // Resolves the file through the file store
    final String getName() {
        // Resolves the stored name through the file store. VideoAvailability.isReady compares the
        // result with "(file not found)".
        return Globals.instance.files.resolve(name);
    }

    String name;
    String path;
    double duration;
    Encryption encryption;
}
