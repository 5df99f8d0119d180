/*
 * Robolectric tests of the app's server mode, driven through the main screen and a real loopback
 * socket. Setup fakes a Wi-Fi address in WifiManager, reserves a free port, opens the main screen,
 * picks the server card and types that port. serve() starts the server, waits for its toast and
 * opens the chat screen from the intent that was launched. client() plays the remote side by
 * retrying a connect until the server listens. The tests check messages and counters both ways,
 * the connection-info menu, the case of no Wi-Fi address, and that leaving the chat lets a new
 * server take the same port.
 */
package waao.application_2.wifi_debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static waao.application_2.wifi_debug.Steps.*;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    private MainActivity main;
    /**
     * A port the OS reported free just before each test, which the app's server is then told to
     * bind.
     */
    private int port;

    /** Sets the Wi-Fi address that Robolectric's WifiManager reports. */
    static void wifiAddress(String address) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(address));
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(info);
    }

    /** Connects to the chat's server on loopback once it listens. */
    static Socket client(int port) {
        // Counting toasts before connecting lets the later wait pick out the toast this connection
        // causes, not one that was already shown.
        int shown = ShadowToast.shownToastCount();
        Socket[] client = new Socket[1];
        waitFor(() -> {
            try {
                client[0] = new Socket("127.0.0.1", port);
                // With a read timeout, a readLine on this socket fails after 5 s instead of
                // hanging the test if the server neither writes nor closes.
                client[0].setSoTimeout(5000);
                return true;
            } catch (IOException notListeningYet) {
                return false;
            }
        });
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("客户端已连接：\n/127.0.0.1:"));
        return client[0];
    }

    @Before
    public void start() throws Exception {
        wifiAddress("192.168.1.23");
        // Binding port 0 makes the OS pick a free port; the socket is closed at once so that the
        // app can bind the same number.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.server_cv);
        type(main, R.id.et_port_2, String.valueOf(port));
    }

    private RecyclerviewChatting serve() {
        tap(main, R.id.bt2);
        waitForToast("开启服务：\n192.168.1.23:" + port);
        return follow(main, RecyclerviewChatting.class);
    }

    @Test
    public void servesAClientChatsAndClosesOnUp() throws Exception {
        RecyclerviewChatting chat = serve();
        Socket client = client(port);
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
        new PrintWriter(client.getOutputStream(), true).println("hi");
        RecyclerView list = chat.findViewById(R.id.recyclerview_chat);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("hi", text(list.getChildAt(0), R.id.msg_item_left));
        type(chat, R.id.chat_edittext, "back");
        tap(chat, R.id.chat_button);
        assertEquals("back", in.readLine());
        waitFor(() -> list.getChildCount() == 2);
        // Counters after one message each way: "hi" arrived as 2 bytes, so the line end that
        // println adds is not counted, and "back" was sent as 4.
        assertEquals("接收信息数：1 接收字节数：2 发送信息数：1 发送字节数：4", text(chat, R.id.msg_num_receive) + " "
                + text(chat, R.id.bytes_num_receive) + " " + text(chat, R.id.msg_num_send) + " " + text(chat, R.id.bytes_num_send));
        shadowOf(chat).clickMenuItem(R.id.CheckConnect);
        assertEquals("本地IP：127.0.0.1\n本地port：" + port + "\n\n远端IP：127.0.0.1\n远端port：" + client.getLocalPort(),
                text(chat, R.id.wifi_info_tv));

        shadowOf(chat).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        // Null means end of stream, so going Up closed the server's side of this connection.
        assertNull(in.readLine());

        serve();
        // Serving again on the same port and accepting a connection shows that the earlier server
        // socket was let go.
        client(port).close();
    }

    @Test
    public void beforeAClientConnectsNothingIsSent() throws Exception {
        RecyclerviewChatting chat = serve();
        type(chat, R.id.chat_edittext, "early");
        tap(chat, R.id.chat_button);
        waitForToast("当前无客户端连接");
        assertEquals(0, ((RecyclerView) chat.findViewById(R.id.recyclerview_chat)).getChildCount());
        shadowOf(chat).clickMenuItem(R.id.CheckConnect);
        // With no client, the info falls back to the faked Wi-Fi address.
        assertEquals("本地IP：192.168.1.23\n本地port：" + port + "\n\n当前无客户端连接", text(chat, R.id.wifi_info_tv));

        // Up: the singleTask main screen finishes the chat, and the port serves again
        shadowOf(chat).clickMenuItem(android.R.id.home);
        // Robolectric does not carry the chat through its teardown by itself, so the controller
        // that follow kept in followed is paused, stopped and destroyed here before the port is
        // bound again.
        followed.pause().stop().destroy();
        RecyclerView list = serve().findViewById(R.id.recyclerview_chat);
        new PrintWriter(client(port).getOutputStream(), true).println("hi");
        waitFor(() -> list.getChildCount() == 1);
    }

    @Test
    public void withoutAWifiAddressNoServerStarts() throws Exception {
        wifiAddress("0.0.0.0");
        tap(main, R.id.bt2);
        waitForToast("未连接WiFi");
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
