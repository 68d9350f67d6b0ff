/*
 * Picks the PushChannel implementation matching the device's push vendor id.
 */
package push;

import android.content.Context;

import device.DeviceInfo;

/**
 * 推送 创建厂商
 */

public abstract class PushChannelFactory {

    public static PushChannel create(Context context) {
        // Ids 2000 to 2006 map to vendor channels except 2002; any other id, 2002 included, gets
        // UnsupportedPushChannel, which reports an error at once.
        int vendorId = DeviceInfo.getPushVendor(context);
        if(vendorId== 2000){
            return new XiaomiPushChannel();
        }else if(vendorId== 2006){
            return new HonorPushChannel();
        }else if(vendorId== 2001){
            return new HuaweiPushChannel();
        }else if(vendorId== 2003){
            return new MeizuPushChannel();
        }else if(vendorId== 2004){
            return new OppoPushChannel();
        }else if(vendorId== 2005){
            return new VivoPushChannel();
        }
        return new UnsupportedPushChannel();
    }
}
