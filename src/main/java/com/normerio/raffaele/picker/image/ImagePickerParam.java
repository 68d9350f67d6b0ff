/*
 * Options for the image picker, filled from the JSON args string by JsonParser. Getters map raw
 * integer codes to meanings and replace unset or invalid limits with defaults, so a field missing
 * from the JSON reads as 0 and falls back. type 1 means camera only and 2 picture only, returnType
 * 1 asks for Base64 output, and selectType 0 means images only while 2 means select all.
 */
package com.normerio.raffaele.picker.image;

import androidx.annotation.Keep;

import com.normerio.raffaele.parser.JsonParser;

import java.io.Serializable;

@Keep
public class ImagePickerParam implements Serializable {

    private static final int TYPE_ONLY_CAMERA = 1;
    private static final int TYPE_ONLY_PICTURE = 2;
    private static final int DEFAULT_MAX_COUNT = 3;
    private static final int DEFAULT_MAX_SIZE = 100;

    private int type;
    private int returnType;
    private int maxLength;
    private int maxPickCount;
    private int selectType;
    private boolean isSupportGif;
    private String applyBtnText;

    public static ImagePickerParam parse(String args) {
        return JsonParser.fromJson(args, ImagePickerParam.class);
    }

    public String getApplyBtnText() {
        return applyBtnText;
    }

    public int getMaxLength() {
        // Zero or negative, for example an absent field or -5, yields 100; 250 stays 250.
        if (maxLength <= 0) {
            return DEFAULT_MAX_SIZE;
        }
        return maxLength;
    }

    public int getMaxPickCount() {
        // Below 1, for example 0, yields 3; a value of 1 stays 1.
        if (maxPickCount < 1) {
            return DEFAULT_MAX_COUNT;
        }
        return maxPickCount;
    }

    public boolean isBase64() {
        return returnType == 1;
    }

    public boolean isOnlyCamera() {
        return type == TYPE_ONLY_CAMERA;
    }

    public boolean isOnlyImage() {
        // Since an absent selectType reads as 0, images only is the default.
        return selectType == 0;
    }

    public boolean isOnlyPicture() {
        return type == TYPE_ONLY_PICTURE;
    }

    public boolean isSelectAll() {
        return selectType == 2;
    }

    public boolean isSupportGif() {
        return isSupportGif;
    }

    public void setApplyBtnText(String applyBtnText) {
        this.applyBtnText = applyBtnText;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setMaxPickCount(int maxPickCount) {
        this.maxPickCount = maxPickCount;
    }

    public void setOnlyCamera(boolean onlyCamera) {
        // False sets picture only instead of clearing the mode, so after any call exactly one of
        // isOnlyCamera and isOnlyPicture is true.
        if (onlyCamera) {
            this.type = TYPE_ONLY_CAMERA;
        } else {
            this.type = TYPE_ONLY_PICTURE;
        }
    }

    public void setReturnType(int returnType) {
        this.returnType = returnType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public void setSupportGif(boolean supportGif) {
        isSupportGif = supportGif;
    }
}
