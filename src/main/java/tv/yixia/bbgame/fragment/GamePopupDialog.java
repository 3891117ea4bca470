/*
 * Lays out the popup at construction and wires its close and action buttons there. setMessageModel
 * then fills the views and stores the model that the action button reads when tapped, so it must
 * follow construction and may be called again to replace the content.
 */
package tv.yixia.bbgame.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tv.yixia.bbgame.R;
import tv.yixia.bbgame.model.CommonPushMessageModel;
import util.LoginChecker;
import util.SchemeNavigator;

/**
 * The game center's common popup from a push message: title, text, picture and a button that
 * opens the message's in-app address.
 */
public class GamePopupDialog extends Dialog {

    private final Activity activity;
    private CommonPushMessageModel model;

    public GamePopupDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // Set before the lookups below, which find no views without it.
        setContentView(R.layout.dialog_bb_game_popup);
        findViewById(R.id.id_popup_close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.id_popup_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no model or no address the button only closes the popup; otherwise it
                // navigates from the activity given at construction, then closes.
                if (model != null && !TextUtils.isEmpty(model.getScheme())) {
                    SchemeNavigator.navigate(GamePopupDialog.this.activity, model.getScheme(), false);
                }
                dismiss();
            }
        });
    }

    public void setMessageModel(CommonPushMessageModel model) {
        this.model = model;
        ((TextView) findViewById(R.id.id_popup_title)).setText(model.getTitle());
        ((TextView) findViewById(R.id.id_popup_content)).setText(model.getContent());
        TextView button = findViewById(R.id.id_popup_button);
        // An empty button text keeps whatever text the layout gives the button.
        if (!TextUtils.isEmpty(model.getButton())) {
            button.setText(model.getButton());
        }
        ImageView image = findViewById(R.id.id_popup_image);
        // The picture is hidden when the model has none, though the loader is still called with
        // the empty value.
        image.setVisibility(TextUtils.isEmpty(model.getImg()) ? View.GONE : View.VISIBLE);
        LoginChecker.loadImage(model.getImg(), image);
    }
}
