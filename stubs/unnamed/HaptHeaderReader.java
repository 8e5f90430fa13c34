// Stand-in for the haptic content SDK's header parser: the header chunk opens with the major
// version (int).
package unnamed;

import java.nio.ByteBuffer;

final class HaptHeaderReader implements HaptHeader {
    private int majorVersion;

    @Override
    public void parse(ByteBuffer buffer, int size) {
        majorVersion = buffer.getInt();
    }

    @Override
    public int getMajorVersion() {
        return majorVersion;
    }
}
