/*
 * Starts the in-app browser screen with a URL and a title in its intent. It checks that the title
 * shows in the action bar and that the URL is the last one loaded into the WebView, then presses
 * up and expects the screen to finish.
 */
package com.synotia.pramukaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BrowserTest extends Dasar {

    @Test
    public void shows_the_page_under_its_title_and_up_closes_it() {
        Intent intent = new Intent(app, ActivityBrowser.class)
                .putExtra("str_url", "https://pramuka.example/dasa-darma")
                .putExtra("str_title", "Dasa Darma");
        ActivityBrowser browser = Robolectric.buildActivity(ActivityBrowser.class, intent).setup().get();
        assertEquals("Dasa Darma", browser.getSupportActionBar().getTitle().toString());
        WebView web = browser.findViewById(R.id.web_view);
        assertEquals("https://pramuka.example/dasa-darma", shadowOf(web).getLastLoadedUrl());

        // The shadow delivers a click on android.R.id.home as if the action bar's up arrow were
        // pressed.
        shadowOf(browser).clickMenuItem(android.R.id.home);
        assertTrue(browser.isFinishing());
    }
}
