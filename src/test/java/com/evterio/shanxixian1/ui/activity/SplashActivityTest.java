/*
 * Drives SplashActivity under Robolectric against a local MockWebServer, and each test swaps the
 * /config answer through answer. start waits until a new splash has handled its config reply, and
 * home advances the clock to check the redirect to HomeActivity. stored and requests read back
 * what was saved and what was fetched. SpManager and RippleApi are singletons, so values one start
 * writes are still present for the next start in the same test.
 */
package com.evterio.shanxixian1.ui.activity;

import static android.Manifest.permission.*;
import static java.util.concurrent.TimeUnit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.*;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.evterio.base.RippleApi;
import com.evterio.base.manager.location.GdLocationInfoListener;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.lingchuan.R;
import com.evterio.lingchuan.network.Api;

import java.lang.reflect.Constructor;
import java.nio.file.*;
import java.util.*;

import okhttp3.mockwebserver.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String EMPTY_LOG = "city=&provice=&district=&action=login";
    @Rule
    public final MockWebServer server = new MockWebServer();
    private final SpManager sp = SpManager.getInstance();
    private final RippleApi ripple = RippleApi.getInstance();
    /**
     * Marked volatile because the dispatcher reads it on MockWebServer's thread while the test
     * thread replaces it.
     */
    private volatile MockResponse config;
    private String sample;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every other path, such as images or actionLog, gets an empty 200 and is still
                // recorded for requests.
                return request.getPath().equals("/config") ? config : new MockResponse();
            }
        });
        Api.host = server.url("/").toString();
        // The sample's URLs name localhost:8090, and rewriting them to the mock host sends image
        // fetches here and lets assertions build URLs from Api.host. The path is relative, so
        // tests run from the project root.
        sample = new String(Files.readAllBytes(Paths.get("stubs/config.json")), "UTF-8").replace("http://localhost:8090/", Api.host);
        answer(sample);
    }

    private void answer(String json) {
        // Tests write JSON with single quotes, and every apostrophe becomes a double quote, so an
        // answer cannot contain a literal one.
        config = new MockResponse().setBody(json.replace('\'', '"'));
    }

    /** Ends earlier timers, starts a splash screen and waits until the config answer sets a timer. */
    private ActivityController<SplashActivity> start() throws InterruptedException {
        runUiThreadTasksIncludingDelayedTasks();
        // Forgets activities started by earlier splashes, so home sees only this splash's intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Stops once the next main-looper task is scheduled after now, which the tests take as the
        // redirect timer. Sleeping 10 ms per pass lets the reply arrive from the network thread,
        // and 1000 passes cap the wait near 10 s.
        for (int i = 0; i < 1000 && shadowMainLooper().getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); i++) {
            Thread.sleep(10);
            idleMainLooper();
        }
        return controller;
    }

    /**
     * With millis 3000, nothing may start by 2900 ms and HomeActivity must start within the next
     * 100; millis 0 checks a start that already happened, as after a tap.
     */
    private static Intent home(SplashActivity splash, long millis) {
        if (millis > 0) {
            idleMainLooper(millis - 100, MILLISECONDS);
            assertNull(shadowOf(splash).peekNextStartedActivity());
            idleMainLooper(100, MILLISECONDS);
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next;
    }

    /**
     * For example, stored("TOP_LOGO") gives the comment type, a space, then the stored logo
     * string.
     */
    private String stored(String... keys) {
        String stored = ripple.getCommentType();
        for (String key : keys) {
            stored += " " + sp.get(key, "");
        }
        return stored;
    }

    /**
     * Takes requests until none arrives for 2 s and keeps the bodies for one path. Sorting removes
     * the order of asynchronous sends, and because the queue is drained, a later call sees only
     * newer requests.
     */
    private List<String> requests(String path) throws InterruptedException {
        List<String> bodies = new ArrayList<>();
        for (RecordedRequest r; (r = server.takeRequest(2, SECONDS)) != null; ) {
            if (r.getPath().equals(path)) {
                bodies.add(r.getBody().readUtf8());
            }
        }
        Collections.sort(bodies);
        return bodies;
    }

    @Test
    public void opensUnderTransparentStatusBarWithStoredFontSize() throws Exception {
        assertEquals(Color.TRANSPARENT, start().get().getWindow().getStatusBarColor());
        assertEquals(17, ripple.getCurrentFontSize());
        sp.set("TITLE_FONT_SIZE_KEY", 21);
        start();
        assertEquals(21, ripple.getCurrentFontSize());
    }

    @Test
    public void configIsStoredAndMissingBlocksFallBack() throws Exception {
        start();
        // Expected from the sample: comment type yes, the main and tab colours, logo flag 1 with
        // its URL, and share switches 1, 0 and 1 with their texts. The base map image is fetched
        // once.
        assertEquals("yes #D32F2F #1976D2 1 " + Api.host + "logo.png 1 Lingchuan 0 News 1 " + Api.host, stored("APP_MAIN_COLOR_KEY",
                "APP_TAB_SELECTED_COLOR_KEY", "NEWS_TOP_LOGO_SHOW", "TOP_LOGO", "SHARE_TITLE_SWITCH", "SHARE_TITLE",
                "SHARE_DESC_SWITCH", "SHARE_DESC", "SHARE_URL_SWITCH", "SHARE_URL"));
        assertFalse(sp.get("PUT_GRAY", true));
        assertEquals(1, requests("/basemap.png").size());

        // Missing blocks fall back: the comment type becomes no and the tab colour takes the
        // top-level colour. The logo and share title keep what the previous start stored.
        answer("{'code':0,'data':{'color':'#333333','welcomePage':{'show':'0'}}}");
        start();
        assertEquals("no #333333 " + Api.host + "logo.png Lingchuan", stored("APP_TAB_SELECTED_COLOR_KEY", "TOP_LOGO", "SHARE_TITLE"));
        ripple.setCommentType("yes");
        // A comment state of '1' must also give no, overwriting the yes set just before.
        answer("{'code':0,'data':{'comment':{'state':'1'},'welcomePage':{'show':'0'}}}");
        start();
        assertEquals("no", ripple.getCommentType());
    }

    @Test
    public void welcomeImageShowsForDisplayTime() throws Exception {
        // With the link removed, the image takes no clicks; the sample shows it for 3000 ms and
        // fetches ad.png once.
        answer(sample.replace(Api.host + "activity.html", ""));
        SplashActivity splash = start().get();
        ImageView adImage = splash.findViewById(R.id.adImage);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.skip).getVisibility());
        assertEquals(ImageView.ScaleType.CENTER_CROP, adImage.getScaleType());
        assertFalse(adImage.hasOnClickListeners());
        assertNull(home(splash, 3000).getExtras());
        assertEquals(1, requests("/ad.png").size());
        // Blanking the quoted 3 gives the 2000 ms default wait, with skip still shown.
        answer(sample.replace("\"3\"", "\"\""));
        splash = start().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.skip).getVisibility());
        home(splash, 2000);
        answer(sample.replace("ad.png", "ad.gif"));
        assertEquals(ImageView.ScaleType.FIT_XY, ((ImageView) start().get().findViewById(R.id.adImage)).getScaleType());
    }

    @Test
    public void defaultImageOnEveryFailure() throws Exception {
        // An empty body, non-JSON, a nonzero code, no data, empty data, a hidden welcome page with
        // displayTime 9, and HTTP 500 must each keep the bundled welcome image and the 2000 ms
        // wait.
        for (String json : new String[] {"", "not json", "{'code':1}", "{'code':0}", "{'code':0,'data':{}}",
                "{'code':0,'data':{'welcomePage':{'show':'0','displayTime':'9'}}}", "500"}) {
            answer(json);
            config.setResponseCode(json.equals("500") ? 500 : 200);
            SplashActivity splash = start().get();
            assertEquals(R.drawable.welcome, shadowOf(((ImageView) splash.findViewById(R.id.adImage)).getDrawable()).getCreatedFromResId());
            home(splash, 2000);
        }
    }

    @Test
    public void tapAndSkipOpenHomeAtOnceAndDestroyStopsTimer() throws Exception {
        SplashActivity splash = start().get();
        // A tap opens home at once with TYPE 0 and the welcome link as LINK_URL; skip opens it
        // without extras.
        splash.findViewById(R.id.adImage).performClick();
        Intent home = home(splash, 0);
        assertEquals(0, home.getIntExtra("TYPE", -1));
        assertEquals(Api.host + "activity.html", home.getStringExtra("LINK_URL"));
        splash = start().get();
        splash.findViewById(R.id.skip).performClick();
        assertNull(home(splash, 0).getExtras());
        ActivityController<SplashActivity> controller = start();
        // Destroying the splash before its timer fires must stop the timer, so ten idle seconds
        // start nothing.
        controller.pause().stop().destroy();
        idleMainLooper(10, SECONDS);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void loginLogOnlyWhenLoggedInWithPlaceWhenLocated() throws Exception {
        // With no USER_ID yet, no login log may be sent; the next start has an id but no
        // permissions.
        start();
        sp.set("USER_ID", "7");
        start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE,
                ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // The inner listener class is reached by reflection, and its constructor takes the
        // enclosing activity.
        Constructor<?> own = Class.forName(SplashActivity.class.getName() + "$MyGdLocationListener")
                .getDeclaredConstructor(SplashActivity.class);
        own.setAccessible(true);
        GdLocationInfoListener listener = (GdLocationInfoListener) own.newInstance(start().get());
        // Code 0 must log the place, 12 an empty place and 7 nothing, which is why four bodies are
        // expected.
        for (int code : new int[] {0, 12, 7}) {
            AMapLocation location = new AMapLocation("");
            location.setErrorCode(code);
            location.setProvince("P");
            location.setCity("C");
            location.setDistrict("D");
            listener.onLocationSuccess(location);
        }
        listener.onLocationFail(AMapLocation.ERROR_CODE_UNKNOWN);
        // Nobody logged in: none; no permissions: one empty; located: place, empty on code 12 and on failure.
        assertEquals(Arrays.asList(EMPTY_LOG, EMPTY_LOG, EMPTY_LOG, "city=C&provice=P&district=D&action=login"),
                requests("/actionLog"));
    }
}
