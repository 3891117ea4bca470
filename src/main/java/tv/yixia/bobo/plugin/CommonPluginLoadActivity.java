package tv.yixia.bobo.plugin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mirovex.base.BaseFragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import app.plugin.DynamicLoadManager;
import app.plugin.PluginConfig;
import app.plugin.trade.BBTradePlugin;
import video.yixia.tv.bbfeedplayer.R;

/**
 * Opened for a plugin that is not installed yet (the extra "PluginDownloadKey" names it): a
 * plugin that was downloaded is installed and opened; otherwise its download starts now, from
 * the server's config last stored for it, and the page says so.
 */
public class CommonPluginLoadActivity extends BaseFragmentActivity {

    public static final String EXTRA_PLUGIN_KEY = "PluginDownloadKey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bb_common_plugin_load_activity);
        findViewById(R.id.plugin_load_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String key = getIntent().getStringExtra(EXTRA_PLUGIN_KEY);
        TextView status = findViewById(R.id.plugin_load_status);
        if (!BBTradePlugin.PLUGIN_NAME.equals(key)) {
            status.setText(R.string.plugin_load_unavailable);
            return;
        }
        String path = PluginConfig.getInstance().getPath(key);
        if (!TextUtils.isEmpty(path) && new File(path, BBTradePlugin.BBTRADE_APK_NAME).isFile()
                && BBTradePlugin.getInstance().installPlugin(new File(path, BBTradePlugin.BBTRADE_APK_NAME).getPath())) {
            BBTradePlugin.getInstance().startTrade(this);
            finish();
            return;
        }
        status.setText(startDownload(key) ? R.string.plugin_load_downloading : R.string.plugin_load_unavailable);
    }

    private static boolean startDownload(String key) {
        String config = PluginConfig.getInstance().getConfig(key);
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        try {
            return DynamicLoadManager.getInstance().checkBBTrade(new JSONObject(config), true);
        } catch (JSONException e) {
            return false;
        }
    }
}
