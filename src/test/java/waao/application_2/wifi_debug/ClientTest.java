/*
 * Robolectric tests of the client side of MainActivity. Each test binds its own loopback
 * ServerSocket as the peer, start() selects client mode and types that address, and connect() taps
 * bt1 and accepts the app's socket. Messages typed in the RecyclerviewChatting screen are checked
 * on the peer's input stream, and lines the peer writes are checked in the chat list and the four
 * counters. MainActivity keeps static state, so start() clears MainActivity.out before each test.
 */
package waao.application_2.wifi_debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;
import static waao.application_2.wifi_debug.Steps.*;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClientTest {

    private final ServerSocket peer;
    /**
     * The controller is kept in a field so that aRecreatedMainScreenStillHoldsTheConnection can
     * rebuild the same activity through recreate().
     */
    private ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    private MainActivity main;

    public ClientTest() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 1 queues a single pending
        // connection on 127.0.0.1. JUnit creates a new ClientTest for each test, so each test
        // listens on its own socket.
        peer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
    }

    @Before
    public void start() {
        // MainActivity.out is static and may still hold a stream from an earlier test; clearing it
        // lets chat() wait for this test's own connection. WiFi is then switched on in the
        // emulated manager, because with WiFi off a tap on bt1 only shows a toast.
        MainActivity.out = null;
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        main = controller.setup().get();
        // Client mode is chosen and the peer's address and port are typed, so each bt1 tap aims at
        // this test's peer.
        tap(main, R.id.client_cv);
        type(main, R.id.et_ip, "127.0.0.1");
        type(main, R.id.et_port, String.valueOf(peer.getLocalPort()));
    }

    /**
     * Taps bt1 and blocks in accept() until the app's socket arrives. The 5 s read timeout makes a
     * missing line fail readLine() instead of hanging the test. The method waits for the success
     * toast so that later steps work on a finished connection.
     */
    private Socket connect() throws Exception {
        tap(main, R.id.bt1);
        Socket client = peer.accept();
        client.setSoTimeout(5000);
        waitForToast("连接成功");
        return client;
    }

    /**
     * Follows MainActivity to the chat screen it opened, then polls until the static
     * MainActivity.out is set, because the tests send as soon as this method returns.
     */
    private RecyclerviewChatting chat() {
        RecyclerviewChatting chat = follow(main, RecyclerviewChatting.class);
        waitFor(() -> MainActivity.out != null);
        return chat;
    }

    /**
     * setBackgroundResource with a color resource leaves a ColorDrawable, so this cast holds once
     * ChangeUI has colored the button.
     */
    private static int colour(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void connectsChatsAndDisconnects() throws Exception {
        Socket client = connect();
        // bt1 turns red after the connection succeeds; the color change arrives asynchronously, so
        // the test polls for it.
        waitFor(() -> colour(main.findViewById(R.id.bt1)) == main.getColor(R.color.colorRed));
        RecyclerviewChatting chat = chat();
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
        type(chat, R.id.chat_edittext, "hello");
        tap(chat, R.id.chat_button);
        // Each message travels as one line, and readLine() drops the line end. After the send, the
        // input field is emptied.
        assertEquals("hello", in.readLine());
        assertEquals("", text(chat, R.id.chat_edittext));
        new PrintWriter(client.getOutputStream(), true).println("from peer");
        RecyclerView list = chat.findViewById(R.id.recyclerview_chat);
        // The peer's line arrives asynchronously, so the test polls until the list holds both the
        // sent row and the received row.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("hello", text(list.getChildAt(0), R.id.msg_item_right));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.msg_left_layout).getVisibility());
        assertEquals("from peer", text(list.getChildAt(1), R.id.msg_item_left));
        // The counters count messages and characters: "hello" adds 5 characters and "from peer"
        // adds 9.
        assertEquals("发送信息数：1 发送字节数：5 接收信息数：1 接收字节数：9", counters(chat));
        // Tapping send with an empty field adds no row.
        tap(chat, R.id.chat_button);
        assertEquals(2, list.getChildCount());

        shadowOf(chat).clickMenuItem(R.id.CheckConnect);
        // The app's local port is the one the peer sees as remote, client.getPort(). Its remote
        // port is the peer's listening port.
        assertEquals("本地IP：127.0.0.1\n本地port：" + client.getPort() + "\n\n远端IP：127.0.0.1\n远端port："
                + peer.getLocalPort(), text(chat, R.id.wifi_info_tv));
        // Tapping the info card hides it again.
        tap(chat, R.id.wifi_info_cv);
        assertEquals(View.GONE, chat.findViewById(R.id.wifi_info_cv).getVisibility());

        // Going up starts MainActivity but leaves the socket open. The next bt1 tap closes it, bt1
        // turns green again, and the peer's readLine() returns null at end of stream.
        shadowOf(chat).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        tap(main, R.id.bt1);
        waitForToast("连接已断开");
        waitFor(() -> colour(main.findViewById(R.id.bt1)) == main.getColor(R.color.colorGreen));
        assertEquals(null, in.readLine());
    }

    @Test
    public void rowsCanBeResentAndDeletedAndTheCountersFollowWhatWasSentAndReceived() throws Exception {
        Socket client = connect();
        RecyclerviewChatting chat = chat();
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
        PrintWriter out = new PrintWriter(client.getOutputStream(), true);
        RecyclerView list = chat.findViewById(R.id.recyclerview_chat);
        type(chat, R.id.chat_edittext, "hello");
        tap(chat, R.id.chat_button);
        out.println("one");
        waitFor(() -> list.getChildCount() == 2);
        // The positive button in a sent row's dialog resends it: the peer reads "hello" twice and
        // a third row is appended at the end of the list.
        answer(list.getChildAt(0).findViewById(R.id.msg_right_layout), AlertDialog.BUTTON_POSITIVE);
        assertEquals("hello", in.readLine());
        assertEquals("hello", in.readLine());
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("hello", text(list.getChildAt(2), R.id.msg_item_right));
        // Two sends of "hello" make 2 messages and 5 + 5 = 10 characters, and receiving "one" adds
        // 1 message and 3 characters.
        assertEquals("发送信息数：2 发送字节数：10 接收信息数：1 接收字节数：3", counters(chat));

        // The negative button deletes a sent row, but the counters stay as they were, as the next
        // check shows.
        answer(list.getChildAt(0).findViewById(R.id.msg_right_layout), AlertDialog.BUTTON_NEGATIVE);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("one", text(list.getChildAt(0), R.id.msg_item_left));
        // On a received row, the positive button deletes the row.
        answer(list.getChildAt(0).findViewById(R.id.msg_left_layout), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("hello", text(list.getChildAt(0), R.id.msg_item_right));
        out.println("two");
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("two", text(list.getChildAt(1), R.id.msg_item_left));
        // "one" and "two" give 2 received messages and 3 + 3 = 6 characters, even though "one" was
        // deleted from the list.
        assertEquals("发送信息数：2 发送字节数：10 接收信息数：2 接收字节数：6", counters(chat));

        type(chat, R.id.chat_edittext, "中文测试");
        tap(chat, R.id.chat_button);
        assertEquals("中文测试", in.readLine());
        out.println("pong");
        waitFor(() -> list.getChildCount() == 4);
        // At this point the list is [hello, two, 中文测试, pong], so index 1 is the received "two",
        // which this step removes.
        answer(list.getChildAt(1).findViewById(R.id.msg_left_layout), AlertDialog.BUTTON_POSITIVE);
        assertEquals("[hello, 中文测试, pong]", rows(list));
        answer(list.getChildAt(1).findViewById(R.id.msg_right_layout), AlertDialog.BUTTON_POSITIVE);
        assertEquals("中文测试", in.readLine());
        assertEquals("[hello, 中文测试, pong, 中文测试]", rows(list));
        answer(list.getChildAt(1).findViewById(R.id.msg_right_layout), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("[hello, pong, 中文测试]", rows(list));
        // Each of the four Chinese characters counts as 1, giving sends of 5 + 5 + 4 + 4 = 18 and
        // receives of 3 + 3 + 4 = 10.
        assertEquals("发送信息数：4 发送字节数：18 接收信息数：3 接收字节数：10", counters(chat));

        // Clearing the list also zeroes all four counters, and counting restarts with the next
        // message: "three" gives 1 message and 5 characters.
        shadowOf(chat).clickMenuItem(R.id.clear);
        waitFor(() -> list.getChildCount() == 0);
        assertEquals("发送信息数：0 发送字节数：0 接收信息数：0 接收字节数：0", counters(chat));
        out.println("three");
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("发送信息数：0 发送字节数：0 接收信息数：1 接收字节数：5", counters(chat));
    }

    /** The text of each row shown, top to bottom. */
    private static String rows(RecyclerView list) {
        // Idles the main looper for a second so that pending list changes are laid out. A row is
        // read as sent when its right-hand layout is visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            boolean sent = row.findViewById(R.id.msg_right_layout).getVisibility() == View.VISIBLE;
            rows.add(text(row, sent ? R.id.msg_item_right : R.id.msg_item_left));
        }
        return rows.toString();
    }

    private static String counters(RecyclerviewChatting chat) {
        return text(chat, R.id.msg_num_send) + " " + text(chat, R.id.bytes_num_send) + " "
                + text(chat, R.id.msg_num_receive) + " " + text(chat, R.id.bytes_num_receive);
    }

    @Test
    public void vibratesOnlyWhileTheSwitchIsOn() throws Exception {
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        // switch1 sets the flag that AutoDecide_Vibrate checks. Connecting gives the 500 ms long
        // vibration, and a send gives the 50 ms short one.
        tap(main, R.id.switch1);
        connect();
        RecyclerviewChatting chat = chat();
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        type(chat, R.id.chat_edittext, "hi");
        tap(chat, R.id.chat_button);
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        tap(main, R.id.switch1);
        // With the switch off again, cancel() clears the vibrating state, so isVibrating() could
        // only turn true if the next send vibrated.
        vibrator.cancel();
        type(chat, R.id.chat_edittext, "hi");
        tap(chat, R.id.chat_button);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void failuresLeaveTheClientReadyToConnectAgain() throws Exception {
        ((WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // With WiFi off, the tap ends in the not-connected toast.
        tap(main, R.id.bt1);
        waitForToast("当前未连接服务器");
        ((WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        int closed = peer.getLocalPort();
        // Once the peer is closed, every connect attempt fails. The port field keeps the typed
        // value across the failures.
        peer.close();
        tap(main, R.id.bt1);
        waitForToast("连接失败");
        // The test compares the toast count, because the text alone would also match the earlier
        // failure.
        int shown = ShadowToast.shownToastCount();
        tap(main, R.id.bt1);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("连接失败", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(closed), text(main, R.id.et_port));

        ServerSocket listening = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        listening.setSoTimeout(2000);
        // Port 70000 is above the 65535 maximum and also ends in the failure toast.
        type(main, R.id.et_port, "70000");
        int before = ShadowToast.shownToastCount();
        tap(main, R.id.bt1);
        waitFor(() -> ShadowToast.shownToastCount() > before);
        assertEquals("连接失败", ShadowToast.getTextOfLatestToast());
        type(main, R.id.et_port, String.valueOf(listening.getLocalPort()));
        // An empty IP address is rejected with a toast that is shown at once, and the 2 s accept
        // timeout shows that no connection was attempted.
        type(main, R.id.et_ip, "");
        tap(main, R.id.bt1);
        assertEquals("请输入IP地址", ShadowToast.getTextOfLatestToast());
        assertThrows(SocketTimeoutException.class, listening::accept);
        type(main, R.id.et_ip, "127.0.0.1");
        tap(main, R.id.bt1);
        listening.accept().close();
        waitForToast("连接成功");
        listening.close();
    }

    @Test
    public void aRecreatedMainScreenStillHoldsTheConnection() throws Exception {
        Socket client = connect();
        chat();
        main = controller.recreate().get();
        assertEquals("127.0.0.1", text(main, R.id.et_ip));
        assertEquals(String.valueOf(peer.getLocalPort()), text(main, R.id.et_port));
        tap(main, R.id.bt1);
        waitForToast("连接已断开");
        assertEquals(-1, client.getInputStream().read());
    }
}
