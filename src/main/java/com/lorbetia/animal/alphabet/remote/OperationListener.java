/*
 * Callbacks for an asynchronous operation: list received, percent progress, success, failure.
 */
package com.lorbetia.animal.alphabet.remote;

public interface OperationListener {
    public void filelistObtained(FileList list);
    public void progress(int progress);
    public void finished(String message);
    public void failed(String message);
}
