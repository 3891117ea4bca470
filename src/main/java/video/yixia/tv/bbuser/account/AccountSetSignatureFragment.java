/*
 * Edits the user's signature, prefilled from KgUserInfo, with a title-bar Save action. After an
 * edit, Save is enabled for up to 20 characters, including an empty field. Pressing it with a
 * network available returns the trimmed text to the host activity as a RESULT_OK extra and
 * finishes, which leaves the update to the caller.
 */
package video.yixia.tv.bbuser.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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

public class AccountSetSignatureFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Key of the result Intent extra that holds the new signature.
     */
    public static final String RESULT_EXTRA_KEY = "AccountSetSignatureFragment";
    private TextView saveView;
    ErrorTipEdittext signatureInput;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the keyboard visible on entry and pans the window rather than resizing it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void initViews(View rootView) {
        signatureInput = rootView.findViewById(R.id.signature_input_et);
        signatureInput.setText(KgUserInfo.getInstance().getSignature());
        signatureInput.addErrorWatcher(new ErrorTipEdittext.ErrorWatcher() {
            @Override
            public void onTextChanged(String text) {
                if (isAdded()) {
                    // Counted before trimming: 0 to 20 characters enables Save and 21 disables it.
                    if (text != null && text.length()<=20) {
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
        // Save starts disabled even with prefilled text, because the watcher was added after
        // setText and so did not fire for it.
        saveView.setEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kg_account_set_signature_fragment;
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
        return R.string.kg_signature;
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
            String newSignature = signatureInput.getText().trim(); //去除换行符和空号
            // An empty result becomes a single space, so the caller always gets a non-empty value,
            // and a cleared signature arrives as " ".
            if (TextUtils.isEmpty(newSignature)) {
                newSignature = " ";
            }
            Intent intent = new Intent();
            intent.putExtra(RESULT_EXTRA_KEY, newSignature);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    protected String getPageName() {
        return "accountSetSignature";
    }
}
