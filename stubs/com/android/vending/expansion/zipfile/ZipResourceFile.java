package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Replacement for the APK expansion zip reader, which no reachable registry serves: reads the
 * OBB's entries with java.util.zip.
 */
public class ZipResourceFile {
    public static final class ZipEntryRO {
        public final String mFileName;

        ZipEntryRO(String fileName) {
            mFileName = fileName;
        }
    }

    private final ZipFile zipFile;

    public ZipResourceFile(String zipFileName) throws IOException {
        zipFile = new ZipFile(zipFileName);
    }

    public ZipEntryRO[] getAllEntries() {
        List<ZipEntryRO> entries = new ArrayList<>();
        Enumeration<? extends ZipEntry> all = zipFile.entries();
        while (all.hasMoreElements()) {
            ZipEntry entry = all.nextElement();
            if (!entry.isDirectory()) {
                entries.add(new ZipEntryRO(entry.getName()));
            }
        }
        return entries.toArray(new ZipEntryRO[0]);
    }

    /**
     * Returns null when the zip has no such entry.
     */
    public InputStream getInputStream(String assetPath) throws IOException {
        ZipEntry entry = zipFile.getEntry(assetPath);
        return entry == null ? null : zipFile.getInputStream(entry);
    }
}
