/*
 * Lets the user enter an ID number and hands it back to the calling activity. onViewCreated
 * prefills the input from KgUserInfo's getTwitterId value. It enables the save text only while the
 * input is 15 or 18 characters long. A save click first checks the network, then runs
 * validateAuthId, which needs a non-empty getAppleId value and a digits-only or digits-then-x/X
 * form. On success the trimmed value is returned as a RESULT_OK extra keyed by TAG and the
 * activity finishes; on failure the thrown message is shown as an error.
 */
package video.yixia.tv.bbuser.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelteno.prompt.PromptManager;
import com.pelteno.view.ErrorTipEdittext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import appcontext.AppContextHolder;
import video.yixia.tv.bbuser.R;
import video.yixia.tv.bbuser.base.BaseFragment2;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.net.NetWorkTypeUtils;

public class AccountSetAuthIdFragment extends BaseFragment2 implements View.OnClickListener {
    /**
     * Also used as the key of the result extra, so the caller reads the ID back under this same
     * string.
     */
    public static final String TAG = "AccountSetAuthIdFragment";
    private AuthIdViews viewHolder;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mode is set on the host activity's window, so it applies to that whole window and
        // not only to this fragment's views.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void onViewCreated(View view) {
        viewHolder = new AuthIdViews(view);
        viewHolder.inputView.setText(KgUserInfo.getInstance().getTwitterId());
        viewHolder.inputView.addErrorWatcher(new ErrorTipEdittext.ErrorWatcher() {
            @Override
            public void onTextChanged(String text) {
                // The watcher can fire while the fragment is not added; this check keeps it from
                // touching the button then.
                if (isAdded()) {
                    // Only the length is checked here; the content is checked by validateAuthId on
                    // click. For example, 15 or 18 characters enable save, while 16 characters or
                    // an empty field disable it.
                    if (text != null && text.length() > 0 && (text.length() == 15 || text.length() == 18)) {
                        viewHolder.moreText.setEnabled(true);
                    } else {
                        viewHolder.moreText.setEnabled(false);
                    }
                }
            }
        });

        viewHolder.moreText.setText(R.string.kg_user_editor_info_save);
        viewHolder.moreText.setVisibility(View.VISIBLE);
        viewHolder.moreText.setOnClickListener(this);
        // The prefill at setText runs before the watcher is added, so save starts disabled even
        // for a prefilled 18-character value until the user edits the field.
        viewHolder.moreText.setEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kg_account_set_auth_id_fragment;
    }

    @Override
    protected boolean isTitleBarShown() {
        return false;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected int getTitleRes() {
        return R.string.kg_auth_id;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_more_txt) {
            // The network is checked before validation, so with no connection even a malformed
            // entry only gets the network message.
            if (!NetWorkTypeUtils.isNetworkAvailable(getContext())) {
                PromptManager.getInstance().showMessage(AppContextHolder.getAppContext(), R.string.kg_common_network_error);
                return;
            }
            String authId = viewHolder.inputView.getText().trim();
            // validateAuthId reports every rejection by throwing, and the catch shows that
            // exception's message, so each thrown message is the text the user sees.
            try {
                validateAuthId(authId);
                Intent data = new Intent();
                data.putExtra(AccountSetAuthIdFragment.TAG, authId);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
                PromptManager.getInstance().showError(AppContextHolder.getAppContext(), e.getMessage());
            }

        }
    }

    /**
     * Requires a real name to be stored already. It accepts an all-digit value, or one whose first
     * length−1 characters are digits and whose last character is x or X. For example,
     * "1234567890123456X7" is rejected because its 17th character is not a digit. A single non-digit
     * character leaves an empty prefix, so it passes only if it is x or X.
     */
    private void validateAuthId(String authId) throws Exception {

        // This runs before authId is inspected, so a well-formed ID still fails while no name is
        // stored.
        if (TextUtils.isEmpty(KgUserInfo.getInstance().getAppleId())) {
            throw new Exception("请先输入身份证姓名");
        }
        //全是数字
        if (isDigits(authId)) {
            return;
        } else {
            //除掉末尾一位后全是数字，且末位为x或X
            String auth17 = authId.substring(0, authId.length() - 1);
            if (isDigits(auth17)) {
                // The prefix is already all digits, so an x or X found anywhere can only be the
                // last character.
                if (authId.indexOf("x") > -1 || authId.indexOf("X") > -1) {
                    return;
                } else {
                    throw new Exception("请输入真实有效的身份证号码");
                }
            }
        }
        throw new Exception("请输入真实有效的身份证号码");
    }

    public boolean isDigits(String str) {
        // The pattern is compiled again on every call, and matches() requires the whole string to
        // be digits.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    @Override
    protected String getPageName() {
        return "accountSetAuthId";
    }


    /**
     * Holds views looked up once from the inflated layout; the fragment itself uses only moreText
     * and inputView.
     */
    static class AuthIdViews {
        ImageView backIcon;
        ImageView moreIcon;
        TextView moreText;
        RelativeLayout moreLayout;
        TextView titleText;
        View dividerView;
        FrameLayout topView;
        ErrorTipEdittext inputView;
        LinearLayout contentLayout;

        AuthIdViews(View parent) {
            moreIcon = (ImageView) parent.findViewById(R.id.title_more_tx);
            moreText = (TextView) parent.findViewById(R.id.title_more_txt);
            moreLayout = (RelativeLayout) parent.findViewById(R.id.title_more_layout);
            backIcon = (ImageView) parent.findViewById(R.id.title_back_img);
            titleText = (TextView) parent.findViewById(R.id.title);
            dividerView = parent.findViewById(R.id.splite_line_view);
            topView = (FrameLayout) parent.findViewById(R.id.top_view);
            inputView = (ErrorTipEdittext) parent.findViewById(R.id.nickname_input_et);
            contentLayout = (LinearLayout) parent.findViewById(R.id.ll_content);
        }
    }
}
