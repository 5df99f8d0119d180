/*
 * Collects an IP address and port (client mode) or a port alone (server mode) and stores it as a
 * connection record, either as a new entry or over the entry chosen for editing. onCreate calls
 * Config, which reads the mode from the launching Intent, sets up the toolbar and fields, and
 * prefills them when ChooceLinkInfoActivity's static If_Edit flag is set. The done menu item
 * validates the input, opens the record list through StartActivity in the same mode, and then
 * updates record Edit_num, reports a duplicate, or increments that mode's record counter and
 * writes the new record under it. Duplicate checks scan the shared database from record 0 up to
 * the current counter.
 */
package waao.application_2.wifi_debug;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class WriteLinkInfoActivity extends AppCompatActivity {

    /**
     * Holds a string resource ID (R.string.Mode_client or R.string.Mode_server) used as a plain
     * int tag; the default 0 matches neither, so the done item then does nothing.
     */
    private int Mode;
    /**
     * Static, so these refer to whichever instance last ran Config.
     */
    public static EditText ip_et, port_et;
    Toolbar toolbar;
    /**
     * One Database instance shared by every instance of this activity, used for the duplicate
     * scans and the writes.
     */
    public static Database database = new Database();


    /**
     * 初始化界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_link_info);
        Config();

    }

    /**
     * 添加右上角XML中的按钮
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done_menu,menu);

        return true;
    }

    /**
     * 监听右上角按钮
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button returns to the record list in the current mode without saving and leaves
        // If_Edit as it is.
        switch (item.getItemId()) {
            case android.R.id.home :
                new StartActivity(WriteLinkInfoActivity.this);
                StartActivity.action_StartChooceLinkInfoActivity(Mode);
                break;
            case R.id.done_item :
                // Client checks run in order: IP present, port present, converted port not above
                // 65535; the first failing check shows its toast and nothing is saved.
                if(Mode == R.string.Mode_client){
                    if(String.valueOf(ip_et.getText()).isEmpty()) {
                        new ShowToast(this, "请输入IP");
                    }else if(String.valueOf(port_et.getText()).isEmpty()) {
                        new ShowToast(this, "请输入端口号");

                    }else if(new Port_StringToInt(String.valueOf(port_et.getText())).StartConvert() > 65535){
                            new ShowToast(this, "端口无效");

                    }else{
                        new StartActivity(WriteLinkInfoActivity.this);
                        StartActivity.action_StartChooceLinkInfoActivity(R.string.Mode_client);
                        // In edit mode record Edit_num is overwritten with no duplicate check, and
                        // the flag is cleared so the next Config does not prefill.
                        if(ChooceLinkInfoActivity.If_Edit){
                            database.IpAndPort_UpdateData(ChooceLinkInfoActivity.Edit_num, String.valueOf(ip_et.getText()), String.valueOf(port_et.getText()));
                            ChooceLinkInfoActivity.If_Edit = false;

                        } else if(IpAndPort_IfAlreadyExist(String.valueOf(ip_et.getText()), String.valueOf(port_et.getText()))){
                            new ShowToast(this, "该记录已存在");

                        }else{
                            // The counter is incremented before the save, so with counter 3 the
                            // new entry is written as record 4.
                            ChooceLinkInfoActivity.record_infoNum_client.Num_IncreaseAndSave();
                            database.IpAndPort_SaveData(ChooceLinkInfoActivity.record_infoNum_client.Get_InfoNum(), String.valueOf(ip_et.getText()), String.valueOf(port_et.getText()));
                        }
                    }

                }else if(Mode == R.string.Mode_server){
                    // Server mode has no IP, so only the port is required and range-checked.
                    if(String.valueOf(port_et.getText()).isEmpty()) {
                        new ShowToast(this, "请输入端口号");

                    }else if(new Port_StringToInt(String.valueOf(port_et.getText())).StartConvert() > 65535){
                            new ShowToast(this, "端口无效");

                    }else{
                        new StartActivity(WriteLinkInfoActivity.this);
                        StartActivity.action_StartChooceLinkInfoActivity(R.string.Mode_server);
                        if(ChooceLinkInfoActivity.If_Edit){
                            database.Port_UpdateData(ChooceLinkInfoActivity.Edit_num, String.valueOf(port_et.getText()));
                            ChooceLinkInfoActivity.If_Edit = false;
                        }else if(Port_IfAlreadyExist(String.valueOf(port_et.getText()))){
                            new ShowToast(this, "该记录已存在");

                        }else{
                            // Same numbering as the client branch, but on the server counter.
                            ChooceLinkInfoActivity.record_infoNum_server.Num_IncreaseAndSave();
                            database.Port_SaveData(ChooceLinkInfoActivity.record_infoNum_server.Get_InfoNum(), String.valueOf(port_et.getText()));
                        }
                    }
                }
        }

        return true;
    }

    /**
     * True when some record from 0 to the client counter has both the same IP and the same port;
     * the same IP with another port is not a duplicate, and "080" differs from "80" because
     * strings are compared.
     */
    boolean IpAndPort_IfAlreadyExist(String new_IP, String new_Port){

        // The bound is inclusive because records are numbered up to the counter value itself.
        for(int recordNum = 0; recordNum <= ChooceLinkInfoActivity.record_infoNum_client.Get_InfoNum(); recordNum++){
            if(new_IP.equals(database.IpAndPort_QueryIpData(recordNum))){
                if(new_Port.equals(database.IpAndPort_QueryPortData(recordNum))){
                    return true;
                }
            }
        }
        return false;

    }
    /**
     * A match on the port string alone counts as a duplicate.
     */
    boolean Port_IfAlreadyExist(String new_Port){

        for(int recordNum = 0; recordNum <= ChooceLinkInfoActivity.record_infoNum_server.Get_InfoNum(); recordNum++){
            if(new_Port.equals(database.Port_QueryData(recordNum))){
                return true;
            }
        }
        return false;

    }


    void Config(){
        //接收模式
        Mode = getIntent().getIntExtra("Mode", 0);

        //设置标题栏
        toolbar = findViewById(R.id.Write_Link_Info_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        //客户端才进行IP定义
        ip_et = findViewById(R.id.clientItem_Ip_editText);
        // The server branch of the done handler never reads this field, so it is simply hidden.
        if(Mode == R.string.Mode_server) {
            ip_et.setVisibility(View.GONE);

        }

        port_et = findViewById(R.id.clientItem_Port_editText);

        // Prefill comes from static fields of ChooceLinkInfoActivity; in server mode the IP text
        // goes into the hidden field too.
        if(ChooceLinkInfoActivity.If_Edit){
            ip_et.setText(ChooceLinkInfoActivity.ip_String_ToOtherActivity);
            port_et.setText(ChooceLinkInfoActivity.port_String_ToOtherActivity);
        }




    }
}
