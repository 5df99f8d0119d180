/*
 * Chat screen that exchanges text lines over one TCP connection, either as a server accepting a
 * single client on the intent's port or as a client over the socket already held in
 * MainActivity.socket. onCreate reads the mode and port, then Config wires the views and starts a
 * background thread that opens the shared MainActivity.in/out streams and a receive thread. Typed
 * and received lines become Msg rows in msgList, which MsgAdapter shows and, on each row's first
 * bind, adds into the static counters. Sends go through MainActivity.out on a new thread, and
 * receiving loops while the mode's view-model flag stays true, posting each row to the UI thread.
 */
package waao.application_2.wifi_debug;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class RecyclerviewChatting extends AppCompatActivity {

    /**
     * Static totals shared by every instance of this screen, so Config and the clear menu item
     * reset them to zero. They grow only in onBindViewHolder.
     */
    public static int Msg_Num_Received = 0;
    public static int Bytes_Num_Received = 0;
    public static int Msg_Num_Send = 0;
    public static int Bytes_Num_Send = 0;

    String TAG = "HELLO";
    Toolbar toolbar;
    RecyclerView recyclerView;
    EditText msg_edittext;
    TextView Msg_Num_Received_tv;
    TextView Bytes_Num_Received_tv;
    TextView Msg_Num_Send_tv;
    TextView Bytes_Num_Send_tv;
    CardView wifi_info_cardView;
    TextView wifi_info_textView;
    Button send_button;
    /**
     * Holds the last line read, written only by the receive thread.
     */
    String Data_ReadFromWiFi;

    /**
     * The same list object is handed to the adapter in Config, so every add or remove here must be
     * followed by a matching notify call on the UI thread.
     */
    private List<Msg> msgList = new ArrayList<>();
    MsgAdapter adapter;

    /**
     * Set on the config thread at the end of Open_Server, once the streams and receive thread
     * exist. It gates sending and socket closing in server mode.
     */
    boolean Server_IsConnected = false;
    Socket Server_socket;
    /**
     * Refers to the Open_Server itself, stored before accept() so onDestroy can close it while
     * accept() is still blocking. The close makes the config thread leave with an IOException.
     */
    ServerSocket Server_ListenSocket;
    /**
     * Used only in server mode, for listening and for the info card.
     */
    int port_int;
    /**
     * Holds the text of a resource id number, compared below with String.valueOf of
     * R.string.Mode_server or Mode_client.
     */
    String Mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview_chatting);
        // Pans the window so the input field stays visible above the soft keyboard, instead of
        // resizing the chat list.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Intent intent = getIntent();
        // The key is the id number of R.string.Working_Mode as text, the same key that
        // StartActivity.action_StartRecyclerViewActivity writes.
        Mode = intent.getStringExtra(String.valueOf(R.string.Working_Mode));
        port_int = new Port_StringToInt(intent.getStringExtra("Port")).StartConvert();
        Config();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Server_IsConnected becomes true only after accept() has set Server_socket, so the close
        // runs only once a socket exists. A server still waiting for its client stops listening,
        // so the port can serve again.
        if (Mode.equals(String.valueOf(R.string.Mode_server))) {
            if (Server_ListenSocket != null) {
                try {
                    Server_ListenSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (Server_IsConnected) {
                try {
                    Server_socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Server_IsConnected = false;
        }
    }

    /**
     * Must run after setContentView. The network thread starts last, because the receive thread
     * adds rows whose binding writes to the counter TextViews found here.
     */
    void Config() {
        wifi_info_cardView = findViewById(R.id.wifi_info_cv);
        wifi_info_cardView.setOnClickListener(new OnClick());
        // Stays hidden until the CheckConnect menu item fills and shows it. Tapping it hides it
        // again through OnClick.
        wifi_info_cardView.setVisibility(View.GONE);
        wifi_info_textView = findViewById(R.id.wifi_info_tv);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        msg_edittext = findViewById(R.id.chat_edittext);
        send_button = findViewById(R.id.chat_button);
        send_button.setOnClickListener(new OnClick());
        recyclerView = findViewById(R.id.recyclerview_chat);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new MsgAdapter(msgList);
        recyclerView.setAdapter(adapter);
        Msg_Num_Received_tv = findViewById(R.id.msg_num_receive);
        Bytes_Num_Received_tv = findViewById(R.id.bytes_num_receive);
        Msg_Num_Send_tv = findViewById(R.id.msg_num_send);
        Bytes_Num_Send_tv = findViewById(R.id.bytes_num_send);
        Msg_Num_Received_tv.setText("接收信息数：" + 0);
        Bytes_Num_Received_tv.setText("接收字节数：" + 0);
        Msg_Num_Send_tv.setText("发送信息数：" + 0);
        Bytes_Num_Send_tv.setText("发送字节数：" + 0);
        // The static counters may still hold totals from an earlier visit, so they are zeroed
        // along with the labels.
        Msg_Num_Received = 0;
        Bytes_Num_Received = 0;
        Msg_Num_Send = 0;
        Bytes_Num_Send = 0;
        new Thread(new Thread_INTERNET_Config()).start();
    }

    /**
     * One chat row. type is DIRECTION_RECEIVE or DIRECTION_SEND, and counted records whether the
     * row is already in the totals.
     */
    public class Msg {
        private int type;
        private String content;
        private boolean counted = false;

        static final int DIRECTION_RECEIVE = 0;
        static final int DIRECTION_SEND = 1;

        Msg(String Content, int Direction) {
            type = Direction;
            content = Content;
        }

        int getType() {
            return type;
        }

        String getContent() {
            return content;
        }
    }

    public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.ViewHolder> {
        private List<Msg> msg_list;

        MsgAdapter(List<Msg> list) {
            msg_list = list;
        }

        @NonNull
        @Override
        public MsgAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_item, parent, false);
            return new MsgAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final MsgAdapter.ViewHolder holder, final int position) {
            Msg msg = msg_list.get(position);
            // Sent rows show only the right bubble and received rows only the left one. Each
            // holder has both bubbles, so the unused one must be hidden on every bind.
            if (msg.getType() == Msg.DIRECTION_SEND) {
                // A row is counted on its first bind only. This keeps a rebind during scrolling,
                // or after a row is deleted, from counting the same row twice. The byte count
                // adds String.length(), the number of UTF-16 chars, so "hi" adds 2.
                if (!msg.counted) {
                    msg.counted = true;
                    Msg_Num_Send++;
                    Bytes_Num_Send += msg.getContent().length();
                }
                holder.Msg_Left_Layout.setVisibility(View.GONE);
                holder.Msg_Right_Layout.setVisibility(View.VISIBLE);
                holder.TextView_Right.setText(msg.getContent());
                Msg_Num_Send_tv.setText("发送信息数：" + Msg_Num_Send);
                Bytes_Num_Send_tv.setText("发送字节数：" + Bytes_Num_Send);
            } else if (msg.getType() == Msg.DIRECTION_RECEIVE) {
                if (!msg.counted) {
                    msg.counted = true;
                    Msg_Num_Received++;
                    Bytes_Num_Received += msg.getContent().length();
                }
                holder.Msg_Right_Layout.setVisibility(View.GONE);
                holder.Msg_Left_Layout.setVisibility(View.VISIBLE);
                holder.TextView_Left.setText(msg.getContent());
                Msg_Num_Received_tv.setText("接收信息数：" + Msg_Num_Received);
                Bytes_Num_Received_tv.setText("接收字节数：" + Bytes_Num_Received);
            }

            // The dialog actions use the position this row was bound with. After a delete, the
            // range-changed notify rebinds the shifted rows and gives them listeners with their
            // new positions.
            holder.Msg_Right_Layout.setOnLongClickListener(view -> {
                final AlertDialog.Builder dialog = new AlertDialog.Builder(RecyclerviewChatting.this);
                dialog.setTitle("重发或删除此消息");
                dialog.setCancelable(true);
                dialog.setPositiveButton("重发", (dialogInterface, i) -> {
                    new AutoDecide_Vibrate(RecyclerviewChatting.this);
                    // Resending appends a copy of the row's text as a new sent row at the end. The
                    // write itself runs on its own thread, because Android forbids network I/O on
                    // the main thread.
                    Msg message = new Msg(msgList.get(position).getContent(), Msg.DIRECTION_SEND);
                    msgList.add(message);
                    adapter.notifyItemInserted(msgList.size() - 1);
                    recyclerView.scrollToPosition(msgList.size() - 1);
                    new Thread(new Thread_SendData(msgList.get(position).getContent())).start();
                });
                dialog.setNegativeButton("删除", (dialogInterface, i) -> {
                    msgList.remove(position);
                    // Rows below shift up a place: they are bound again with their new positions.
                    adapter.notifyItemRemoved(position);
                    adapter.notifyItemRangeChanged(position, msgList.size() - position);
                });
                dialog.show();
                return false;
            });
            holder.Msg_Left_Layout.setOnLongClickListener(view -> {
                final AlertDialog.Builder dialog = new AlertDialog.Builder(RecyclerviewChatting.this);
                dialog.setTitle("删除此消息？");
                dialog.setCancelable(true);
                dialog.setPositiveButton("是的", (dialogInterface, i) -> {
                    msgList.remove(position);
                    // Rows below shift up a place: they are bound again with their new positions.
                    adapter.notifyItemRemoved(position);
                    adapter.notifyItemRangeChanged(position, msgList.size() - position);
                });
                dialog.setNegativeButton("取消", (dialogInterface, i) -> {
                });
                dialog.show();
                return false;
            });
        }

        @Override
        public int getItemCount() {
            return msg_list.size();
        }

        /**
         * Caches the two bubble layouts and their text views from msg_item, so binding does not
         * search the view tree again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout Msg_Left_Layout;
            LinearLayout Msg_Right_Layout;
            TextView TextView_Left;
            TextView TextView_Right;

            ViewHolder(View view) {
                super(view);
                // 找到 LinearLayout 布局
                Msg_Left_Layout = view.findViewById(R.id.msg_left_layout);
                Msg_Right_Layout = view.findViewById(R.id.msg_right_layout);
                // 找到 TextView 控件
                TextView_Left = view.findViewById(R.id.msg_item_left);
                TextView_Right = view.findViewById(R.id.msg_item_right);
            }
        }
    }

    /**
     * The constructor performs the whole server handshake on the config thread. It binds the port,
     * blocks in accept() until one client connects, stops listening, opens the shared streams,
     * sets Status_server, starts receiving, and finally marks the screen connected.
     */
    private class Open_Server extends ServerSocket {

        Open_Server(int port) throws IOException {
            super(port);
            // Stored before accept() blocks, so that onDestroy can interrupt the wait.
            Server_ListenSocket = this;
            Server_socket = accept();
            // 只接受一个客户端：停止监听，离开后同一端口可以再次开启服务
            close();
            MainActivity.in = new BufferedReader(new InputStreamReader(Server_socket.getInputStream()));
            // The true argument turns on autoflush, so each println is sent at once instead of
            // waiting in a buffer.
            MainActivity.out = new PrintWriter(Server_socket.getOutputStream(), true);
            // The receive loop runs while Status_server is true, so it is set before the loop starts.
            MainActivity.myViewModel.Status_server = true;
            new Thread(new Thread_ReceiveData()).start();
            new ShowToast(RecyclerviewChatting.this, "客户端已连接：\n" + Server_socket.getRemoteSocketAddress());
            // Set last, so the send button stays refused until MainActivity.out is ready.
            Server_IsConnected = true;
        }
    }

    /**
     * Writes one message with println, which adds a line separator. A receiver using readLine
     * therefore splits text that contains a newline into several messages.
     */
    private class Thread_SendData implements Runnable {
        private String string;

        Thread_SendData(String s) {
            string = s;
        }

        @Override
        public void run() {
            MainActivity.out.println(string);
        }
    }

    private class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // One listener serves both the send button and the info card, and the branch is chosen
            // by view id.
            switch (view.getId()) {
                case R.id.chat_button:
                    // In client mode, sending is allowed as soon as the screen is open. In server
                    // mode it waits until a client has been accepted, and otherwise a toast is
                    // shown.
                    if (Mode.equals(String.valueOf(R.string.Mode_client)) || (Mode.equals(String.valueOf(R.string.Mode_server)) && Server_IsConnected)) {
                        // Empty input is ignored, so nothing is added, sent or counted.
                        if (!msg_edittext.getText().toString().isEmpty()) {
                            String s = msg_edittext.getText().toString();
                            Msg msg = new Msg(s, Msg.DIRECTION_SEND);
                            msgList.add(msg);
                            adapter.notifyItemInserted(msgList.size() - 1);
                            recyclerView.scrollToPosition(msgList.size() - 1);
                            msg_edittext.setText("");
                            new AutoDecide_Vibrate(RecyclerviewChatting.this);
                            new Thread(new Thread_SendData(msg.getContent())).start();
                        }
                    } else {
                        new ShowToast(RecyclerviewChatting.this, "当前无客户端连接");
                    }
                    break;
                case R.id.wifi_info_cv:
                    wifi_info_cardView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Never started as a thread: its run is called inside runOnUiThread, so the insert
     * notification and scroll happen on the UI thread for the row just appended.
     */
    class Thread_NotifyAdapter implements Runnable {
        @Override
        public void run() {
            adapter.notifyItemInserted(msgList.size() - 1);
            recyclerView.scrollToPosition(msgList.size() - 1);
        }
    }

    /**
     * Reads one line per message while the mode's view-model flag stays true. The flag is checked
     * only between reads. An IOException, such as a closed socket, is logged
     * and ends the loop.
     */
    private class Thread_ReceiveData implements Runnable {
        @Override
        public void run() {
            // The server loop runs while Status_server is true, which Open_Server sets and
            // Thread_CloseConnection clears. The client loop runs while If_FinishClient is true,
            // which Thread_Connect2Net sets and Thread_CloseConnection clears.
            if (Mode.equals(String.valueOf(R.string.Mode_server))) {
                while (MainActivity.myViewModel.Status_server) {
                    try {
                        // Blocks until a whole line arrives and returns it without its line
                        // terminator.
                        Data_ReadFromWiFi = MainActivity.in.readLine();
                        // the peer closed the connection
                        if (Data_ReadFromWiFi == null) {
                            break;
                        }
                        Msg msg = new Msg(Data_ReadFromWiFi, Msg.DIRECTION_RECEIVE);
                        // The list is appended on the UI thread, together with the insert
                        // notification, so the adapter never sees it change in between.
                        runOnUiThread(() -> {
                            msgList.add(msg);
                            new Thread_NotifyAdapter().run();
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            } else if (Mode.equals(String.valueOf(R.string.Mode_client))) {
                while (MainActivity.myViewModel.If_FinishClient) {
                    try {
                        Data_ReadFromWiFi = MainActivity.in.readLine();
                        // the peer closed the connection
                        if (Data_ReadFromWiFi == null) {
                            break;
                        }
                        Msg msg = new Msg(Data_ReadFromWiFi, Msg.DIRECTION_RECEIVE);
                        runOnUiThread(() -> {
                            msgList.add(msg);
                            new Thread_NotifyAdapter().run();
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // In server mode, Up closes the accepted socket and the shared streams before
            // returning to MainActivity. The client connection is left open here.
            case android.R.id.home:
                if (Mode.equals(String.valueOf(R.string.Mode_server))) {
                    try {
                        if (Server_IsConnected) {
                            Server_socket.close();
                            MainActivity.in.close();
                            MainActivity.out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // StartActivity keeps this activity in a static field, so it must be constructed
                // before the static launch call.
                new StartActivity(RecyclerviewChatting.this);
                StartActivity.action_StartMainActivity();
                break;
            case R.id.clear:
                new ShowToast(RecyclerviewChatting.this, "clear");
                msgList.clear();
                // A full refresh is used because every row is removed at once. The counters are
                // then zeroed by hand, since binding only ever adds to them.
                adapter.notifyDataSetChanged();
                Msg_Num_Received = 0;
                Bytes_Num_Received = 0;
                Msg_Num_Send = 0;
                Bytes_Num_Send = 0;
                Msg_Num_Send_tv.setText("发送信息数：" + Msg_Num_Send);
                Bytes_Num_Send_tv.setText("发送字节数：" + Bytes_Num_Send);
                Msg_Num_Received_tv.setText("接收信息数：" + Msg_Num_Received);
                Bytes_Num_Received_tv.setText("接收字节数：" + Bytes_Num_Received);
                break;
            case R.id.CheckConnect:
                if (Mode.equals(String.valueOf(R.string.Mode_server))) {
                    if (Server_IsConnected) {
                        Split_IpPortAddress sra_c = new Split_IpPortAddress(String.valueOf(Server_socket.getRemoteSocketAddress()));
                        Split_IpPortAddress sra_s = new Split_IpPortAddress(String.valueOf(Server_socket.getLocalSocketAddress()));
                        wifi_info_cardView.setVisibility(View.VISIBLE);
                        wifi_info_textView.setText("本地IP：" + sra_s.Return_ip() + "\n" + "本地port：" + sra_s.Return_port() + "\n\n" + "远端IP：" + sra_c.Return_ip() + "\n" + "远端port：" + sra_c.Return_port());
                    } else {
                        wifi_info_cardView.setVisibility(View.VISIBLE);
                        // With no client yet, the card shows the Wi-Fi IP from
                        // MainActivity.wifiInfo and the port being listened on.
                        wifi_info_textView.setText("本地IP：" + new IntToIP(MainActivity.wifiInfo.getIpAddress()).StartConvert() + "\n" + "本地port：" + port_int + "\n\n" + "当前无客户端连接");
                    }
                } else if (Mode.equals(String.valueOf(R.string.Mode_client))) {
                    // In client mode, the socket's remote end is the server and its local end is
                    // this device.
                    Split_IpPortAddress sra_s = new Split_IpPortAddress(String.valueOf(MainActivity.socket.getRemoteSocketAddress()));
                    Split_IpPortAddress sra_c = new Split_IpPortAddress(String.valueOf(MainActivity.socket.getLocalSocketAddress()));
                    wifi_info_cardView.setVisibility(View.VISIBLE);
                    wifi_info_textView.setText("本地IP：" + sra_c.Return_ip() + "\n" + "本地port：" + sra_c.Return_port() + "\n\n" + "远端IP：" + sra_s.Return_ip() + "\n" + "远端port：" + sra_s.Return_port());
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Runs off the UI thread because opening a server and waiting for a client block. The client
     * branch wraps the already connected MainActivity.socket in the shared streams and then starts
     * receiving.
     */
    private class Thread_INTERNET_Config implements Runnable {
        @Override
        public void run() {
            try {
                // Open_Server returns only after a client connects, and sets Status_server then.
                // Failures such as a port already in use end in the toast, unless the screen was
                // left and its listening socket closed.
                if (Mode.equals(String.valueOf(R.string.Mode_server))) {
                    new Open_Server(port_int);
                } else if (Mode.equals(String.valueOf(R.string.Mode_client))) {
                    Log.d(TAG, "run1: " + Mode);
                    MainActivity.in = new BufferedReader(new InputStreamReader(MainActivity.socket.getInputStream()));
                    MainActivity.out = new PrintWriter(MainActivity.socket.getOutputStream(), true);
                    new Thread(new Thread_ReceiveData()).start();
                }
            } catch (IOException e) {
                // The toast is skipped once the activity is destroyed, for example when onDestroy
                // closed the listening socket.
                if (!isDestroyed()) new ShowToast(RecyclerviewChatting.this, "加载失败");
                e.printStackTrace();
            }
        }
    }
}
