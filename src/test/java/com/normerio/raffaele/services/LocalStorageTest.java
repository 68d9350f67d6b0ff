/*
 * Checks that ajx.localStorage calls from a page script and the local storage actions of a web
 * page read and write one store, split by namespace. Sync calls return values directly, while
 * async ones answer through callback collectors. Web actions reply with a JSON object whose result
 * field holds the value.
 */
package com.normerio.raffaele.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.normerio.raffaele.TestApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.ScriptPage;

/** Per-namespace local storage, shared by page scripts (ajx.localStorage) and web pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class LocalStorageTest {

    @Test
    public void pagesAndWebPagesShareTheNamespaces() throws Exception {
        ScriptPage page = new ScriptPage("services");
        assertEquals(true, store(page, "setItemSync", "profile", "stars", 3.0));
        // A number stored as 3.0 reads back as the string "3".
        assertEquals("3", store(page, "getItemSync", "profile", "stars"));
        // The same key in another namespace is unset, so namespaces keep keys apart.
        assertNull(store(page, "getItemSync", "other", "stars"));

        ScriptPage.Got set = new ScriptPage.Got();
        store(page, "setItem", "profile", "city", "Rome", set);
        assertEquals(true, set.await());
        ScriptPage.Got got = new ScriptPage.Got();
        store(page, "getItem", "profile", "city", got);
        assertEquals("Rome", got.await());

        // The web action reads what the async script call wrote.
        JSONObject reply = page.action(
                "{\"action\":\"getAjxLocalStorageItem\",\"namespace\":\"profile\",\"key\":\"city\"}").reply();
        assertEquals("Rome", reply.getString("result"));
        reply = page.action(
                "{\"action\":\"setAjxLocalStorageItem\",\"namespace\":\"profile\",\"key\":\"name\",\"value\":\"Ann\"}").reply();
        assertEquals(true, reply.getBoolean("result"));
        assertEquals("Ann", store(page, "getItemSync", "profile", "name"));
        // Awaiting the remove's reply makes the sync read below see the key gone.
        page.action("{\"action\":\"removeAjxLocalStorageItem\",\"namespace\":\"profile\",\"key\":\"city\"}").await();
        assertNull(store(page, "getItemSync", "profile", "city"));
        JSONObject all = (JSONObject) store(page, "getAllItemsSync", "profile");
        // Trace: stars and name remain after city is removed, so the namespace holds 2 items.
        assertEquals(2, all.length());
        assertEquals("Ann", all.getString("name"));
    }

    private static Object store(ScriptPage page, String method, Object... args) {
        return page.call("ajx.localStorage", method, args);
    }
}
