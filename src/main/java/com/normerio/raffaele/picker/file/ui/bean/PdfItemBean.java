/*
 * Mutable holder for one PDF row of the picker list: the file's id, name, path, size and creation
 * time as the setters store them, plus a checked flag for the row's tick state. No setter checks
 * or converts its value, so the units are whatever the caller stores.
 */
package com.normerio.raffaele.picker.file.ui.bean;

import androidx.annotation.Keep;

/**
 * A PDF file found in the MediaStore: size in bytes, createTime in seconds.
 */
@Keep
public class PdfItemBean extends PdfBean {
    private int id;
    private String fileName;
    private String filePath;
    private int size;
    /**
     * Seconds, not milliseconds: multiply by 1000 before building a java.util.Date, e.g. 1000
     * becomes 1000000 ms.
     */
    private int createTime;
    /**
     * Only the row's tick state in the picker; it does not come from the MediaStore.
     */
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
