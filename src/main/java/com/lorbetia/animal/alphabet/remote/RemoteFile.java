package com.lorbetia.animal.alphabet.remote;

/**
 * One entry of the server's file list: the file folder/filename and the CRC-32 of its bytes.
 */
public class RemoteFile {
    public String folder;
    public String filename;
    /**
     * CRC-32 as a long, in the range CRC32.getValue returns: 0 to 2^32-1.
     */
    public long checksum;
}
