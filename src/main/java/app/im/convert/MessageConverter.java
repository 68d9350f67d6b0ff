/*
 * Translates between SDK messages and the app's message beans in both directions. convertMessage
 * copies the header fields and then calls extractElemData, which fills a key-value map whose keys
 * depend on the element type. Image elements go through convertImages, which for files already on
 * disk derives display sizes with computeScaledSize and readImageRotation. The other direction
 * starts at buildMessage: it needs a non-empty "msg" entry in the bean's data map and dispatches
 * on the type to one build method per element kind, some of which parse numbers with
 * parseIntOrZero. buildOfflinePushInfo separately assembles push metadata from a string map and
 * the app config.
 */
package app.im.convert;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;
import com.normerio.raffaele.im.bean.ImImage;
import com.normerio.raffaele.im.bean.ImMessageDetail;
import com.normerio.raffaele.im.bean.ImRecvMessageBean;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSignalingInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import app.info.AppInfo;
import exif.ExifReader;
import service.ServiceLocator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class MessageConverter {
    public static ImRecvMessageBean convertMessage(V2TIMMessage message) {
        ImRecvMessageBean impl = new ImRecvMessageBean();
        impl.setType(message.getElemType());
        impl.setMsgId(message.getMsgID());
        impl.setSender(message.getSender());
        impl.setReceiver(message.getUserID());
        impl.setGroupId(message.getGroupID());
        impl.setFaceUrl(message.getFaceUrl());
        impl.setNickName(message.getNickName());
        impl.setTimestamp(message.getTimestamp());
        impl.setStatus(message.getStatus());
        impl.setPriority(message.getPriority());
        impl.setSeq(message.getSeq());
        impl.setSelf(message.isSelf());
        impl.setPeerRead(message.isPeerRead());
        // The at-user list is copied into a new ArrayList, so the bean does not share the SDK's
        // list object.
        impl.setGroupAtUserList(new ArrayList(message.getGroupAtUserList()));
        impl.setNeedReadReceipt(message.isNeedReadReceipt());
        impl.setExcludedFromLastMessage(message.isExcludedFromLastMessage());
        impl.setExcludedFromUnreadCount(message.isExcludedFromUnreadCount());
        impl.setExtra(message.getCloudCustomData());
        impl.setLocalExtra(message.getLocalCustomData());
        // extractElemData runs last because it may overwrite the type set above with 10000 for
        // signaling messages; setting the type after it would undo that.
        impl.setData(extractElemData(message, impl));
        return impl;
    }

    /**
     * Maps the EXIF Orientation tag to degrees of rotation: 3 gives 180, 6 gives 90 and 8 gives
     * 270. A value of 1 (also the default when the tag is absent), any other value, or any error
     * while reading gives 0.
     */
    public static int readImageRotation(String imagePath) {
        try {
            int i = new ExifReader(imagePath).getInt("Orientation", 1);
            switch (i) {
                case 3:
                    return 180;
                case 6:
                    return 90;
                case 8:
                    return 270;
                default:
                    return 0;
            }
        } catch (Throwable th) {
            return 0;
        }
    }

    /**
     * Returns null only for a null message; types outside 1 to 8 give an empty map. The sound,
     * video and file branches ask for download URLs through callbacks and return without waiting,
     * so a url key appears only once the SDK calls onSuccess, and never if it reports an error.
     */
    public static HashMap extractElemData(V2TIMMessage message, ImRecvMessageBean impl) {
        if (message == null) {
            return null;
        }
        final HashMap map = new HashMap();
        int elemType = message.getElemType();
        if (elemType == 1) {
            map.put("msg", message.getTextElem().getText());
        } else if (elemType == 2) {
            // A custom element that the signaling manager recognises is retyped to 10000 and gets
            // a converted "sign" entry; its raw payload is stored under "msg" in both cases.
            V2TIMSignalingInfo signalingInfo = V2TIMManager.getSignalingManager().getSignalingInfo(message);
            if (signalingInfo != null) {
                impl.setType(10000);
                map.put("sign", SignalingConverter.convertSignalingInfo(signalingInfo));
            }
            // The payload bytes are decoded with the platform default charset.
            map.put("msg", new String(message.getCustomElem().getData()));
        } else if (elemType == 3) {
            map.put("images", convertImages(message));
        } else if (elemType == 4) {
            // isDownload is true only when the local path is non-empty and the file exists, so a
            // recorded path whose file has been deleted reports false.
            map.put("isDownload", Boolean.valueOf((TextUtils.isEmpty(message.getSoundElem().getPath()) || !new File(message.getSoundElem().getPath()).exists()) ? false : true));
            map.put("path", message.getSoundElem().getPath());
            map.put("dataSize", Integer.valueOf(message.getSoundElem().getDataSize()));
            map.put("uuid", message.getSoundElem().getUUID());
            map.put("duration", Integer.valueOf(message.getSoundElem().getDuration()));
            // onError does nothing, so a failed lookup simply leaves "url" out of the map.
            message.getSoundElem().getUrl(new V2TIMValueCallback<String>() {
                @Override
                public void onError(int i, String str) {
                }

                @Override
                public void onSuccess(String str) {
                    map.put("url", str);
                }
            });
        } else if (elemType == 5) {
            map.put("isDownload", Boolean.valueOf((TextUtils.isEmpty(message.getVideoElem().getVideoPath()) || !new File(message.getVideoElem().getVideoPath()).exists()) ? false : true));
            map.put("path", message.getVideoElem().getVideoPath());
            map.put("videoSize", Integer.valueOf(message.getVideoElem().getVideoSize()));
            map.put("uuid", message.getVideoElem().getVideoUUID());
            map.put("duration", Integer.valueOf(message.getVideoElem().getDuration()));
            // Width and height come from the snapshot image, not from the video stream.
            map.put("width", Integer.valueOf(message.getVideoElem().getSnapshotWidth()));
            map.put("height", Integer.valueOf(message.getVideoElem().getSnapshotHeight()));
            map.put("snapshotUuid", message.getVideoElem().getSnapshotUUID());
            map.put("snapshotSize", Integer.valueOf(message.getVideoElem().getSnapshotSize()));
            message.getVideoElem().getVideoUrl(new V2TIMValueCallback<String>() {
                @Override
                public void onError(int i, String str) {
                }

                @Override
                public void onSuccess(String str) {
                    map.put("videoUrl", str);
                }
            });
            message.getVideoElem().getSnapshotUrl(new V2TIMValueCallback<String>() {
                @Override
                public void onError(int i, String str) {
                }

                @Override
                public void onSuccess(String str) {
                    map.put("snapshotUrl", str);
                }
            });
        } else if (elemType == 6) {
            map.put("isDownload", Boolean.valueOf((TextUtils.isEmpty(message.getFileElem().getPath()) || !new File(message.getFileElem().getPath()).exists()) ? false : true));
            map.put("path", message.getFileElem().getPath());
            map.put("dataSize", message.getFileElem().getFileSize());
            map.put("name", message.getFileElem().getFileName());
            map.put("uuid", message.getFileElem().getUUID());
            message.getFileElem().getUrl(new V2TIMValueCallback<String>() {
                @Override
                public void onError(int i, String str) {
                }

                @Override
                public void onSuccess(String str) {
                    map.put("url", str);
                }
            });
        } else if (elemType == 7) {
            map.put("desc", message.getLocationElem().getDesc());
            map.put("latitude", Double.valueOf(message.getLocationElem().getLatitude()));
            map.put("longitude", Double.valueOf(message.getLocationElem().getLongitude()));
        } else if (elemType == 8) {
            map.put("index", Integer.valueOf(message.getFaceElem().getIndex()));
            map.put("data", new String(message.getFaceElem().getData()));
        }
        return map;
    }

    /**
     * The map supplies "miniType", "thumbnail" and "duration". A missing or non-numeric duration
     * becomes 0, and missing string entries are passed on as null.
     */
    public static V2TIMMessage buildVideoMessage(String content, Map<String, String> map) {
        return V2TIMManager.getMessageManager().createVideoMessage(content, map.get("miniType"), parseIntOrZero(map.get("duration")), map.get("thumbnail"));
    }

    /**
     * Null or empty input is replaced by "0". Any parse failure, such as "12a" or a value beyond
     * int range, also yields 0, so a result of 0 can mean either real zero or bad input.
     */
    public static int parseIntOrZero(String value) {
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        try {
            return Integer.parseInt(value);
        } catch (Throwable th) {
            return 0;
        }
    }

    public static V2TIMMessage buildSoundMessage(String content, Map<String, String> map) {
        return V2TIMManager.getMessageManager().createSoundMessage(content, parseIntOrZero(map.get("duration")));
    }

    public static V2TIMMessage buildFileMessage(String content, Map<String, String> map) {
        return V2TIMManager.getMessageManager().createFileMessage(content, map.get("name"));
    }

    public static V2TIMMessage buildImageMessage(String content, Map<String, String> map) {
        return V2TIMManager.getMessageManager().createImageMessage(content);
    }

    public static V2TIMMessage buildCustomMessage(String content, Map<String, String> map) {
        // content is encoded as UTF-8 bytes to form the custom payload.
        return V2TIMManager.getMessageManager().createCustomMessage(content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Title and description are copied as given, which may be null. ext is set only when it is
     * non-empty and is encoded with the platform default charset. Three vendor-specific Android
     * push fields are read from the app config, which is reached through the service locator's
     * bundle context provider, so that provider has to be available when this runs.
     */
    public static V2TIMOfflinePushInfo buildOfflinePushInfo(Map<String, String> bundle) {
        V2TIMOfflinePushInfo v2TIMOfflinePushInfo = new V2TIMOfflinePushInfo();
        v2TIMOfflinePushInfo.setTitle(bundle.get("title"));
        v2TIMOfflinePushInfo.setDesc(bundle.get("desc"));
        String ext = bundle.get("ext");
        if (!TextUtils.isEmpty(ext)) {
            v2TIMOfflinePushInfo.setExt(ext.getBytes());
        }
        AppInfo appInfo = ServiceLocator.get(BundleContextProvider.class).getAppContext().getConfig();
        v2TIMOfflinePushInfo.setAndroidOPPOChannelID(appInfo.getString("OPPO_CHANNEL_ID"));
        v2TIMOfflinePushInfo.setAndroidHuaWeiCategory(appInfo.getString("HUAWEI_CATEGORY"));
        v2TIMOfflinePushInfo.setAndroidVIVOCategory(appInfo.getString("VIVO_CATEGORY"));
        return v2TIMOfflinePushInfo;
    }

    /**
     * Returns {width, height} after rotation and scaling; if anything throws, the array stays {0,
     * 0}. inJustDecodeBounds makes decodeFile read only the header to fill outWidth and outHeight,
     * without allocating a bitmap.
     */
    public static int[] computeScaledSize(int sizeLimit, String path) {
        int[] size = new int[2];
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            int rotation = readImageRotation(path);
            // For 90 or 270 degrees, width and height are swapped so the size describes the image
            // as it is displayed.
            if (rotation == 0 || rotation == 180) {
                size[0] = outWidth;
                size[1] = outHeight;
            } else {
                size[0] = outHeight;
                size[1] = outWidth;
            }
            // Scales so the shorter side matches sizeLimit, never enlarging.
            float limit = sizeLimit * 1.0f;
            // Example: a limit of 198 and a 4000x3000 image give max(0.0495, 0.066) = 0.066, so
            // roughly 264x198, since the int cast truncates. A 100x80 image gives max(1.98,
            // 2.475), which is capped to 1.0 and keeps 100x80. For a real image Integer.MAX_VALUE
            // gives a ratio above 1, so the size is unchanged.
            float scale = Math.min(Math.max(limit / size[0], limit / size[1]), 1.0f);
            size[0] = (int) (size[0] * scale);
            size[1] = (int) (size[1] * scale);
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * A null image list yields an empty list. When the local file exists, each entry describes
     * that local file: its path as url, its byte length as size, and dimensions read from the
     * file, with a limit of 198 for type 1, 720 for type 2 and none otherwise; every entry
     * re-reads the file header. If the file does not exist, the server-side values are copied
     * unchanged.
     */
    public static List convertImages(V2TIMMessage message) {
        List<V2TIMImageElem.V2TIMImage> images = message.getImageElem().getImageList();
        if (images == null) {
            return new ArrayList();
        }
        String path = message.getImageElem().getPath();
        boolean isDownload = !TextUtils.isEmpty(path) && new File(path).exists();
        List imImages = new ArrayList();
        if (isDownload) {
            long size = new File(path).length();
            for (V2TIMImageElem.V2TIMImage image : images) {
                ImImage imImage = new ImImage();
                imImage.setSize((int) size);
                imImage.setUrl(path);
                imImage.setType(image.getType());
                // A fresh random UUID is generated on every conversion, so the same local image
                // gets different ids on different calls.
                imImage.setUuid(UUID.randomUUID().toString());
                if (image.getType() == 1) {
                    int[] scaledSize = computeScaledSize(198, path);
                    imImage.setWidth(scaledSize[0]);
                    imImage.setHeight(scaledSize[1]);
                } else if (image.getType() == 2) {
                    int[] scaledSize = computeScaledSize(720, path);
                    imImage.setWidth(scaledSize[0]);
                    imImage.setHeight(scaledSize[1]);
                } else {
                    int[] scaledSize = computeScaledSize(Integer.MAX_VALUE, path);
                    imImage.setWidth(scaledSize[0]);
                    imImage.setHeight(scaledSize[1]);
                }
                imImages.add(imImage);
            }
        } else {
            for (V2TIMImageElem.V2TIMImage image : images) {
                ImImage imImage = new ImImage();
                imImage.setSize(image.getSize());
                imImage.setUrl(image.getUrl());
                imImage.setType(image.getType());
                imImage.setUuid(image.getUUID());
                imImage.setWidth(image.getWidth());
                imImage.setHeight(image.getHeight());
                imImages.add(imImage);
            }
        }
        return imImages;
    }

    /**
     * Unlike parseIntOrZero, a missing or non-numeric index returns null instead of defaulting to
     * 0. content becomes the UTF-8 face data.
     */
    public static V2TIMMessage buildFaceMessage(String content, Map<String, String> map) {
        String index = map.get("index");
        if (TextUtils.isEmpty(index)) {
            return null;
        }
        int parseInt;
        try {
            parseInt = Integer.parseInt(index);
        } catch (Throwable th) {
            return null;
        }
        return V2TIMManager.getMessageManager().createFaceMessage(parseInt, content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Both coordinates must be present and parse as doubles, otherwise the result is null.
     * Longitude is passed before latitude, and content serves as the description.
     */
    public static V2TIMMessage buildLocationMessage(String content, Map<String, String> map) {
        double d;
        double d2;
        if (!TextUtils.isEmpty(map.get("longitude")) && !TextUtils.isEmpty(map.get("latitude"))) {
            try {
                d = Double.parseDouble(map.get("longitude"));
                d2 = Double.parseDouble(map.get("latitude"));
            } catch (Throwable th) {
                return null;
            }
            return V2TIMManager.getMessageManager().createLocationMessage(content, d, d2);
        }
        return null;
    }

    public static V2TIMMessage buildTextMessage(String content, Map<String, String> map) {
        return V2TIMManager.getMessageManager().createTextMessage(content);
    }

    /**
     * Returns null for a null bean, a null data map, an empty "msg" or a type outside 1 to 8, and
     * the face and location builders can return null as well. "msg" is the text for type 1, the
     * payload for types 2 and 8, the location description for type 7, and the first argument of
     * the SDK's media builders for types 3 to 6.
     */
    public static V2TIMMessage buildMessage(ImMessageDetail impl) {
        V2TIMMessage notify;
        if (impl == null) {
            return null;
        }
        Map<String, String> data = impl.getData();
        if (data == null) {
            return null;
        }
        String content = data.get("msg");
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        switch (impl.getType()) {
            case 1:
                notify = buildTextMessage(content, data);
                break;
            case 2:
                notify = buildCustomMessage(content, data);
                break;
            case 3:
                notify = buildImageMessage(content, data);
                break;
            case 4:
                notify = buildSoundMessage(content, data);
                break;
            case 5:
                notify = buildVideoMessage(content, data);
                break;
            case 6:
                notify = buildFileMessage(content, data);
                break;
            case 7:
                notify = buildLocationMessage(content, data);
                break;
            case 8:
                notify = buildFaceMessage(content, data);
                break;
            default:
                notify = null;
                break;
        }
        return notify;
    }
}
