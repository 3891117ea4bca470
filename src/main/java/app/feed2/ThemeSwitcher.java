/*
 * Flips the stored black-theme flag in ConfigManager and passes the change on. It sets the switch
 * view to the new value, reports the change to PageStatistics and posts a StatusBarCompatColor
 * event on the default EventBus. When the skin is in default mode and theme resources are enabled,
 * it also switches to themeresources.apk under the plugin theme path.
 */
package app.feed2;

import android.app.Activity;

import com.pelteno.view.SwitchView;
import com.kg.v1.eventbus.StatusBarCompatColor;
import com.kg.v1.skin.SkinChangeHelper;

import org.greenrobot.eventbus.EventBus;

import app.plugin.DynamicLoadManager;
import statusbar.PageStatistics;
import config.ConfigManager;

public class ThemeSwitcher {

    public static void toggleBlackTheme(Activity activity, SwitchView view) {
        boolean canUse = ConfigManager.getInstance().getBoolean("kg_black_theme_model", false);
        ConfigManager.getInstance().putBoolean("kg_black_theme_model", !canUse);

        if (view != null) {
            view.setOpened(!canUse);
        }
        PageStatistics.onThemeChanged(activity);
        EventBus.getDefault().post(new StatusBarCompatColor(null));
        if (SkinChangeHelper.getInstance().isDefaultMode() && ConfigManager.getInstance().getBoolean("kg_theme_resources_open", false)) {
            SkinChangeHelper.getInstance().switchThemeSkinMode(null, DynamicLoadManager.getInstance().getThemePath() + "themeresources.apk");
        }
    }
}
