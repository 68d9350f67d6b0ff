/*
 * Lets scripts, under the name ajx.phone, open the phone dialer with a number filled in from a
 * tel: URI; the dial action only prefills the number and does not place the call, and failures to
 * start it are ignored.
 */
package com.normerio.raffaele.ajx3.modules;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import ajxcontext.IAjxContext;

@AjxModule("ajx.phone")
public class AjxModulePhone extends AbstractModule {
    public AjxModulePhone(IAjxContext context) {
        super(context);
    }
    @AjxMethod("dial")
    public void dial(String telNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNum));
        Context context = getNativeContext();
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Can't open intent for phone dialing
        }
    }
}
