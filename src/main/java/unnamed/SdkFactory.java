/*
 * Static helpers for haptic content. They create and initialise the SDK instance, find the major
 * version of a HAPT file and pick the matching reader, and route view alpha reads and writes
 * through ViewAdapterFactory when it is enabled. detectFileVersion opens the file and hands the
 * channel to readMajorVersion. That method reads the header size, then the whole header, and
 * parses it with HaptHeaderReader. createFileReader then maps the version to a reader class.
 * Failures are logged or printed and become a 0 version or a null result instead of being thrown.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

public class SdkFactory {
    /**
     * Reads the alpha from the adapter when ViewAdapterFactory.enabled is set, and from the view
     * itself otherwise.
     */
    public static float getAlpha(View view) {
        return ViewAdapterFactory.enabled ? ViewAdapterFactory.adapterFor(view).getAlpha() : view.getAlpha();
    }

    public static int readMajorVersion(FileChannel fileChannel) {
        // 0 is returned on a short read, an out-of-range size or an IOException, and
        // createFileReader treats that as unsupported.
        int version = 0;
        try {
            // the header size is stored at offset 16; the whole header spans that size plus 28 bytes
            ByteBuffer sizeBuffer = ByteBuffer.allocate(4);
            sizeBuffer.order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer)sizeBuffer).position(0);
            if (fileChannel.read(sizeBuffer, 16L) != 4) return version;
            ((Buffer)sizeBuffer).flip();
            int headerSize = sizeBuffer.getInt();
            // Rejects a negative size or one whose header would run past the end of the file. The
            // long arithmetic stops headerSize + 28 from overflowing int before the check.
            // Example: headerSize 100 with a 120-byte file needs 128 bytes, so 0 is returned.
            if (headerSize < 0 || (long)headerSize + 28L > fileChannel.size()) return version;
            int totalSize = headerSize + 28;
            ByteBuffer headerBuffer = ByteBuffer.allocate(totalSize);
            headerBuffer.order(ByteOrder.LITTLE_ENDIAN);
            if (fileChannel.read(headerBuffer, 0L) != totalSize) return version;
            ((Buffer)headerBuffer).position(4);
            headerBuffer.getInt();
            ((Buffer)headerBuffer).position(20);
            HaptHeader header = new HaptHeaderReader();
            header.parse(headerBuffer, headerSize);
            version = header.getMajorVersion();
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
        }
        return version;
    }

    public static HapticSdk createHapticSdk(int type, Context context) {
        // Returns null when haptics are unsupported, when the context is null, or when init
        // returns a nonzero error code.
        HapticSdk hapticSdk = null;
        if (!HapticSupport.isSupported()) return hapticSdk;
        if (context == null) {
            Log.e("HapticContentSDKFactory", "Failed to create a Haptic Content SDK instance. invalid context: null");
            return hapticSdk;
        }
        hapticSdk = new HapticSdkImpl(context);
        int error = hapticSdk.init();
        if (error != 0) {
            Log.e("HapticContentSDKFactory", "Failed to create Haptic Content SDK instance. error=" + error);
            return null;
        }
        Log.i("HapticContentSDKFactory", "Haptic Content SDK instance was created successfully");
        return hapticSdk;
    }

    public static FileReader createFileReader(String path, FileProvider fileProvider) {
        FileReader fileReader = null;
        try {
            // Versions 1, 2 and 3 get readers, and 2 and 3 share FileReaderV2 with the version
            // passed in. -1, for an empty file, drops out of the switch to the not-enough-bytes
            // log. 0 and any other value reach default and are logged as unsupported.
            switch (SdkFactory.detectFileVersion(path, fileProvider)) {
                default: {
                    Log.e("FileReaderFactory", "Unsupported HAPT file version");
                    return fileReader;
                }
                case 1: {
                    fileReader = new FileReaderV1(path, fileProvider);
                    return fileReader;
                }
                case 2: {
                    fileReader = new FileReaderV2(path, fileProvider, 2);
                    return fileReader;
                }
                case 3: {
                    fileReader = new FileReaderV2(path, fileProvider, 3);
                    return fileReader;
                }
                case -1: 
            }
            Log.i("FileReaderFactory", "Can't retrieve Major version! Not enough bytes available yet.");
            return fileReader;
        }
        catch (Error error) {
            error.printStackTrace();
        }
        return fileReader;
    }

    public static int detectFileVersion(String path, FileProvider fileProvider) {
        int version = 0;
        try {
            File file;
            // When a provider is given, it resolves the path. Without one, a null path returns 0
            // at once.
            if (fileProvider != null) {
                file = fileProvider.getFile(path);
            } else {
                if (path == null) return version;
                file = new File(path);
            }
            // File.length also returns 0 for a file that does not exist, so a missing file reports
            // -1 as well.
            if (file.length() == 0L) {
                // nothing written yet, so the version can't be read
                version = -1;
            } else {
                FileChannel fileChannel = new RandomAccessFile(file, "r").getChannel();
                if (fileChannel != null) {
                    version = SdkFactory.readMajorVersion(fileChannel);
                    fileChannel.close();
                }
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return version;
    }

    public static void setAlpha(View view, float f) {
        // Mirrors getAlpha: the adapter takes the value when the factory is enabled, and the view
        // takes it otherwise.
        if (ViewAdapterFactory.enabled) {
            ViewAdapterFactory.adapterFor(view).setAlpha(f);
            return;
        }
        view.setAlpha(f);
    }
}
