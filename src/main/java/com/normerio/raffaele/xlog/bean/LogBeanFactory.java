/*
 * Builds a LogBean stamped with the current time, the current network type from DownloadService
 * and a foreground flag turned into 1 or 0. The other arguments are stored unchanged.
 */
package com.normerio.raffaele.xlog.bean;

import java.util.Map;

import service.ServiceLocator;
import download.DownloadService;
import y7.NetworkType;

public abstract class LogBeanFactory {
    public static LogBean createLogBean(String group, String level, String evct, String evac, Map data, boolean isForeground) {
        // Read once per call, so each bean records the network at the moment it was created.
        NetworkType networkType = ServiceLocator.get(DownloadService.class).getNetworkType();

        LogBean logBean = new LogBean();
        logBean.setGroup(group);
        logBean.setLevel(level);
        logBean.setEvct(evct);
        logBean.setEvac(evac);
        logBean.setTs(System.currentTimeMillis());
        LogBean.Status status = new LogBean.Status();
        status.setNetwork(networkType.getValue());
        status.setIsfore(isForeground ? LogBean.IS_APP_IN_FOREGROUND : LogBean.IS_APP_IN_BACKGROUND);
        logBean.setStatus(status);
        logBean.setData(data);
        return logBean;
    }
}
