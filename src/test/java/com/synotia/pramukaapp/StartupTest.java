package com.synotia.pramukaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class StartupTest extends Dasar {

    @Test
    public void splash_asks_the_server_then_opens_main_activity() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Splash splash = Robolectric.buildActivity(Splash.class, launcher).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        tunggu(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertNotNull(request("splash_screen"));
        assertEquals("11", request("splash_screen").get("code_versi_app"));
        assertEquals("Muda", request("splash_screen").get("kategori_user"));
    }
}
