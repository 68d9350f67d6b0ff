package com.tencent.imsdk.v2;

import android.graphics.BitmapFactory;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's V2TIMImageElem. Once sent, the image list holds the uploaded
 * original (type 0); the server makes no scaled copies.
 */
public class V2TIMImageElem extends V2TIMElem {

    public static class V2TIMImage {
        private final int type;
        private final String uuid;
        private final String url;
        private final int size;
        private final int width;
        private final int height;

        V2TIMImage(int type, String uuid, String url, int size, int width, int height) {
            this.type = type;
            this.uuid = uuid;
            this.url = url;
            this.size = size;
            this.width = width;
            this.height = height;
        }

        public int getType() {
            return type;
        }

        public String getUUID() {
            return uuid;
        }

        public String getUrl() {
            return url;
        }

        public int getSize() {
            return size;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private List<V2TIMImage> imageList = new ArrayList<>();

    V2TIMImageElem(String path) {
        super(path);
    }

    /** {width, height} of an image file, {0, 0} if it can't be decoded. */
    static int[] bounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (path != null) {
            BitmapFactory.decodeFile(path, options);
        }
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    @Override
    boolean upload(ImServer server) {
        if (!super.upload(server)) {
            return false;
        }
        if (imageList.isEmpty()) {
            int[] size = bounds(remote.getPath());
            imageList = new ArrayList<>();
            imageList.add(new V2TIMImage(0, uuid, Uri.fromFile(remote).toString(), (int) remote.length(),
                    size[0], size[1]));
        }
        return true;
    }

    public String getPath() {
        return path;
    }

    public List<V2TIMImage> getImageList() {
        return imageList;
    }
}
