/*
 * Builds file paths with the platform separator and extracts a zip archive into a directory. unzip
 * walks the entries in order and creates directories. It checks each entry's canonical path
 * against the target through resolveEntry. Before writing a file, it reads that entry's bytes from
 * the shared stream.
 */
package com.brivonex.commons.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;

public final class FileUtil {

    /**
     * Appends each path after base with the separator, so joinPath("a", "b", "c") gives a/b/c on
     * Unix; with no paths, base is returned unchanged.
     */
    public static final String joinPath(final String base, final String... paths) {
        String joinedPath = base;
        if (CollUtil.isNotEmpty(paths)) {
            for (String path : paths) {
                joinedPath = joinedPath + File.separator + path;
            }
            return joinedPath;
        } else {
            return joinedPath;
        }
    }

    public static final void unzip(final File zipFile, final String targetPath) throws IOException {
        ZipInputStream zis = null;
        try {
            // One stream serves all entries, so getResourceData must read the current entry before
            // getNextEntry moves on to the next.
            zis = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    File dir = resolveEntry(targetPath, entry);
                    FileUtils.forceMkdir(dir);
                } else {
                    File file = resolveEntry(targetPath, entry);
                    FileUtils.touch(file);
                    byte[] content = getResourceData(zis);
                    FileUtils.writeByteArrayToFile(file, content);
                }
            }
        } finally {
            if (zis != null) {
                zis.close();
            }
        }

    }

    private static File resolveEntry(final String targetPath, final ZipEntry entry) throws IOException {
        File file = new File(targetPath, entry.getName());
        // Canonical paths resolve . and .. segments, so with target /out the entry ../x becomes
        // /x; that throws IOException and stops the whole extraction.
        String basePath = new File(targetPath, "").getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The trailing separator keeps a sibling such as /out2/f from counting as inside /out.
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(basePrefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + entry.getName());
        }
        return file;
    }

    private static byte[] getResourceData(final ZipInputStream zis) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Reads in 1024-byte chunks until available() reports 0, which ZipInputStream does once
        // the current entry is exhausted.
        while (zis.available() > 0) {
            int size = zis.read(buffer);
            if (size > 0) {
                data.write(buffer, 0, size);
            }
        }
        return data.toByteArray();
    }
}
