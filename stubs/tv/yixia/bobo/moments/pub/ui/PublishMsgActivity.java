/*
 * Stand-in for the moments module's publish screen (see MomentsModule), which is not part of this
 * project: a plain screen that says so. The topic the caller hands on ("extra_data_topic_id") is
 * shown with it.
 */
package tv.yixia.bobo.moments.pub.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public class PublishMsgActivity extends Activity {

    public static Intent createIntent(Context context) {
        return new Intent(context, PublishMsgActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        String topicId = getIntent() == null ? null : getIntent().getStringExtra("extra_data_topic_id");
        text.setText(TextUtils.isEmpty(topicId) ? "Publishing is not available in this build"
                : "Publishing is not available in this build (topic " + topicId + ")");
        setContentView(text);
    }
}
