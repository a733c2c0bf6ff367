/*
 * Mirrors a remote folder into a local one. synchronize fetches filelist.json from the base URL,
 * then downloads files one at a time until every listed file exists locally with a matching CRC
 * checksum. Control passes through chained Gdx.net callbacks: updateFileList stores the list in
 * files and reports it, then update picks the first unsynchronized file. The callback from
 * downloadFile re-enters update until the percentage reaches 100, stop is set, or ten downloads
 * have failed. The files, stop and failCount fields are shared across these callbacks.
 */
package com.lorbetia.animal.alphabet.remote;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SynchronizedStore {

    public static final String FILELIST_NAME = "filelist.json";
    public static final String LOG_TAG = "synchronized-store";

    private String localFolder;
    private String remoteURL;

    private FileList files;

    private boolean stop;

    private int failCount;

    private OperationListener globalListener;

    private boolean log;

    /**
     * Delegates to the two-argument constructor, then applies logEnabled, which otherwise stays
     * false.
     */
    public SynchronizedStore(Config config) {
        this(config.localFolder, config.remoteURL);
        log = config.logEnabled;
    }

    public SynchronizedStore(String localFolder, String remoteURL) {
        log("enter to synchro store");

        // Paths are built by plain concatenation, so the folder always gets a trailing slash. With
        // "/data", an entry with folder "x" and filename "y" resolves to "/data/x/y".
        this.localFolder = localFolder + "/";

        // A base ending in "libs" becomes "libs/", while "libs/" is left as is.
        if (!remoteURL.endsWith("/")) {
            remoteURL = remoteURL + "/";
        }
        this.remoteURL = remoteURL;

        log("before new folder");

        File rAssets = new File(localFolder);

        log("after folder. Folder exists: " + rAssets.exists());

        if (!rAssets.exists()) {
            log("r-assets: " + rAssets.mkdirs());
        }

        log("init, local folder: " + localFolder + ", remote url: " + remoteURL);

        log("net initialized");
    }

    /**
     * True for an empty list. Stops at the first file that is missing, is a directory or fails its
     * checksum. Checks the given list, not the one held in files.
     */
    public boolean isSynchronized(FileList list) {
        for (RemoteFile file : list.files) {
            if (!isFileSynchronized(file)) {
                return false;
            }
        }

        return true;
    }

    public void synchronize(final OperationListener listener) {
        // Also kept as globalListener, which updateFileList uses to report the fetched list. stop
        // and failCount are reset so a previous run's state does not carry over.
        this.globalListener = listener;

        stop = false;

        failCount = 0;

        //receiving filelist from server
        updateFileList(new OperationListener() {
            @Override
            public void filelistObtained(FileList list) {

            }

            @Override
            public void progress(int progress) {

            }

            @Override
            public void finished(String message) {
                listener.progress(0);
                //if filelist for some reason contains only synchronized files - return immediately
                if (getSynchronizedPercent() >= 100) {
                    listener.finished("all downloaded");
                } else {
                    update(listener);
                }
            }

            @Override
            public void failed(String message) {
                listener.failed("can't get file list: " + message);
            }
        });
    }

    /**
     * Starts at most one download at a time: it picks the first unsynchronized file, requests it
     * and returns, and the download's callback calls update again. stop is checked only here, so
     * stopSynchronize takes effect at the next file while a running download still finishes.
     */
    private void update(final OperationListener listener) {
        if (stop) {
            listener.failed("cancelled");
            return;
        }

        for (RemoteFile file : files.files) {
            if (!isFileSynchronized(file)) {
                downloadFile(file, new OperationListener() {
                    @Override
                    public void filelistObtained(FileList list) {

                    }

                    @Override
                    public void progress(int progress) {

                    }

                    @Override
                    public void finished(String message) {
                        // Rechecks every file on disk. Integer division means 2 of 3 gives 66, so
                        // 100 is reached only when every file matches.
                        int progress = getSynchronizedPercent();
                        if (progress == 100) {
                            listener.finished("ok");
                        } else {
                            listener.progress(progress);
                            update(listener);
                        }
                    }

                    @Override
                    public void failed(String message) {
                        // failCount spans the whole run, not one file. The failed file stays
                        // unsynchronized, so update retries it first, and the tenth failure ends
                        // the run.
                        failCount++;

                        if (failCount >= 10) {
                            listener.failed("too much failes");
                        } else {
                            update(listener);
                        }
                    }
                });

                return;
            }
        }
    }

    private void updateFileList(final OperationListener listener) {
        Net.HttpRequest req = new Net.HttpRequest(Net.HttpMethods.GET);
        req.setUrl(remoteURL + FILELIST_NAME);

        Gdx.net.sendHttpRequest(req, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                try {
                    // files is replaced only when parsing succeeds; a parse error lands in the
                    // catch and is reported as a failure. The global listener hears of the list
                    // first, so Core saves it before any download.
                    files = FileList.fromJson(httpResponse.getResultAsString());
                    globalListener.filelistObtained(files);
                    listener.finished("ok");
                } catch (Exception e) {
                    listener.failed(e.getMessage());
                }
            }

            @Override
            public void failed(Throwable t) {
                listener.failed(t.getMessage());
            }

            @Override
            public void cancelled() {
                listener.failed("cancelled");
            }
        });
    }

    private boolean isFileSynchronized(RemoteFile file) {
        String path = localFolder + file.folder + "/" + file.filename;

        File handle = new File(path);

        // Synchronized means the file exists, is a regular file, and its CRC from FileUtils equals
        // the listed checksum. This reads the whole file each time.
        return handle.exists() && !handle.isDirectory() && file.checksum == FileUtils.getCRCChecksum(handle);
    }

    public int getSynchronizedPercent() {
        if (files != null) {
            int synchronizedFileCount = 0;

            int end = files.files.size;
            for (int i = 0; i < end; i++) {
                RemoteFile file = files.files.get(i);
                if (isFileSynchronized(file)) {
                    synchronizedFileCount++;
                }
            }

            // An empty list counts as 100, which avoids dividing by zero; 3 of 4 gives 75. -1
            // means no list has been fetched yet.
            return end == 0 ? 100 : synchronizedFileCount * 100 / end;
        }

        return -1;
    }

    private void downloadFile(final RemoteFile remoteFile, final OperationListener listener) {
        Net.HttpRequest req = new Net.HttpRequest(Net.HttpMethods.GET);
        String url = remoteURL + remoteFile.folder + "/" + remoteFile.filename;

        req.setUrl(url);

        Gdx.net.sendHttpRequest(req, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                File folder = new File(localFolder + remoteFile.folder);
                File file = new File(localFolder + remoteFile.folder + "/" + remoteFile.filename);
                FileOutputStream outputStream = null;
                try {
                    // Checked inside the try because canonical resolution can throw. An entry such
                    // as folder "../other" that points outside the local folder fails with
                    // "invalid path" before anything is written, and it counts toward failCount.
                    if (!isInsideLocalFolder(folder) || !isInsideLocalFolder(file)) {
                        listener.failed("invalid path: " + remoteFile.folder + "/" + remoteFile.filename);
                        return;
                    }

                    folder.mkdirs();

                    outputStream = new FileOutputStream(file);
                    log("get bytes for " + remoteFile.filename);
                    // The whole body is held in memory, then written. Nulling the stream after
                    // close keeps finally from closing it twice.
                    byte[] result = httpResponse.getResult();
                    log("bytes for " + remoteFile.filename + " received");
                    outputStream.write(result);
                    outputStream.close();
                    outputStream = null;
                    // Rechecked after writing. A mismatch is reported as a failure, so update
                    // downloads the file again, up to the failure limit.
                    if (isFileSynchronized(remoteFile)) {
                        listener.finished("ok");
                    } else {
                        listener.failed("checksum mismatch: " + remoteFile.folder + "/" + remoteFile.filename);
                    }
                } catch (Exception e) {
                    listener.failed(e.getMessage());
                } finally {
                    try {
                        if (outputStream != null) outputStream.close();
                    } catch (IOException e) {
                    }
                }
            }

            @Override
            public void failed(Throwable t) {
                listener.failed(t.getMessage());
            }

            @Override
            public void cancelled() {
                listener.failed("cancelled");
            }
        });
    }

    public static void main(String[] args) {
        String REMOTE_SERVER = "http://files.example/app/";
        String REMOTE_LIBS_URL = REMOTE_SERVER + "libs/";

        // Created first so that Gdx.net exists before the store sends requests.
        new HeadlessApplication(new ApplicationAdapter() {});
        SynchronizedStore store = new SynchronizedStore("/home/developer/some_test/data", REMOTE_LIBS_URL);
        store.synchronize(new OperationListener() {
            @Override
            public void filelistObtained(FileList list) {
                System.out.println("File list obtained");
            }

            @Override
            public void progress(int progress) {
                System.out.println("synchronizing... " + progress);
            }

            @Override
            public void finished(String message) {
                System.out.println("Finished!");
            }

            @Override
            public void failed(String message) {
                System.out.println("Failed!");
            }
        });
    }

    private void log(String message) {
    }

    private boolean isInsideLocalFolder(File target) throws IOException {
        // Canonical paths resolve ".." and symbolic links. Appending the separator keeps a sibling
        // such as "data-old" from passing as inside "data".
        String base = new File(localFolder).getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    public void setLog(boolean log) {
        this.log = log;
    }

    public boolean isLog() {
        return log;
    }

    public void stopSynchronize() {
        // Only sets the flag; the run ends with failed("cancelled") the next time update runs.
        this.stop = true;
        log("Synchronize stopped!");
    }

    public FileList getFiles() {
        return files;
    }

    public void setFiles(FileList files) {
        this.files = files;
    }
}
