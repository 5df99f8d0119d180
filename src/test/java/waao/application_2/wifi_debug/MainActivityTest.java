/*
 * Robolectric tests of MainActivity's own screen: the initial state, the client and server cards,
 * fields remembered across starts, and the navigation drawer entries for help, WiFi details and
 * feedback. Each test starts from a freshly set-up activity. Steps helpers do the taps, typing,
 * dialog answers and following of started screens.
 */
package waao.application_2.wifi_debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static waao.application_2.wifi_debug.Steps.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startsOnTheMainScreen() {
        assertEquals("WiFi调试", ((Toolbar) main.findViewById(R.id.main_toolbar)).getTitle());
        assertEquals(View.VISIBLE, main.findViewById(R.id.client_cv).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.server_cv).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.client_rl).getVisibility());
        assertEquals("连接", text(main, R.id.bt1));
    }

    @Test
    public void theTappedCardShowsItsPanelAndIsMarked() {
        // Each row of the array lists the tapped card, its panel, the other card and the other
        // panel, so the same checks cover both orders.
        int yellow = main.getColor(R.color.colorLittleYellow), white = main.getColor(R.color.colorWhite);
        for (int[] card : new int[][]{{R.id.client_cv, R.id.client_rl, R.id.server_cv, R.id.server_rl},
                {R.id.server_cv, R.id.server_rl, R.id.client_cv, R.id.client_rl}}) {
            // The tapped card turns light yellow and shows its panel, while the other card turns
            // white and its panel is gone.
            tap(main, card[0]);
            assertEquals(View.VISIBLE, main.findViewById(card[1]).getVisibility());
            assertEquals(View.GONE, main.findViewById(card[3]).getVisibility());
            assertEquals(yellow, ((CardView) main.findViewById(card[0])).getCardBackgroundColor().getDefaultColor());
            assertEquals(white, ((CardView) main.findViewById(card[2])).getCardBackgroundColor().getDefaultColor());
        }
    }

    /** Types an address and both ports, connects and starts the server, then starts the app anew. */
    private static MainActivity useAndRestart(MainActivity main) {
        // Fills the IP, client port and server port fields, taps bt1 and bt2, then builds a second
        // activity without finishing the first. The new instance can only show values that the
        // earlier one stored.
        type(main, R.id.et_ip, "127.0.0.1");
        type(main, R.id.et_port, "1");
        type(main, R.id.et_port_2, "7000");
        tap(main, R.id.bt1);
        tap(main, R.id.bt2);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void tickedBoxesRememberTheAddressAndPortsForTheNextStart() {
        MainActivity next = useAndRestart(main);
        // With neither box ticked, all three fields start empty after a restart.
        assertEquals("", text(next, R.id.et_ip) + text(next, R.id.et_port) + text(next, R.id.et_port_2));
        // Once both boxes are ticked, the IP and both ports come back after the next restart.
        tap(next, R.id.remember_checkBox);
        tap(next, R.id.remember_port_checkBox);
        next = useAndRestart(next);
        assertEquals("127.0.0.1 1 7000", text(next, R.id.et_ip) + " " + text(next, R.id.et_port) + " " + text(next, R.id.et_port_2));
    }

    @Test
    public void theDrawerOpensTheHelpDetailsAndFeedbackScreens() throws Exception {
        // Fakes the WiFi address so that the details screen has a known IP to show.
        ServerTest.wifiAddress("192.168.1.23");
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The home item opens the drawer. Idling the looper, running computeScroll() and idling
        // again lets the drawer animation finish so that isDrawerOpen() returns true.
        shadowOf(main).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        assertEquals(main.getString(R.string.How_To_Use), text(up(open(R.id.help, HowToUse_Activity.class)), R.id.how_to_use_tv));
        assertTrue(text(up(open(R.id.Details, CheckWiFiInfoActivity.class)), R.id.wifi_details_tv).contains("IP：192.168.1.23\n"));
        FeedbackActivity feedback = open(R.id.feedback, FeedbackActivity.class);
        // An empty submission only shows a toast. After text is typed, the chooser intent carries
        // it inside EXTRA_INTENT.
        tap(feedback, R.id.feedback_bt);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.feedback_et, "很好用");
        tap(feedback, R.id.feedback_bt);
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        assertEquals("很好用", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        up(feedback);
    }

    /**
     * Taps up, checks that MainActivity was started, and returns the same screen so that calls can
     * be nested.
     */
    private static Activity up(Activity screen) {
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        return screen;
    }

    /**
     * Fires the navigation menu item as if it were tapped, then returns the screen that
     * MainActivity started.
     */
    private <T extends Activity> T open(int item, Class<T> screen) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return follow(main, screen);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        // The first back press only shows the toast. The looper's clock is not advanced, so the
        // second press falls within the two-second window and finishes the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
