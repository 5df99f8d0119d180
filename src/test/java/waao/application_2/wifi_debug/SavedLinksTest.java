/*
 * Robolectric tests of the saved link records. ChooceLinkInfoActivity lists client records as
 * ip:port and server records as port alone, and WriteLinkInfoActivity adds or edits one record
 * after checking the input. Records are persisted through Database, so they appear again when the
 * list is reopened. Tapping a record connects to it or starts the server, while a long press only
 * offers deletion.
 */
package waao.application_2.wifi_debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static waao.application_2.wifi_debug.Steps.*;

import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;

@RunWith(RobolectricTestRunner.class)
public class SavedLinksTest {

    private MainActivity main;

    @Before
    public void start() {
        // If_Edit is static and could still be true after an earlier test's edit, which would turn
        // the next row tap into an edit.
        ChooceLinkInfoActivity.If_Edit = false;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private ChooceLinkInfoActivity openList() {
        shadowOf(main).clickMenuItem(R.id.add_cricle_item);
        return follow(main, ChooceLinkInfoActivity.class);
    }

    /** Opens the form with add_item, fills what is given (null: left empty) and taps done. */
    private static WriteLinkInfoActivity fill(ChooceLinkInfoActivity list, String ip, String port) {
        // After done, a valid form returns to the list and an invalid one shows a toast and stays
        // open. The form is returned so that callers can handle either outcome.
        shadowOf(list).clickMenuItem(R.id.add_item);
        WriteLinkInfoActivity form = follow(list, WriteLinkInfoActivity.class);
        if (ip != null) type(form, R.id.clientItem_Ip_editText, ip);
        if (port != null) type(form, R.id.clientItem_Port_editText, port);
        shadowOf(form).clickMenuItem(R.id.done_item);
        return form;
    }

    private static ChooceLinkInfoActivity add(ChooceLinkInfoActivity list, String ip, String port) {
        // Used only for valid input, because it expects the form to have started the list again.
        return follow(fill(list, ip, port), ChooceLinkInfoActivity.class);
    }

    private static String rows(ChooceLinkInfoActivity list) {
        // Reads whichever list is visible, client or server, after layout has settled. It joins
        // the rows with spaces and returns "" when there are none. Only the rows laid out on
        // screen are included.
        boolean client = list.findViewById(R.id.client_LinkInfo_recyclerView).getVisibility() == View.VISIBLE;
        RecyclerView view = list.findViewById(client ? R.id.client_LinkInfo_recyclerView : R.id.server_LinkInfo_recyclerView);
        waitFor(() -> !view.isLayoutRequested());
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < view.getChildCount(); i++) {
            View row = view.getChildAt(i);
            rows.append(client ? text(row, R.id.client_LinkInfo_ip_tv) + ":" + text(row, R.id.client_LinkInfo_port_tv)
                    : text(row, R.id.server_LinkInfo_port_tv)).append(' ');
        }
        return rows.toString().trim();
    }

    @Test
    public void addsClientAndServerRecordsThatOutliveTheScreen() {
        ChooceLinkInfoActivity list = add(openList(), "127.0.0.2", "8080");
        list = add(list, "127.0.0.3", "9090");
        assertEquals("127.0.0.2:8080 127.0.0.3:9090", rows(list));
        // The server list is separate from the client one, so it starts empty.
        tap(list, R.id.server_choose_button);
        assertEquals("", rows(list));
        list = add(list, null, "7000");
        assertEquals("7000", rows(list));
        tap(list, R.id.client_choose_button);
        assertEquals("127.0.0.2:8080 127.0.0.3:9090", rows(list));
        // Records are numbered from 1 in the order they were added, so number 2 is the second
        // client record.
        assertEquals("127.0.0.3", new Database().IpAndPort_QueryIpData(2));
        assertEquals("127.0.0.2:8080 127.0.0.3:9090", rows(openList()));
    }

    @Test
    public void theFormChecksWhatIsTyped() {
        ChooceLinkInfoActivity list = add(openList(), "127.0.0.2", "8080");
        // Each case is an empty IP, an empty port, a port above 65535 and a duplicate, and each
        // one leaves the list unchanged, as the final check shows.
        String[][] cases = {{"", "8080", "请输入IP"}, {"127.0.0.2", "", "请输入端口号"},
                {"127.0.0.2", "70000", "端口无效"}, {"127.0.0.2", "8080", "该记录已存在"}};
        for (String[] c : cases) {
            fill(list, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        tap(list, R.id.server_choose_button);
        list = add(list, null, "7000");
        // The server form has no IP field, so only the port checks apply.
        for (String[] c : new String[][]{{"", "请输入端口号"}, {"70000", "端口无效"}, {"7000", "该记录已存在"}}) {
            fill(list, null, c[0]);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        assertEquals("127.0.0.2:8080", rows(openList()));
    }

    @Test
    public void editOverwritesTheTappedRecord() {
        ChooceLinkInfoActivity list = add(add(openList(), "127.0.0.2", "8080"), "127.0.0.3", "9090");
        // Edit mode with no record chosen only shows a toast. The next row tap then opens the form
        // filled with that record, and done overwrites it in place.
        shadowOf(list).clickMenuItem(R.id.edit_item);
        assertEquals("请选择需要修改的记录", ShadowToast.getTextOfLatestToast());
        RecyclerView view = list.findViewById(R.id.client_LinkInfo_recyclerView);
        view.getChildAt(1).performClick();
        WriteLinkInfoActivity form = follow(list, WriteLinkInfoActivity.class);
        assertEquals("127.0.0.3", text(form, R.id.clientItem_Ip_editText));
        assertEquals("9090", text(form, R.id.clientItem_Port_editText));
        type(form, R.id.clientItem_Port_editText, "9191");
        shadowOf(form).clickMenuItem(R.id.done_item);
        assertEquals("127.0.0.2:8080 127.0.0.3:9191", rows(follow(form, ChooceLinkInfoActivity.class)));
    }

    @Test
    public void longPressDeletesARecord() throws Exception {
        ServerSocket peer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // The 1 s timeout lets the test show that the long press did not connect to the first
        // record.
        peer.setSoTimeout(1000);
        ChooceLinkInfoActivity list = add(add(openList(), "127.0.0.1", String.valueOf(peer.getLocalPort())), "127.0.0.3", "9090");
        RecyclerView view = list.findViewById(R.id.client_LinkInfo_recyclerView);
        // The positive answer deletes the first record, and its number 1 no longer returns an IP.
        answer(view.getChildAt(0), AlertDialog.BUTTON_POSITIVE);
        // the press connected to nothing
        assertThrows(SocketTimeoutException.class, peer::accept);
        assertEquals("127.0.0.3:9090", rows(list));
        assertNull(new Database().IpAndPort_QueryIpData(1));
        shadowOf(list).clickMenuItem(R.id.refresh_record);
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
        assertEquals("127.0.0.3:9090", rows(list));
        for (int port = 1; port <= 7; port++) list = add(list, "127.0.0.4", String.valueOf(port));
        RecyclerView longer = list.findViewById(R.id.client_LinkInfo_recyclerView);
        longer.scrollToPosition(7);
        assertFalse(rows(list).startsWith("127.0.0.3"));
        answer(longer.getChildAt(longer.getChildCount() - 1), AlertDialog.BUTTON_POSITIVE);
        assertEquals("127.0.0.3:9090 127.0.0.4:1 127.0.0.4:2 127.0.0.4:3 127.0.0.4:4", rows(list));
        tap(list, R.id.server_choose_button);
        list = add(list, null, "7000");
        answer(((RecyclerView) list.findViewById(R.id.server_LinkInfo_recyclerView)).getChildAt(0), AlertDialog.BUTTON_POSITIVE);
        assertEquals("", rows(list));
        // the press started no server
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingAClientRecordConnects() throws Exception {
        ServerSocket peer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        ChooceLinkInfoActivity list = add(openList(), "127.0.0.1", String.valueOf(peer.getLocalPort()));
        ((RecyclerView) list.findViewById(R.id.client_LinkInfo_recyclerView)).getChildAt(0).performClick();
        peer.setSoTimeout(5000);
        peer.accept();
        waitForToast("连接成功");
        follow(list, RecyclerviewChatting.class);
    }

    @Test
    public void tappingAServerRecordStartsTheServer() throws Exception {
        ChooceLinkInfoActivity list = openList();
        tap(list, R.id.server_choose_button);
        list = add(list, null, "7000");
        View row = ((RecyclerView) list.findViewById(R.id.server_LinkInfo_recyclerView)).getChildAt(0);
        ServerTest.wifiAddress("0.0.0.0");
        row.performClick();
        waitForToast("未连接WiFi");
        ServerTest.wifiAddress("192.168.1.23");
        row.performClick();
        waitForToast("开启服务：\n192.168.1.23:7000");
        assertEquals("7000", follow(list, RecyclerviewChatting.class).getIntent().getStringExtra("Port"));
    }
}
