package com.lorbetia.animal.alphabet.remote;

import com.badlogic.gdx.utils.Array;

import ua.com.integer.dde.util.JsonWorker;

/**
 * The files a remote folder holds, as its filelist.json lists them.
 */
public class FileList {
    public Array<RemoteFile> files = new Array<RemoteFile>();

    /**
     * Builds the list from the text of filelist.json through the shared JsonWorker parser.
     */
    public static FileList fromJson(String json) {
        return JsonWorker.JSON.fromJson(FileList.class, json);
    }
}
