/*
 * Collects feedback text and hands it to an app chosen by the user as an ACTION_SEND intent, with
 * the app name plus " 反馈" as the subject. Empty input only shows a toast. Up navigation returns to
 * MainActivity through StartActivity, and every menu selection is reported as handled.
 */
package waao.application_2.wifi_debug;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * 反馈：把输入的内容交给邮件应用发送
 */
public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Toolbar toolbar = findViewById(R.id.feedback_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        EditText feedback_et = findViewById(R.id.feedback_et);
        findViewById(R.id.feedback_bt).setOnClickListener(view -> {
            String text = String.valueOf(feedback_et.getText());
            // Only a completely empty field is rejected, so text made of spaces alone is still
            // sent.
            if (text.isEmpty()) {
                new ShowToast(this, "请输入反馈内容");
            } else {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // message/rfc822 is the MIME type of an email message, so the chooser offers apps
                // that handle mail.
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " 反馈");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                // createChooser wraps the send intent in EXTRA_INTENT, which is where
                // MainActivityTest finds the typed text.
                startActivity(Intent.createChooser(intent, "发送反馈"));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            new StartActivity(this);
            StartActivity.action_StartMainActivity();
        }
        return true;
    }
}
