package com.synotia.pramukaapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.synotia.pramukaapp.helper.HelperSharedPreferences;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared set-up of the tests: a MockWebServer that answers each request by its menu_access, with
 * pramuka.base_url pointing the app at it, and the fields of every request kept for asserts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Dasar {
    protected MockWebServer server;
    /** Replies by menu_access; a menu without one gets an empty envelope. */
    protected final Map<String, MockResponse> replies = new HashMap<>();
    /** Text fields of every request received, in order. */
    protected final List<Map<String, String>> requests = new ArrayList<>();
    protected Application app;

    private static final Pattern PART = Pattern.compile(
            "name=\"([^\"]+)\"(?:; filename=\"([^\"]*)\")?\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--", Pattern.DOTALL);

    @Before
    public void start_server() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity.SP = new HelperSharedPreferences(app);
        MainActivity.isPembina = false;
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                Map<String, String> fields = new HashMap<>();
                Matcher m = PART.matcher(request.getBody().clone().readString(java.nio.charset.StandardCharsets.ISO_8859_1));
                while (m.find()) fields.put(m.group(1), m.group(2) != null ? "file:" + m.group(2) : m.group(3));
                fields.put("path", request.getPath());
                synchronized (requests) { requests.add(fields); }
                MockResponse reply = replies.get(fields.get("menu_access"));
                return reply != null ? reply : new MockResponse().setBody(envelope("", "", "N", "[]"));
            }
        });
        server.start();
        System.setProperty("pramuka.base_url", server.url("/api/").toString());
    }

    @After
    public void stop_server() throws Exception {
        System.clearProperty("pramuka.base_url");
        server.shutdown();
    }

    protected static String envelope(String msg_versi_app, String msg_toast, String force_logout, String data_array) {
        return "{\"msg_versi_app\":\"" + msg_versi_app + "\",\"msg_toast\":\"" + msg_toast
                + "\",\"new_token\":\"\",\"force_logout\":\"" + force_logout + "\",\"data_array\":" + data_array + "}";
    }

    /** Answers the menu with these rows and no messages. */
    protected void reply(String menu_access, String data_array) {
        replies.put(menu_access, new MockResponse().setBody(envelope("", "", "N", data_array)));
    }

    /** These rows with no messages, sent a second late, so the screen can be left meanwhile. */
    protected static MockResponse lambat(String data_array) {
        return new MockResponse().setBody(envelope("", "", "N", data_array)).setHeadersDelay(1, TimeUnit.SECONDS);
    }

    /** Lets a reply sent by lambat reach its callback. */
    protected static void tunggu_lambat() {
        try { Thread.sleep(1200); } catch (InterruptedException e) { throw new RuntimeException(e); }
        diam();
    }

    /** The fields of the last request sent with this menu_access, or null. */
    protected Map<String, String> request(String menu_access) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--)
                if (menu_access.equals(requests.get(i).get("menu_access"))) return requests.get(i);
        }
        return null;
    }

    protected int count(String menu_access) {
        int n = 0;
        synchronized (requests) {
            for (Map<String, String> r : requests) if (menu_access.equals(r.get("menu_access"))) n++;
        }
        return n;
    }

    /** Runs the main looper, moving its clock on, until the condition holds (10 s at most). */
    protected static void tunggu(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out waiting");
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Lets replies already sent reach their callbacks. */
    protected static void diam() {
        for (int i = 0; i < 30; i++) {
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
