package com.normerio.raffaele.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.normerio.raffaele.MainActivity;
import com.normerio.raffaele.TestApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ajxcontext.IAjxContext;

/** Job 8: per-namespace local storage, shared by page scripts (ajx.localStorage) and web pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class LocalStorageTest {

    @Test
    public void pagesAndWebPagesShareTheNamespaces() throws Exception {
        IAjxContext page = Scripts.page();
        assertEquals(true, store(page, "setItemSync", "profile", "stars", 3.0));
        assertEquals("3", store(page, "getItemSync", "profile", "stars"));
        assertNull(store(page, "getItemSync", "other", "stars"));

        Scripts.Got set = new Scripts.Got();
        store(page, "setItem", "profile", "city", "Rome", set);
        Scripts.waitFor(set.values);
        Scripts.Got got = new Scripts.Got();
        store(page, "getItem", "profile", "city", got);
        Scripts.waitFor(got.values);
        assertEquals(true, set.last());
        assertEquals("Rome", got.last());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JSONObject reply = Scripts.action(main,
                "{\"action\":\"getAjxLocalStorageItem\",\"namespace\":\"profile\",\"key\":\"city\"}");
        assertEquals("Rome", reply.getString("result"));
        reply = Scripts.action(main,
                "{\"action\":\"setAjxLocalStorageItem\",\"namespace\":\"profile\",\"key\":\"name\",\"value\":\"Ann\"}");
        assertEquals(true, reply.getBoolean("result"));
        assertEquals("Ann", store(page, "getItemSync", "profile", "name"));
        Scripts.action(main, "{\"action\":\"removeAjxLocalStorageItem\",\"namespace\":\"profile\",\"key\":\"city\"}");
        assertNull(store(page, "getItemSync", "profile", "city"));
        JSONObject all = (JSONObject) store(page, "getAllItemsSync", "profile");
        assertEquals(2, all.length());
        assertEquals("Ann", all.getString("name"));
    }

    private static Object store(IAjxContext page, String method, Object... args) {
        return Scripts.call(page, "ajx.localStorage", method, args);
    }
}
