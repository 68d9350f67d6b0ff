/*
 * Lets the script side, module ajx.file, write, read, delete and inspect files through a
 * FileManager obtained from ServiceLocator. Write, read and delete are asynchronous: each submits
 * a task to the AjxComponentRegistry singleton's execute and reports through the script callback.
 * Size, MD5 and existence checks run synchronously and return their value directly. In the
 * asynchronous methods the FileManager lookup happens inside the task, on whatever thread runs it.
 */
package com.normerio.raffaele.folder;

import registry.AjxComponentRegistry;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import service.ServiceLocator;

import ajxcontext.IAjxContext;

import file.FileManager;

@AjxModule("ajx.file")
public class AjxModuleFile extends AbstractModule {

    public AjxModuleFile(IAjxContext ajxContext) {
        super(ajxContext);
    }

    @AjxMethod("write")
    public void write(String path, String data, JsFunctionCallback callback) {
        // The work is queued rather than done in place, so the bridge call returns at once; the
        // write result is delivered only if a callback was given.
        AjxComponentRegistry.getInstance().execute(
                () -> {
                    FileManager fileManager = ServiceLocator.getService(FileManager.class);
                    boolean result = fileManager.write(path, data);
                    if (callback != null) {
                        callback.callback(result);
                    }
                }
        );
    }

    @AjxMethod(value = "getSize", invokeMode = "sync")
    public long getFileLength(String path) {
        FileManager fileManager = ServiceLocator.getService(FileManager.class);
        // Returns the length exactly as the manager reports it; this module adds no check for a
        // missing file.
        return fileManager.getLength(path);
    }

    @AjxMethod(value = "getMD5", invokeMode = "sync")
    public String getFileMD5(String path) {
        FileManager fileManager = ServiceLocator.getService(FileManager.class);
        return fileManager.getMd5(path);
    }

    @AjxMethod(value = "isExists", invokeMode = "sync")
    public boolean isExists(String path) {
        FileManager fileManager = ServiceLocator.getService(FileManager.class);
        return fileManager.exist(path);
    }

    @AjxMethod("read")
    public void read(String path, JsFunctionCallback callback) {
        // Unlike write and delete, a missing callback skips the read entirely, since nothing could
        // receive the data.
        if (callback == null) {
            return;
        }
        AjxComponentRegistry.getInstance().execute(
                () -> {
                    FileManager fileManager = ServiceLocator.getService(FileManager.class);
                    String data = fileManager.read(path);
                    callback.callback(data);
                }
        );
    }

    @AjxMethod("delete")
    public void delete(String path, JsFunctionCallback callback) {
        AjxComponentRegistry.getInstance().execute(
                () -> {
                    FileManager fileManager = ServiceLocator.getService(FileManager.class);
                    // The extra true is passed to FileManager.delete as given; its effect is
                    // decided by the manager.
                    boolean result = fileManager.delete(path, true);
                    if (callback != null) {
                        callback.callback(result);
                    }
                }
        );
    }
}
