/*
 * Main screen of a WiFi socket tool: the user picks a client or server panel, enters an address
 * and port, and starts or stops a connection. Taps go through the inner OnClick listener, which
 * validates input, saves it to the activity's private preferences when a remember checkbox is
 * ticked, and passes the work to background threads or to other screens through StartActivity. The
 * socket, its streams and the vibration flag are static, and the connection flags sit in
 * MyViewModel, so both keep their values when the activity is rebuilt. onCreate runs Config to
 * bind the views first, then opens preferences and restores the remembered values.
 */
package waao.application_2.wifi_debug;

import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProviders;

import com.bigmercu.cBox.CheckBox;
import com.google.android.material.navigation.NavigationView;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.net.Socket;

import org.litepal.LitePal;

public class MainActivity extends AppCompatActivity{
    public static WifiManager wifiManager;
    static WifiInfo wifiInfo;
    /**
     * Created in Config only while null, so a rebuilt activity reuses the same socket; onCreate
     * reads its address and port back into the inputs when If_FinishClient is set.
     */
    public static Socket socket;
    public static PrintWriter out;
    public static BufferedReader in;
    //触发震动开关的关键变量
    public static boolean If_Vibrate = false;

    public static MyViewModel myViewModel;
    //简单保存的初始化
    static SharedPreferences shp;
    /**
     * Every write through this editor is followed by apply; the keys are the decimal text of
     * R.string ids, not the text of those strings.
     */
    static SharedPreferences.Editor editor;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long exitTime = 0;
    public static Button bt1,bt2,sendMsg_bt;
    private Switch aSwitch;
    private CheckBox checkBox;
    CheckBox checkBox_2;
    static EditText port_et_2;
    private EditText ip_et,port_et;
    /**
     * Last client port parsed from port_et; 0 means the text was empty or not all digits.
     */
    int port;
    private RelativeLayout relativeLayout_client,relativeLayout_server;
    private CardView client_cardView,server_cardView;
    private ImageView client_iv,server_iv;
    private DrawerLayout drawerLayout;
    NavigationView navigationView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        // Config has to run first because it binds the views used below; shp and editor are set
        // right after it, before any checkbox is ticked from code, because the checkbox listeners
        // write through editor.
        Config();
        shp = getPreferences(MODE_PRIVATE);
        editor = shp.edit();
        //若已开启，则跟踪变量
        if (If_Vibrate){
            aSwitch.setChecked(true);
        }
        //查询是否关闭了client即客户端的链接，若无
        if(myViewModel.If_FinishClient){
            // InetAddress.toString puts "/" before the address when it holds no host name, and
            // substring(1) removes that first character.
            ip_et.setText(String.valueOf(socket.getInetAddress()).substring(1));
            port_et.setText(String.valueOf(socket.getPort()));
        }
        // This runs after the socket restore, so remembered values replace the address and port of
        // the live socket.
        if(shp.getBoolean(String.valueOf(R.string.If_Remember_IpPort),false)){
            ip_et.setText(shp.getString(String.valueOf(R.string.Remember_Ip),""));
            port_et.setText(shp.getString(String.valueOf(R.string.Remember_Port),""));
            // Ticking the box fires its listener, which writes the same true flag back; editor is
            // already set at this point.
            checkBox.setChecked(true);
        }
        if(shp.getBoolean(String.valueOf(R.string.If_OnlyRemember_Port),false)){
            port_et_2.setText(shp.getString(String.valueOf(R.string.OnlyRemember_Port),""));
            checkBox_2.setChecked(true);
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both the down and the up events of Back are consumed; only the first down without key
        // repeat counts toward the double press.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            if(event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0){
                exitApp();//调用双击退出函数
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_circle_menu,menu);
        return true;
    }

    /**
     * 双击退出函数
     */
    private void exitApp() {
        // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 is 1500
        // ms later, which is not over 2000, so the activity finishes.
        if(System.currentTimeMillis() - exitTime > 2000){
            new ShowToast(MainActivity.this,"再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * 点击事件函数
     */
    private class OnClick implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                /**
                 * 客户端
                 */
                case R.id.bt1:
                        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                        // Only the WiFi radio state is checked here, not whether a network is
                        // joined.
                        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                            // Status_client works as a toggle: false starts a connection, true
                            // closes the current one. It is set before the input checks so that
                            // the next tap is not read as a new connect, and every early return
                            // sets it back to false.
                            if (!myViewModel.Status_client) {
                                //新线程的变量多次接受，在此进行全局变量替换
                                myViewModel.Status_client = true;
                                //记住IP和端口
                                if(shp.getBoolean(String.valueOf(R.string.If_Remember_IpPort),false)){
                                    // The address and port are saved before they are checked, so
                                    // even text that is later rejected is remembered.
                                    editor.putString(String.valueOf(R.string.Remember_Ip),String.valueOf(ip_et.getText()));
                                    editor.putString(String.valueOf(R.string.Remember_Port),String.valueOf(port_et.getText()));
                                    editor.apply();
                                }
                                String ip_address = String.valueOf(ip_et.getText());
                                if(ip_address.isEmpty()){
                                    new ShowToast(MainActivity.this,"请输入IP地址");
                                    //不发起连接，下次点击重新连接
                                    myViewModel.Status_client = false;
                                    return;
                                }
                                String port_string = String.valueOf(port_et.getText());
                                // Example: "8080" gives 8080 and passes; "70000" parses to 70000,
                                // which is over 65535, so it is rejected.
                                port = new Port_StringToInt(port_string).StartConvert();
                                // The converter returns 0 for empty or non-digit input, so 0 here
                                // means invalid text. No connection is attempted then.
                                if(port == 0 || port > 65535){
                                    new ShowToast(MainActivity.this,"连接失败");
                                    myViewModel.Status_client = false;
                                    return;
                                }
                                // The connection runs on its own thread with this activity, the
                                // address and the port, so the click handler returns at once.
                                new Thread(new Thread_Connect2Net(MainActivity.this, ip_address,port)).start();

                            } else {
                                // The flag is cleared before the close thread starts, so the next
                                // tap starts a new connection.
                                myViewModel.Status_client = false;
                                new Thread(new Thread_CloseConnection(MainActivity.this,socket,R.string.Mode_client)).start();
                            }
                        } else {
                            new ShowToast(MainActivity.this,"当前未连接服务器");
                        }
                    break;

                /**
                 * 服务端
                 */
                case R.id.bt2:
                        // The flag is set before the WiFi check; Config reads it when the activity
                        // is rebuilt to show the server state.
                        myViewModel.Status_server = true;
                        if(shp.getBoolean(String.valueOf(R.string.If_OnlyRemember_Port),false)){
                            editor.putString(String.valueOf(R.string.OnlyRemember_Port),String.valueOf(port_et_2.getText()));
                            editor.apply();
                        }
                        MainActivity.wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);//为wifiManager设值
                        wifiInfo = MainActivity.wifiManager.getConnectionInfo();//传递给wifiInfo
                        if (wifiInfo.getIpAddress() != 0) {//未连接WiFi时，Ip为0
                            int net_ip = wifiInfo.getIpAddress();//获取本机Ip地址并转化为字符串
                            String ip_result = new IntToIP(net_ip).StartConvert();
                            // The port text goes into the toast and to the server screen as typed;
                            // it is not parsed or range-checked here.
                            String ip_port_String = "开启服务：\n" + ip_result + ":" + port_et_2.getText();
                            //新的提示窗口toast
                            new ShowToast(MainActivity.this,ip_port_String);
                            //震动反馈
                            new AutoDecide_LongVibrate(MainActivity.this);
                            // Each static StartActivity action in this file follows the creation
                            // of a StartActivity built with this activity.
                            new StartActivity(MainActivity.this);
                            StartActivity.action_StartRecyclerViewActivity(String.valueOf(R.string.Mode_server),String.valueOf(port_et_2.getText()));
                        } else {
                            new ShowToast(MainActivity.this,"未连接WiFi");
                        }
                    break;

                /**
                 * 发送消息
                 */
                case R.id.send_msg:
                    new StartActivity(MainActivity.this);
                    // Client mode passes a null port, while server mode passes the port text.
                    StartActivity.action_StartRecyclerViewActivity(String.valueOf(R.string.Mode_client),null);
                    break;
                case R.id.client_cv:
                    // The two card cases mirror each other: they show one panel, hide the other,
                    // hide both pictures and highlight only the selected card.
                    relativeLayout_client.setVisibility(View.VISIBLE);
                    relativeLayout_server.setVisibility(View.GONE);
                    client_iv.setVisibility(View.GONE);
                    server_iv.setVisibility(View.GONE);
                    client_cardView.setCardBackgroundColor(getResources().getColor(R.color.colorLittleYellow));
                    server_cardView.setCardBackgroundColor(getResources().getColor(R.color.colorWhite));
                    break;
                case R.id.server_cv:
                    relativeLayout_client.setVisibility(View.GONE);
                    relativeLayout_server.setVisibility(View.VISIBLE);
                    client_iv.setVisibility(View.GONE);
                    server_iv.setVisibility(View.GONE);
                    client_cardView.setCardBackgroundColor(getResources().getColor(R.color.colorWhite));
                    server_cardView.setCardBackgroundColor(getResources().getColor(R.color.colorLittleYellow));
                    break;
            }

        }
    }

    /**
     * 配置函数
     */
    private void Config(){
        Log.d("hello", "run: ");
        //初始化litepal
        LitePal.initialize(this);
        //创建新的socket；界面重建时保留已连接的socket
        if (socket == null) socket = new Socket();
        // ViewModelProviders.of(this) returns the same MyViewModel across configuration changes,
        // so the flags outlive a rotation even though this static field is assigned again.
        myViewModel = ViewModelProviders.of(this).get(MyViewModel.class);
        //为新的ui做准备
        relativeLayout_client = findViewById(R.id.client_rl);
        // Both panels start hidden, and only a tap on a card shows one of them.
        relativeLayout_client.setVisibility(View.GONE);
        relativeLayout_server = findViewById(R.id.server_rl);
        relativeLayout_server.setVisibility(View.GONE);
        //输入框
        port_et_2 = findViewById(R.id.et_port_2);
        //记住IP和端口的勾选框
        checkBox = findViewById(R.id.remember_checkBox);
        // The box is unticked before its listener is attached, so this reset writes nothing;
        // onCreate later ticks it from the saved flag.
        checkBox.setChecked(false);
        checkBox.setOnCheckedChangeListener(b->{
            editor.putBoolean(String.valueOf(R.string.If_Remember_IpPort),b);
            editor.apply();
        });
        //记住端口的勾选框
        checkBox_2 = findViewById(R.id.remember_port_checkBox);
        checkBox_2.setChecked(false);
        checkBox_2.setOnCheckedChangeListener(b->{
            editor.putBoolean(String.valueOf(R.string.If_OnlyRemember_Port),b);
            editor.apply();
        });
        //按钮
        bt1 = findViewById(R.id.bt1);
        bt1.setOnClickListener(new OnClick());
        //第二个发送按钮
        sendMsg_bt = findViewById(R.id.send_msg);
        sendMsg_bt.setVisibility(View.GONE);
        sendMsg_bt.setOnClickListener(new OnClick());
        //启动服务的按钮
        bt2 = findViewById(R.id.bt2);
        bt2.setOnClickListener(new OnClick());
        client_cardView = findViewById(R.id.client_cv);
        client_iv = findViewById(R.id.client_pic);
        client_cardView.setOnClickListener(new OnClick());
        server_cardView =findViewById(R.id.server_cv);
        server_iv = findViewById(R.id.server_pic);
        server_cardView.setOnClickListener(new OnClick());
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        //输入框
        ip_et = findViewById(R.id.et_ip);
        port_et = findViewById(R.id.et_port);
        //侧滑菜单的函数
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar =getSupportActionBar();
        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.more_white);
        }
        //侧滑菜单
        navigationView.setCheckedItem(R.id.nav_view);
        // Returning false leaves the tapped item unselected in the drawer; the drawer closes for
        // every item, including ones not handled here.
        navigationView.setNavigationItemSelectedListener(menuItem -> {
            switch (menuItem.getItemId()){
                case R.id.help:
                    new StartActivity(this);
                    StartActivity.action_StartHowToUseActivity();
                    break;
                case R.id.Details:
                    new StartActivity(this);
                    StartActivity.action_StartCheckWiFiInfoActivity();
                    break;
                case R.id.feedback:
                    new StartActivity(this);
                    StartActivity.action_StartFeedbackActivity();
                    break;
            }
            drawerLayout.closeDrawers();
            return false;
        });
        //震动开关
        aSwitch = findViewById(R.id.switch1);
        // Same order as the checkboxes: the reset comes before the listener, so If_Vibrate keeps
        // its static value and onCreate turns the switch back on from it.
        aSwitch.setChecked(false);
        aSwitch.setOnCheckedChangeListener((CompoundButton compoundButton, boolean b)->{
            If_Vibrate = b;
        });
        //连接状态指示
        if(myViewModel.Status_server) {
            runOnUiThread(new ChangeUI.ChangeButtonBackgroundToGreen_Thread(R.string.Mode_server));
        }
    }
    //点击事件处理函数
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, including ones this switch does not handle.
        switch (item.getItemId()) {
            //打开侧滑菜单
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                break;
            //添加圈子
            case R.id.add_cricle_item:
                new StartActivity(this);
                StartActivity.action_StartChooceLinkInfoActivity(R.string.Mode_client);
                break;
        }
        return true;
    }



}
