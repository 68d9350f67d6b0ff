/*
 * Exposes login and logout hooks to scripts under the name account, keeping the session token in
 * two places: the namespace_account preference store and the app configuration's token value.
 */
package com.normerio.raffaele.ajx3.modules;

import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import ajxcontext.IAjxContext;

import org.json.JSONObject;

import storage.ConfigStore;
import storage.PreferenceStore;

import app.inject.AppComponent;

import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;

import service.ServiceLocator;

@AjxModule("account")
public class ModuleAccount extends AbstractModule {
    public ModuleAccount(IAjxContext ajxContext) {
        super(ajxContext);
    }

    @AjxMethod("onLogin")
    public void onLogin(String loginJson) {
        ConfigStore configStore = ServiceLocator.getService(ConfigStore.class);
        PreferenceStore pref = configStore.get("namespace_account");
        AppComponent appContext = ServiceLocator.getService(BundleContextProvider.class).getAppContext();

        try {
            // The token comes from optString, so a missing token key stores an empty string;
            // malformed JSON is caught and nothing is stored.
            JSONObject jsonData = new JSONObject(loginJson);
            String token = jsonData.optString("token");
            pref.putString("token", token);

            appContext.getConfig().setValue("token", token);
        } catch (Exception e) {
        }
    }

    @AjxMethod("onLogout")
    public void onLogout() {
        ConfigStore configStore = ServiceLocator.getService(ConfigStore.class);
        PreferenceStore pref = configStore.get("namespace_account");
        // Clears every key in the account namespace, not only the token, before blanking the
        // configuration token.
        pref.clear();

        AppComponent appContext = ServiceLocator.getService(BundleContextProvider.class).getAppContext();

        appContext.getConfig().setValue("token", "");
    }
}
