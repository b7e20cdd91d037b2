/*
 * Tests joinPath and unzip against zip archives built on the fly in a JUnit temporary folder that
 * is removed after each test. The unzip cases cover directory entries, nested files,
 * multi-kilobyte content and an entry whose name climbs out of the target.
 */
package com.brivonex.commons.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void joinPath() {
        // A single part comes back unchanged; more parts are joined with the platform separator.
        assertEquals("base", FileUtil.joinPath("base"));
        assertEquals("base" + File.separator + "a" + File.separator + "b.txt", FileUtil.joinPath("base", "a", "b.txt"));
    }

    @Test
    public void unzipWritesEveryEntry() throws IOException {
        byte[] large = new byte[5000];
        for (int i = 0; i < large.length; i++) {
            // Multiplying by 31 makes the bytes vary along the array, so a copy that drops or
            // shifts bytes no longer matches.
            large[i] = (byte)(i * 31);
        }
        File zip = zip(new String[] {"dir/", "dir/nested.txt", "large.bin"}, new byte[][] {null,
            "hello".getBytes("UTF-8"), large});
        File out = tmp.newFolder("out");
        FileUtil.unzip(zip, out.getPath());
        assertTrue(new File(out, "dir").isDirectory());
        assertArrayEquals("hello".getBytes("UTF-8"), Files.readAllBytes(new File(out, "dir/nested.txt").toPath()));
        assertArrayEquals(large, Files.readAllBytes(new File(out, "large.bin").toPath()));
    }

    @Test
    public void unzipStopsAtEntryOutsideTarget() throws IOException {
        File zip = zip(new String[] {"first.txt", "../escape.txt"}, new byte[][] {{1}, {2}});
        File out = tmp.newFolder("out");
        try {
            FileUtil.unzip(zip, out.getPath());
            fail("expected IOException");
        } catch (IOException e) {
            assertTrue(e.getMessage().contains("../escape.txt"));
        }
        // The error must come before anything is written outside the output folder, while entries
        // earlier in the archive are kept.
        assertFalse(new File(tmp.getRoot(), "escape.txt").exists());
        assertTrue(new File(out, "first.txt").isFile());
    }

    private File zip(final String[] names, final byte[][] contents) throws IOException {
        File zip = tmp.newFile();
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
        try {
            for (int i = 0; i < names.length; i++) {
                zos.putNextEntry(new ZipEntry(names[i]));
                // A null content, used for the directory entry, writes an entry with no data.
                if (contents[i] != null) {
                    zos.write(contents[i]);
                }
                zos.closeEntry();
            }
        } finally {
            zos.close();
        }
        return zip;
    }
}
