/*
 * Carries the launch settings of a page, built either from explicit values or by reading a Parcel
 * in a fixed order, and exposes them as a map or a multi-line string. jsData is never left null,
 * because a null input becomes an empty string in both constructors.
 */
package app.ajx.view;

import com.autonavi.jni.ajx3.platform.ackor.Parcel;

import java.util.HashMap;
import java.util.Map;

public class PageLaunchParams {
    public String url;
    public String environment;
    public String pageId;
    public String splashXml;
    public String splashCss;
    public String splashData;
    public long loadTime;
    public boolean jsSignal;
    public Object jsData;

    /**
     * jsSignal is not a parameter here, so it stays false for objects built by this constructor.
     */
    public PageLaunchParams(final String url, final String environment, final String pageId, final String splashXml, final String splashCss, final String splashData, final long loadTime, final Object jsData) {
        this.url = url;
        this.environment = environment;
        this.pageId = pageId;
        this.splashXml = splashXml;
        this.splashCss = splashCss;
        this.splashData = splashData;
        this.loadTime = loadTime;
        if (jsData == null) {
            this.jsData = "";
        } else {
            this.jsData = jsData;
        }
    }

    public PageLaunchParams(final Object o, final Parcel parcel) {
        // Rewinds the parcel and drops its leading int before reading fields, so the reads below
        // must follow the order the writer used: six strings, a long, then a boolean.
        parcel.reset();
        parcel.readInt();
        this.url = parcel.readString();
        this.environment = parcel.readString();
        this.pageId = parcel.readString();
        this.splashXml = parcel.readString();
        this.splashCss = parcel.readString();
        this.splashData = parcel.readString();
        this.loadTime = parcel.readLong();
        this.jsSignal = parcel.readBoolean();
        if (o == null) {
            this.jsData = "";
        } else {
            this.jsData = o;
        }
    }

    /**
     * Holds eight entries; loadTime is not included, and jsSignal is boxed to a Boolean.
     */
    public Map toMap() {
        final HashMap hashMap = new HashMap(8);
        hashMap.put("url", this.url);
        hashMap.put("environment", this.environment);
        hashMap.put("pageId", this.pageId);
        hashMap.put("splashXml", this.splashXml);
        hashMap.put("splashCss", this.splashCss);
        hashMap.put("splashData", this.splashData);
        hashMap.put("jsSignal", this.jsSignal);
        hashMap.put("jsData", this.jsData);
        return hashMap;
    }

    @Override
    public String toString() {
        return "path: " + this.url + "\nenvironment: " + this.environment + "\npageId: " + this.pageId + "\nsplashXml: " + this.splashXml + "\nsplashCss: " + this.splashCss + "\nsplashData: " + this.splashData + "\njsSignal: " + this.jsSignal + "\ndata: " + this.jsData + "\n";
    }
}
