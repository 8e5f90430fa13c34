// Stand-in for the haptic content SDK's reader of version 2 and 3 HAPT files: keeps its file and
// version.
package unnamed;

final class FileReaderV2 implements FileReader {
    final String path;
    final FileProvider provider;
    final int version;

    FileReaderV2(String path, FileProvider provider, int version) {
        this.path = path;
        this.provider = provider;
        this.version = version;
    }
}
