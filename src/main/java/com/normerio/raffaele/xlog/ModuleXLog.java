/*
 * Exposes logging to the script side as the module "xlog". Each of the six level methods parses a
 * JSON string into a LogBean and returns without logging if parsing yields null. Otherwise it
 * passes the group, evct, evac and data fields, with the upload mode built from the integer code,
 * to the same-named method of the Logger from ServiceLocator. The upload method only asks that
 * Logger to upload. The module keeps no state of its own and looks the Logger up again on every
 * call.
 */
package com.normerio.raffaele.xlog;

import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.normerio.raffaele.parser.JsonParser;
import com.normerio.raffaele.xlog.bean.LogBean;

import ajxcontext.IAjxContext;

import service.ServiceLocator;
import logger.LogUploadMode;
import logger.Logger;

@AjxModule("xlog")
public class ModuleXLog extends AbstractModule {

    public ModuleXLog(IAjxContext ajxContext) {
        super(ajxContext);
    }

    /**
     * Only group, evct, evac and data are forwarded, so level, ts and status in the JSON are
     * ignored. The method called sets the level: a JSON level of "error" sent here is still logged
     * at debug.
     */
    @AjxMethod(value = "debug", invokeMode = "sync")
    public void debug(String jsonString, int uploadModeCode) {
        LogBean logBean = JsonParser.fromJson(jsonString, LogBean.class);
        // A null parse result ends the call silently, so the caller gets no sign that the entry
        // was dropped.
        if (logBean == null) {
            return;
        }
        // The Logger is fetched on each call rather than held in a field, so a replacement
        // registered in ServiceLocator takes effect on the next call.
        Logger logger = ServiceLocator.get(Logger.class);
        logger.debug(
                LogUploadMode.fromCode(uploadModeCode),
                logBean.getGroup(),
                logBean.getEvct(),
                logBean.getEvac(),
                logBean.getData()
        );
    }

    /**
     * Same steps as debug but forwarded to Logger.info. The six level methods share one argument
     * order, so a change to the bean or to the Logger signature has to be made in all of them.
     */
    @AjxMethod(value = "info", invokeMode = "sync")
    public void info(String jsonString, int uploadModeCode) {
        LogBean logBean = JsonParser.fromJson(jsonString, LogBean.class);
        if (logBean == null) {
            return;
        }
        Logger logger = ServiceLocator.get(Logger.class);
        logger.info(
                LogUploadMode.fromCode(uploadModeCode),
                logBean.getGroup(),
                logBean.getEvct(),
                logBean.getEvac(),
                logBean.getData()
        );
    }

    /**
     * Same steps as debug, forwarded to Logger.warn.
     */
    @AjxMethod(value = "warn", invokeMode = "sync")
    public void warn(String jsonString, int uploadModeCode) {
        LogBean logBean = JsonParser.fromJson(jsonString, LogBean.class);
        if (logBean == null) {
            return;
        }
        Logger logger = ServiceLocator.get(Logger.class);
        logger.warn(
                LogUploadMode.fromCode(uploadModeCode),
                logBean.getGroup(),
                logBean.getEvct(),
                logBean.getEvac(),
                logBean.getData()
        );
    }

    /**
     * Same steps as debug, forwarded to Logger.error.
     */
    @AjxMethod(value = "error", invokeMode = "sync")
    public void error(String jsonString, int uploadModeCode) {
        LogBean logBean = JsonParser.fromJson(jsonString, LogBean.class);
        if (logBean == null) {
            return;
        }
        Logger logger = ServiceLocator.get(Logger.class);
        logger.error(
                LogUploadMode.fromCode(uploadModeCode),
                logBean.getGroup(),
                logBean.getEvct(),
                logBean.getEvac(),
                logBean.getData()
        );
    }

    /**
     * Same steps as debug, forwarded to Logger.fatal.
     */
    @AjxMethod(value = "fatal", invokeMode = "sync")
    public void fatal(String jsonString, int uploadModeCode) {
        LogBean logBean = JsonParser.fromJson(jsonString, LogBean.class);
        if (logBean == null) {
            return;
        }
        Logger logger = ServiceLocator.get(Logger.class);
        logger.fatal(
                LogUploadMode.fromCode(uploadModeCode),
                logBean.getGroup(),
                logBean.getEvct(),
                logBean.getEvac(),
                logBean.getData()
        );
    }

    /**
     * Same steps as debug, forwarded to Logger.verbose.
     */
    @AjxMethod(value = "verbose", invokeMode = "sync")
    public void verbose(String jsonString, int uploadModeCode) {
        LogBean logBean = JsonParser.fromJson(jsonString, LogBean.class);
        if (logBean == null) {
            return;
        }
        Logger logger = ServiceLocator.get(Logger.class);
        logger.verbose(
                LogUploadMode.fromCode(uploadModeCode),
                logBean.getGroup(),
                logBean.getEvct(),
                logBean.getEvac(),
                logBean.getData()
        );
    }

    /**
     * Takes no input and parses nothing. It only triggers an upload on the Logger that the level
     * methods write to.
     */
    @AjxMethod(value = "upload", invokeMode = "sync")
    public void upload() {
        Logger logger = ServiceLocator.get(Logger.class);
        logger.upload();
    }
}
