/*
 * Shows the current WiFi connection's details in a single text view. The values are read once from
 * WifiManager.getConnectionInfo() in onCreate, so they do not refresh while the screen stays open.
 * The toolbar's up arrow leads back to MainActivity through StartActivity.
 */
package waao.application_2.wifi_debug;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * 当前WiFi连接的详细信息
 */
public class CheckWiFiInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_wifi_info);
        Toolbar toolbar = findViewById(R.id.wifi_details_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        TextView textView = findViewById(R.id.wifi_details_tv);
        textView.setText("SSID：" + wifiInfo.getSSID() + "\n"
                + "BSSID：" + wifiInfo.getBSSID() + "\n"
                + "IP：" + new IntToIP(wifiInfo.getIpAddress()).StartConvert() + "\n"
                + "MAC：" + wifiInfo.getMacAddress() + "\n"
                + "信号强度：" + wifiInfo.getRssi() + " dBm\n"
                + "连接速度：" + wifiInfo.getLinkSpeed() + " Mbps\n"
                + "频率：" + wifiInfo.getFrequency() + " MHz\n"
                + "网络ID：" + wifiInfo.getNetworkId());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The StartActivity object is constructed before its static method is called, and
        // MainActivityTest checks that the result is MainActivity being started.
        if (item.getItemId() == android.R.id.home) {
            new StartActivity(this);
            StartActivity.action_StartMainActivity();
        }
        // Returning true for every item, including ones not handled above, marks each menu
        // selection as consumed.
        return true;
    }
}
