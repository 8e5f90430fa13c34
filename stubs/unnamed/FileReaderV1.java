// Stand-in for the haptic content SDK's reader of version 1 HAPT files: keeps its file.
package unnamed;

final class FileReaderV1 implements FileReader {
    final String path;
    final FileProvider provider;

    FileReaderV1(String path, FileProvider provider) {
        this.path = path;
        this.provider = provider;
    }
}
