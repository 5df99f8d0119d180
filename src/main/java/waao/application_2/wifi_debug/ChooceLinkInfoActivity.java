/*
 * Lists saved connection records in two RecyclerViews, one for client records (IP and port) and
 * one for server records (port only), with only one visible at a time. The mode comes from the
 * Intent extra "Mode" or the two toggle buttons, and Refresh_RecyclerView rebuilds the matching
 * static list by probing WriteLinkInfoActivity.database for each record number from 0 up to the
 * stored count. A tap on a row either opens the edit screen, when the edit menu item has armed
 * If_Edit, or starts a client connection or a server. A long press deletes the record after
 * confirmation and reloads the list. Chosen values reach other screens through public static
 * fields, and WriteLinkInfoActivity.database must be set before Config runs, since the first
 * refresh dereferences it.
 */
package waao.application_2.wifi_debug;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ChooceLinkInfoActivity extends AppCompatActivity {

    /**
     * Holds a string resource id used as a mode tag rather than as text; it is compared with
     * R.string.Mode_client and R.string.Mode_server and passed on to the write screen.
     */
    private int this_Mode = R.string.Mode_client;

    /**
     * Static, so the lists outlive this activity; Refresh_RecyclerView clears them before
     * refilling so records are not listed twice.
     */
    public static List<Client_LinkInfo_Item> Client_List = new ArrayList<>();
    public static List<Server_LinkInfo_Item>  Server_List =new ArrayList<>();

    public RecyclerView client_recyclerView ;
    public RecyclerView server_recyclerView ;

    /**
     * Set when a row is tapped so the next screen can read the chosen record; the server adapter
     * sets only the port, and only in edit mode.
     */
    public static String ip_String_ToOtherActivity ;
    public static String port_String_ToOtherActivity;

    /**
     * This is the record's database number, not its list position; after deletions they differ,
     * e.g. records 0 and 2 sit at positions 0 and 1.
     */
    public static  int Edit_num;		//保存被点击Item的Num号
    /**
     * While true, row taps open the editor instead of connecting or starting a service.
     */
    public static  boolean If_Edit = false;		//标记是否选择了编辑期间的数据

    /**
     * One counter per mode; Refresh_RecyclerView uses its value as the highest record number to
     * probe.
     */
    public static Record_InfoNum record_infoNum_client;
    public static Record_InfoNum record_infoNum_server;

    Server_LinkInfo_Adapter server_linkInfo_adapter;
    Client_LinkInfo_Adapter client_linkInfo_adapter;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooce_link_info);

        // Must run after setContentView because Config looks up views from that layout.
        Config();
    }

    //选择菜单栏
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning true lets the inflated menu be shown.
        getMenuInflater().inflate(R.menu.add_menu,menu);
        return true;
    }


    //设置菜单内选项的点击事件
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        switch (item.getItemId())
        {
            // The home item is the up arrow that Config enables on the action bar.
            case android.R.id.home:
                new StartActivity(this);//跳转到MainActivity
                StartActivity.action_StartMainActivity();
                break;
            case  R.id.add_item:
                new StartActivity(this);//跳转到WriteLinkInfoActivity
                StartActivity.action_StartWriteLinkInfoActivity(this_Mode);
                break;
            case R.id.edit_item:
                new ShowToast(ChooceLinkInfoActivity.this,"请选择需要修改的记录");
                // Only arms edit mode; the user then picks a row, whose click handler checks this
                // flag.
                If_Edit = true;
                break;
            case R.id.refresh_record:
                // Reloads only the list of the current mode.
                Refresh_RecyclerView(this_Mode);
                new ShowToast(ChooceLinkInfoActivity.this,"刷新成功");
                break;
            default:break;
        }

        // Every item, including unmatched ids, is reported as handled.
        return true;
    }

    //初始化函数
    void Config()
    {

        // Falls back to client mode when the extra is absent.
        this_Mode = getIntent().getIntExtra("Mode",R.string.Mode_client);//从意图中读取模式

        // Recreated on every Config; the refresh reads their counts as loop bounds.
        record_infoNum_client = new Record_InfoNum(getApplicationContext(),R.string.Mode_client);		//实例化本地存储条数的记录
        record_infoNum_server = new Record_InfoNum(getApplicationContext(),R.string.Mode_server);


        //选择Link信息类型(服务端客户端)
        Button client_bt  = findViewById(R.id.client_choose_button);
        // Both buttons share one listener class, which tells them apart by view id.
        client_bt.setOnClickListener(new OnClick());

        Button server_bt = findViewById(R.id.server_choose_button);
        server_bt.setOnClickListener(new OnClick());


        //设置Toolbar
        toolbar = findViewById(R.id.chooce_Link_Info_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Guarded because getSupportActionBar may return null.
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        //显示一张表，总罗列出之前保存的连接信息

        client_recyclerView = findViewById(R.id.client_LinkInfo_recyclerView);
        client_recyclerView.setLayoutManager(new MyContentLinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // The adapters hold the static lists themselves, so whatever Refresh_RecyclerView puts in
        // Client_List and Server_List is what the views show.
        client_linkInfo_adapter = new Client_LinkInfo_Adapter(Client_List);
        client_recyclerView.setAdapter(client_linkInfo_adapter);

        server_recyclerView = findViewById(R.id.server_LinkInfo_recyclerView);
        server_recyclerView.setLayoutManager(new MyContentLinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        server_linkInfo_adapter = new Server_LinkInfo_Adapter(Server_List);
        server_recyclerView.setAdapter(server_linkInfo_adapter);


        //根据模式显示相应的RecyclerView
        if (this_Mode == R.string.Mode_client)
        {
            client_recyclerView.setVisibility(View.VISIBLE);
            server_recyclerView.setVisibility(View.GONE);
        }
        else if (this_Mode == R.string.Mode_server)
        {
            client_recyclerView.setVisibility(View.GONE);
            server_recyclerView.setVisibility(View.VISIBLE);
        }


        //初始化List中内容
        Refresh_RecyclerView(this_Mode);
    }

    //服务端,客户端单选按钮的点击事件监理
    public class OnClick implements View.OnClickListener
    {

        @Override
        public void onClick(View view) {

            switch (view.getId())
            {
                case R.id.client_choose_button:
                    client_recyclerView.setVisibility(View.VISIBLE);
                    server_recyclerView.setVisibility(View.GONE);
                    // Updating this_Mode also changes which mode later add, edit and refresh
                    // actions use.
                    this_Mode = R.string.Mode_client;

                    //刷新RecyclerView内部元数据
                    Refresh_RecyclerView(this_Mode);

                    break;
                case R.id.server_choose_button:
                    client_recyclerView.setVisibility(View.GONE);
                    server_recyclerView.setVisibility(View.VISIBLE);
                    this_Mode = R.string.Mode_server;

                    //刷新RecyclerView内部元数据
                    Refresh_RecyclerView(this_Mode);

                    break;
            }

        }
    }


    //刷新RecyclerView内部元数据信息函数
    void Refresh_RecyclerView(int Mode)
    {
        // Record numbers are probed from 0 to num inclusive and a number with no row is skipped;
        // e.g. num = 3 with rows for 0, 1 and 3 gives three items carrying Num 0, 1 and 3.
        if (Mode == R.string.Mode_client) {
            //将Client_List清空，并告知适配器这些行已移除
            client_linkInfo_adapter.notifyItemRangeRemoved(0, Client_List.size());
            Client_List.clear();

            int num = record_infoNum_client.Get_InfoNum();
            for (int i = 0; i <= num; ++i) {
                //从数据库中取出所有Client内容
                if (WriteLinkInfoActivity.database.IpAndPort_QueryIpData(i) != null) {
                    Client_List.add(new Client_LinkInfo_Item(i,
                            WriteLinkInfoActivity.database.IpAndPort_QueryIpData(i), WriteLinkInfoActivity.database.IpAndPort_QueryPortData(i)));

                    // Each added item is announced at its new last position.
                    client_linkInfo_adapter.notifyItemInserted(Client_List.size() - 1);
                }

            }
        }
        else if (Mode == R.string.Mode_server)
        {
            // Same rebuild for server records, where a null port marks a missing number.
            server_linkInfo_adapter.notifyItemRangeRemoved(0, Server_List.size());
            Server_List.clear();
            int num = record_infoNum_server.Get_InfoNum();
            for (int i = 0; i<=num;++i)
            {
                if (WriteLinkInfoActivity.database.Port_QueryData(i) != null)
                {
                    Server_List.add(new Server_LinkInfo_Item(i,
                            WriteLinkInfoActivity.database.Port_QueryData(i)));

                    server_linkInfo_adapter.notifyItemInserted(Server_List.size() - 1);
                }
            }
        }

    }





    //链接信息对象
    static class Client_LinkInfo_Item
    {
        /**
         * Database key used for edit and delete, not the list index.
         */
        int Num;

        private String ip_string;
        private String port_string;

        Client_LinkInfo_Item(int num,String ip,String port)
        {
            this.Num = num;

            this.ip_string = ip;
            this.port_string = port;
        }

        int getNum() {
            return Num;
        }

        public void setNum(int num) {
            Num = num;
        }

        String getIp_string() {
            return ip_string;
        }

        void setIp_string(String ip_string) {
            this.ip_string = ip_string;
        }

        String getPort_string() {
            return port_string;
        }

        void setPort_string(String port_string) {
            this.port_string = port_string;
        }
    }



    //服务端链接信息对象
    static class Server_LinkInfo_Item
    {
        int Num;
        private String port_string;

        Server_LinkInfo_Item(int num, String port)
        {
            this.Num = num;
            this.port_string = port;
        }

        int getNum() {
            return Num;
        }

        public void setNum(int num) {
            Num = num;
        }

        String getPort_string() {
            return port_string;
        }

        public void setPort_string(String port_string) {
            this.port_string = port_string;
        }
    }




    //客户端RecyclerView适配器
    public class Client_LinkInfo_Adapter extends RecyclerView.Adapter<Client_LinkInfo_Adapter.ViewHolder>
    {

        /**
         * Same list object as the static Client_List passed in at construction.
         */
        private List<Client_LinkInfo_Item> Client_LinkInfo_list;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.client_link_info,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // Captured so the click lambdas below act on this row's record.
            final Client_LinkInfo_Item client_linkInfo_item = Client_LinkInfo_list.get(position);
            holder.ip_textView.setText(client_linkInfo_item.getIp_string());
            holder.port_textView.setText(client_linkInfo_item.getPort_string());


            holder.linearLayout.setOnClickListener(view -> {
                // Set before the branch so both the editor and the connection read the same
                // values.
                Edit_num = client_linkInfo_item.getNum();
                ip_String_ToOtherActivity = client_linkInfo_item.getIp_string();
                port_String_ToOtherActivity = client_linkInfo_item.getPort_string();

                //若选择编辑模式
                if (If_Edit) {


                    new StartActivity(ChooceLinkInfoActivity.this);//跳转到WriteLinkInfoActivity
                    StartActivity.action_StartWriteLinkInfoActivity(this_Mode);

                } else    //若不选择编辑模式
                {

                    //开始发起连接

                    MainActivity.myViewModel.Status_client = true;//连接状态转为正,即开始连接

                    // The connection runs on a new thread so the UI thread is not held by network
                    // work; the port text is turned into an int by Port_StringToInt first.
                    new Thread(new Thread_Connect2Net(ChooceLinkInfoActivity.this,ip_String_ToOtherActivity,
                            new Port_StringToInt(port_String_ToOtherActivity).StartConvert())).start();

                    Log.d("HELLO", "onBindViewHolder: " + ip_String_ToOtherActivity
                            + new Port_StringToInt(port_String_ToOtherActivity).StartConvert());
                }

            });
            // A long press asks for confirmation; "是" deletes every row with this Num and reloads
            // the client list, "否" does nothing.
            holder.linearLayout.setOnLongClickListener(view -> {
                AlertDialog.Builder dialog = new AlertDialog.Builder(ChooceLinkInfoActivity.this);
                dialog.setTitle("是否要删除该条记录");
                dialog.setCancelable(true);
                dialog.setPositiveButton("是", (dialogInterface, i) -> {
                    WriteLinkInfoActivity.database.IpAndPort_DeleteData(client_linkInfo_item.getNum());
                    Refresh_RecyclerView(R.string.Mode_client);
                });
                dialog.setNegativeButton("否", (dialogInterface, i) -> {});
                dialog.show();
                // Returning true consumes the long press, so the row's click listener does not
                // also fire when the finger lifts.
                return true;
            });

        }

        @Override
        public int getItemCount() {
            // Reads the shared list's size each time, so it tracks refreshes without copying.
            return Client_LinkInfo_list.size();
        }


        Client_LinkInfo_Adapter(List<Client_LinkInfo_Item> client_linkInfo_item_list)
        {
            Client_LinkInfo_list = client_linkInfo_item_list;
        }


        /**
         * Caches the row's views so binding does not repeat findViewById.
         */
        class ViewHolder extends RecyclerView.ViewHolder
        {
            private LinearLayout linearLayout;
            private TextView ip_textView;
            private TextView port_textView;

            ViewHolder(View view)
            {
                super(view);
                linearLayout = view.findViewById(R.id.Client_LinkInfo_ll);
                ip_textView = view.findViewById(R.id.client_LinkInfo_ip_tv);
                port_textView = view.findViewById(R.id.client_LinkInfo_port_tv);
            }
        }

    }



    //服务端RecyclerView适配器
    public class Server_LinkInfo_Adapter extends RecyclerView.Adapter<Server_LinkInfo_Adapter.ViewHolder>
    {

        private List<Server_LinkInfo_Item> Server_LinkInfo_list;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.server_link_info,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // Server rows show only the port.
            final Server_LinkInfo_Item server_linkInfo_item = Server_LinkInfo_list.get(position);
            holder.port_textView.setText(server_linkInfo_item.getPort_string());

            holder.linearLayout.setOnClickListener(view -> {

                //若选择编辑模式
                if (If_Edit) {
                    // Unlike the client adapter, the shared fields are set only in edit mode; the
                    // service path reads the item's port directly.
                    Edit_num = server_linkInfo_item.getNum();
                    port_String_ToOtherActivity = server_linkInfo_item.getPort_string();

                    new StartActivity(ChooceLinkInfoActivity.this);//跳转到WriteLinkInfoActivity
                    StartActivity.action_StartWriteLinkInfoActivity(this_Mode);

                } else    //若不选择编辑模式
                {

                    //开启服务
                    MainActivity.wifiManager = (WifiManager) getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);		//申请WiFi管家角色
                    MainActivity.wifiInfo = MainActivity.wifiManager.getConnectionInfo();				//Wi-Fi WLAN等网络请求信息
                    // getIpAddress returns 0 when the device has no WiFi address, so no service is
                    // started and only a toast is shown.
                    if (MainActivity.wifiInfo.getIpAddress() == 0) 		//WiFi链接判断
                    {
                        new ShowToast(ChooceLinkInfoActivity.this,"未连接WiFi");
                    } else {
                        // Otherwise the server flag is raised, the address is shown as IP:port via
                        // IntToIP, the device vibrates and the next screen opens.
                        MainActivity.myViewModel.Status_server = true;
                        new ShowToast( ChooceLinkInfoActivity.this,"开启服务：\n"+
                                new IntToIP(MainActivity.wifiInfo.getIpAddress()).StartConvert() + ":" + server_linkInfo_item.getPort_string());

                        new AutoDecide_LongVibrate(ChooceLinkInfoActivity.this);
                        new StartActivity(ChooceLinkInfoActivity.this);
                        // String.valueOf on the resource id passes the id as decimal text, not the
                        // resource's string.
                        StartActivity.action_StartRecyclerViewActivity(String.valueOf(R.string.Mode_server),server_linkInfo_item.getPort_string());

                    }
                }

            });
            holder.linearLayout.setOnLongClickListener(view -> {
                AlertDialog.Builder dialog = new AlertDialog.Builder(ChooceLinkInfoActivity.this);
                dialog.setTitle("是否要删除该条记录");
                dialog.setCancelable(true);
                dialog.setPositiveButton("是", (dialogInterface, i) -> {
                    // Deletes by record number, then reloads only the server list.
                    WriteLinkInfoActivity.database.Port_DeleteData(server_linkInfo_item.getNum());
                    Refresh_RecyclerView(R.string.Mode_server);
                });
                dialog.setNegativeButton("否", (dialogInterface, i) -> {});
                dialog.show();
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return Server_LinkInfo_list.size();
        }

        Server_LinkInfo_Adapter(List<Server_LinkInfo_Item> server_linkInfo_item_list)
        {
            // Keeps a reference to the shared Server_List rather than a copy.
            Server_LinkInfo_list = server_linkInfo_item_list;
        }


        /**
         * Holds only the row layout and the port label.
         */
        class ViewHolder extends RecyclerView.ViewHolder
        {
            private LinearLayout linearLayout;
            private TextView port_textView;
            ViewHolder(View view)
            {
                super(view);
                linearLayout = view.findViewById(R.id.Server_LinkInfo_ll);
                port_textView = view.findViewById(R.id.server_LinkInfo_port_tv);
            }
        }

    }



}
