/*
 * SdkFactory reads the major version from a HAPT file's header to choose a reader. Major 1 gives
 * FileReaderV1, majors 2 and 3 give FileReaderV2 carrying that version, and any other file gives
 * null. Files are built in a temporary folder, and a bare name is resolved through the
 * FileProvider given.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The HAPT file's major version picks its reader. */
@RunWith(RobolectricTestRunner.class)
public class SdkFactoryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A 32-byte file: the header size at 16, the header chunk (major version first) at 20. */
    private String hapt(int headerSize, int major) throws IOException {
        // Little-endian with every other byte zero, so only the header size and the major version
        // vary.
        ByteBuffer bytes = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
        bytes.putInt(16, headerSize).putInt(20, major);
        File file = folder.newFile();
        Files.write(file.toPath(), bytes.array());
        return file.getPath();
    }

    @Test
    public void detectsTheVersionAndCreatesItsReader() throws IOException {
        String empty = folder.newFile().getPath();
        // An empty file yields -1, while a null path yields 0.
        assertEquals(-1, SdkFactory.detectFileVersion(empty, null));
        assertNull(SdkFactory.createFileReader(empty, null));
        assertTrue(SdkFactory.createFileReader(hapt(4, 1), null) instanceof FileReaderV1);
        assertEquals(2, ((FileReaderV2) SdkFactory.createFileReader(hapt(4, 2), null)).version);
        String name = new File(hapt(4, 3)).getName();
        // The provider turns a bare file name into a path under the temporary folder, and the V3
        // reader keeps that same provider.
        FileProvider provider = path -> new File(folder.getRoot(), path);
        FileReaderV2 v3 = (FileReaderV2) SdkFactory.createFileReader(name, provider);
        assertEquals(3, v3.version);
        assertSame(provider, v3.provider);
        assertNull(SdkFactory.createFileReader(hapt(4, 4), null));
        assertEquals(0, SdkFactory.detectFileVersion(null, null));
        // A header size that is negative or runs past the file's end is refused.
        assertEquals(0, SdkFactory.detectFileVersion(hapt(-1, 1), null));
        // A header size of 4 is accepted and 5 is refused. Integer.MAX_VALUE is refused too, even
        // though adding it to an offset overflows an int.
        assertEquals(0, SdkFactory.detectFileVersion(hapt(5, 1), null));
        assertEquals(0, SdkFactory.detectFileVersion(hapt(Integer.MAX_VALUE, 1), null));
    }
}
