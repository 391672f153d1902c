/*
 * Checks that CryptoUtils.decryptToMp4 keeps the source segment when its output cannot be created.
 * A folder named seg0.mp4 takes the output path, so writing there fails, and the 32-byte .ts file
 * must still exist afterwards.
 */
package app.util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void segmentIsKeptWhenItCannotBeDecrypted() throws Exception {
        File ts = dir.newFile("seg0.ts");
        Files.write(ts.toPath(), new byte[32]);
        // the .mp4 it would be decrypted into can't be written
        assertTrue(dir.newFolder("seg0.mp4").isDirectory());

        CryptoUtils.decryptToMp4("0123456789abcdef", ts);

        assertTrue(ts.exists());
    }
}
