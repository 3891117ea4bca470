/*
 * Builds a button with a hidden menu below it. Each time the menu opens it is rebuilt from the
 * current state: the last recharged balance, LoginChecker's sign-in state and the config's links.
 * Each action item hides the menu and then calls the MonkeyFunction page. The host must set the
 * function before items are tapped, and should forward onResume, onPause, onLoginSuccess and
 * onRechargeCoinSuccess so that an open menu stays current.
 */
package tv.yixia.bbgame.monkeywidget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.yixia.bbgame.R;
import util.LoginChecker;

/**
 * The game's assistant: a button over the game that opens its menu (sign in while signed out,
 * recharge coins, reload the game, back home, and the links of its config). The game title bar
 * opens the same menu (MonkeyCallback).
 */
public class GameMonkeyView extends LinearLayout implements View.OnClickListener, MonkeyCallback {

    /**
     * Null until setMonkeyFunction is called; until then, item taps only hide the menu, while the
     * button still toggles it.
     */
    private MonkeyFunction monkeyFunction;
    private MonkeyConfigData monkeyData;
    private int monkeyType;
    /**
     * The coin text from the last recharge; it stays null until then, so the balance row is left
     * out.
     */
    private String balance;
    private LinearLayout menuView;

    public GameMonkeyView(Context context) {
        this(context, null);
    }

    public GameMonkeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView button = new TextView(context);
        button.setText(R.string.bb_game_monkey);
        button.setBackgroundResource(R.drawable.bb_game_monkey_bg);
        button.setOnClickListener(this);
        addView(button);
        menuView = new LinearLayout(context);
        menuView.setOrientation(VERTICAL);
        menuView.setVisibility(GONE);
        addView(menuView);
    }

    public void setMonkeyType(int type) {
        this.monkeyType = type;
    }

    public void setMonkeyFunction(MonkeyFunction function) {
        this.monkeyFunction = function;
    }

    public void setMonkeyData(MonkeyConfigData data) {
        this.monkeyData = data;
    }

    /** Back on the game: an open menu follows the sign-in state. */
    public void onResume() {
        // The menu is rebuilt instead of just shown again, so the sign-in row is dropped if the
        // user signed in while away.
        if (menuView.getVisibility() == VISIBLE) {
            fillMenu();
        }
    }

    public void onPause() {
        // The menu is closed on pause, so the next onResume finds it gone and rebuilds nothing.
        menuView.setVisibility(GONE);
    }

    public void onLoginSuccess() {
        if (menuView.getVisibility() == VISIBLE) {
            fillMenu();
        }
    }

    /** The coins after a recharge: shown in the menu. */
    public void onRechargeCoinSuccess(String balance) {
        this.balance = balance;
        // A closed menu gets the new balance at its next opening, because fillMenu runs on every
        // toggle to visible.
        if (menuView.getVisibility() == VISIBLE) {
            fillMenu();
        }
    }

    @Override
    public void onClick(View v) {
        if (monkeyFunction != null) {
            // The click is reported before toggling, whether the menu is opening or closing.
            monkeyFunction.deliveryMonkeyClickAction();
        }
        toggleMenu();
    }

    @Override
    public void toggleMenu() {
        if (menuView.getVisibility() == VISIBLE) {
            menuView.setVisibility(GONE);
        } else {
            // The menu is filled before it is made visible, so it never shows stale rows.
            fillMenu();
            menuView.setVisibility(VISIBLE);
        }
    }

    private void fillMenu() {
        // The old rows are cleared first; without this, each rebuild would append a second copy of
        // every item.
        menuView.removeAllViews();
        // The balance row gets no action, so tapping it neither hides the menu nor calls the page.
        if (!TextUtils.isEmpty(balance)) {
            addItem(getContext().getString(R.string.bb_game_monkey_balance, balance), null);
        }
        // This row appears only while signed out; the next rebuild after sign-in leaves it out.
        if (!LoginChecker.isLogin()) {
            addItem(getContext().getString(R.string.bb_game_monkey_login), new Runnable() {
                @Override
                public void run() {
                    monkeyFunction.showLoginView();
                }
            });
        }
        addItem(getContext().getString(R.string.bb_game_monkey_recharge), new Runnable() {
            @Override
            public void run() {
                monkeyFunction.jumpToCoinRechargePage();
            }
        });
        addItem(getContext().getString(R.string.bb_game_monkey_refresh), new Runnable() {
            @Override
            public void run() {
                monkeyFunction.refreshGame();
            }
        });
        addItem(getContext().getString(R.string.bb_game_monkey_home), new Runnable() {
            @Override
            public void run() {
                monkeyFunction.backToHomePage();
            }
        });
        // Links follow the four fixed items, in config order. Null entries and entries with an
        // empty scheme are skipped, but an empty title still gets a row.
        if (monkeyData != null && monkeyData.isValid()) {
            for (final MonkeyConfigData.Link link : monkeyData.getLinks()) {
                if (link == null || TextUtils.isEmpty(link.getScheme())) {
                    continue;
                }
                addItem(link.getTitle(), new Runnable() {
                    @Override
                    public void run() {
                        // The scheme is parsed only when the item is tapped, and the boolean from
                        // dealScheme is ignored here.
                        monkeyFunction.dealScheme(Uri.parse(link.getScheme()));
                    }
                });
            }
        }
    }

    private void addItem(CharSequence title, final Runnable action) {
        TextView item = new TextView(getContext());
        item.setText(title);
        item.setTextColor(0xFF333333);
        item.setBackgroundColor(0xFFFFFFFF);
        if (action != null) {
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is hidden first, even when no MonkeyFunction is set and the action
                    // is skipped.
                    menuView.setVisibility(GONE);
                    if (monkeyFunction != null) {
                        action.run();
                    }
                }
            });
        }
        menuView.addView(item);
    }
}
