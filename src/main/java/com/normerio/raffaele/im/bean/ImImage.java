/*
 * Holds one image of an image message as a plain mutable bean. Each getter returns exactly what
 * its setter stored, with no checks, so an unset int reads 0 and an unset String reads null.
 */
package com.normerio.raffaele.im.bean;

import androidx.annotation.Keep;

/**
 * One image of an image message: its kind (0 original, 1 thumbnail, 2 large), address and size.
 */
@Keep
public class ImImage {

    private int type;
    private String uuid;
    private String url;
    /**
     * size, width and height are stored as given; nothing here converts their units or rejects
     * zero or negative values.
     */
    private int size;
    private int width;
    private int height;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
