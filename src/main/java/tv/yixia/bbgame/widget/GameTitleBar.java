/*
 * Builds three parts in code: a back label, a title that takes the remaining width, and a menu
 * label. Taps go to whatever page task and MonkeyCallback were set, and each is null-checked, so
 * taps before setup do nothing. The title comes from setGameData and may be replaced by
 * setNavBarData; whichever of the two runs last decides what is shown.
 */
package tv.yixia.bbgame.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.yixia.bbgame.R;
import tv.yixia.bbgame.model.GameExtraData;
import tv.yixia.bbgame.model.GameNavConfigData;
import tv.yixia.bbgame.monkeywidget.MonkeyCallback;
import tv.yixia.bbgame.widget.xwebview.WebViewInjectForGame;

/**
 * The game page's title bar: back home, the game's title (or the one of the game server's
 * settings) and the assistant's menu.
 */
public class GameTitleBar extends LinearLayout {

    private final TextView titleView;
    private WebViewInjectForGame.IWebVewCooperation pageTask;
    private MonkeyCallback monkeyCallback;

    public GameTitleBar(Context context) {
        this(context, null);
    }

    public GameTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(context);
        back.setText(R.string.bb_game_title_back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setGamePageViewTask is called, the back label does nothing.
                if (pageTask != null) {
                    pageTask.backToHome();
                }
            }
        });
        addView(back);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 makes the title fill the space between the two labels, keeping the
        // menu label at the end.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView menu = new TextView(context);
        menu.setText(R.string.bb_game_monkey);
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (monkeyCallback != null) {
                    monkeyCallback.toggleMenu();
                }
            }
        });
        addView(menu);
    }

    public void setGamePageViewTask(WebViewInjectForGame.IWebVewCooperation pageTask) {
        this.pageTask = pageTask;
    }

    public void setGameData(GameExtraData gameData) {
        // A null gameData clears the title instead of keeping the old one.
        titleView.setText(gameData == null ? null : gameData.getTitle());
    }

    public void setMonkeyCallback(MonkeyCallback callback) {
        this.monkeyCallback = callback;
    }

    public void setNavBarData(GameNavConfigData configData) {
        // Only a non-empty nav title replaces the current one; a later setGameData puts the game's
        // own title back.
        if (configData != null && !TextUtils.isEmpty(configData.getTitle())) {
            titleView.setText(configData.getTitle());
        }
    }
}
