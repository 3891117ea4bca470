/*
 * Edits the user's nickname on a screen with a title-bar Save action, prefilled from KgUserInfo.
 * Save is enabled only for 1 to 15 characters. Pressing it with a network available hands the
 * trimmed text back to the host activity as a RESULT_OK extra and finishes it, so the caller does
 * the actual update.
 */
package video.yixia.tv.bbuser.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelteno.prompt.PromptManager;
import com.pelteno.view.ErrorTipEdittext;

import appcontext.AppContextHolder;

import video.yixia.tv.bbuser.R;
import video.yixia.tv.bbuser.base.BaseFragment2;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.net.NetWorkTypeUtils;

public class AccountSetNicknameFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Key of the result Intent extra that carries the new nickname; the caller reads the value
     * under this name.
     */
    public static final String RESULT_EXTRA_KEY = "AccountSetNickNameFragment";
    private TextView saveView;
    ErrorTipEdittext nicknameInput;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard visible on entry and pans the window instead of resizing it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void initViews(View rootView) {
        nicknameInput = rootView.findViewById(R.id.nickname_input_et);
        // The prefill is set before the watcher is added, and Save is disabled at the end of this
        // method, so Save stays off until the user edits the text.
        nicknameInput.setText(KgUserInfo.getInstance().getNickName());
        nicknameInput.addErrorWatcher(new ErrorTipEdittext.ErrorWatcher() {
            @Override
            public void onTextChanged(String text) {
                if (isAdded()) {
                    // Length is checked on the raw text, before trimming: 15 characters enables
                    // Save, while 16 or an empty field disables it.
                    if (text != null && text.length() > 0 && text.length()<=15) {
                        saveView.setEnabled(true);
                    } else {
                        saveView.setEnabled(false);
                    }
                }
            }
        });

        saveView = rootView.findViewById(R.id.title_more_txt);
        saveView.setText(R.string.kg_user_editor_info_save);
        saveView.setVisibility(View.VISIBLE);
        saveView.setOnClickListener(this);
        saveView.setEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kg_account_set_nickname_fragment;
    }

    @Override
    protected boolean isSoftInputAdjusted() {
        return false;
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    @Override
    protected int getTitleRes() {
        return R.string.kg_nickname;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_more_txt) {
            // Without a network nothing is returned and the screen stays open.
            if (!NetWorkTypeUtils.isNetworkAvailable(getContext())) {
                PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), R.string.kg_common_network_error);
                return;
            }
            String newNikName = nicknameInput.getText().trim();
            Intent intent = new Intent();
            intent.putExtra(RESULT_EXTRA_KEY, newNikName);
            // setResult comes before finish so the caller receives the extra.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    protected String getPageName() {
        return "accountSetNickname";
    }
}
