package com.lorbetia.animal.alphabet.remote;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.CRC32;

public class FileUtils {
    /**
     * CRC-32 of the file's bytes, or -1 when the file can't be read.
     */
    public static long getCRCChecksum(File file) {
        try {
            CRC32 crc = new CRC32();
            crc.update(Files.readAllBytes(file.toPath()));
            return crc.getValue();
        } catch (IOException e) {
            // CRC32 values run from 0 to 2^32-1, so -1 never equals a listed checksum.
            return -1;
        }
    }
}
