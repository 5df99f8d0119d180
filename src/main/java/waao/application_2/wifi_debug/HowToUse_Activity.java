/*
 * Help screen whose text comes from its layout; onCreate only installs the toolbar and enables its
 * up arrow. MainActivityTest checks that how_to_use_tv shows the How_To_Use string.
 */
package waao.application_2.wifi_debug;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * 使用说明，文字在字符串资源How_To_Use中
 */
public class HowToUse_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use);
        Toolbar toolbar = findViewById(R.id.how_to_use_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up starts MainActivity through StartActivity. Any other item does nothing here, but it
        // is still reported as handled by the return of true.
        if (item.getItemId() == android.R.id.home) {
            new StartActivity(this);
            StartActivity.action_StartMainActivity();
        }
        return true;
    }
}
