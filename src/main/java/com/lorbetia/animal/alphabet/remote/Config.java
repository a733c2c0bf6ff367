/*
 * Plain settings for a SynchronizedStore: local folder, remote base URL and logging flag.
 */
package com.lorbetia.animal.alphabet.remote;

public class Config {
    public String localFolder;
    public String remoteURL;
    public boolean logEnabled;

    public Config() {

    }

    public Config(String localFolder, String remoteURL) {
        this.localFolder = localFolder;
        this.remoteURL = remoteURL;
    }
}
