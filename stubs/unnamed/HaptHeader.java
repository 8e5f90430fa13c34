// Stand-in for the haptic content SDK's HAPT header.
package unnamed;

import java.nio.ByteBuffer;

interface HaptHeader {
    void parse(ByteBuffer buffer, int size);

    int getMajorVersion();
}
