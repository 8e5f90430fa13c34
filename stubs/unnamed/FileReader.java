// Stand-in for the haptic content SDK's HAPT file reader.
package unnamed;

public interface FileReader {
}
