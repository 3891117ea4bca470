/*
 * Lets the user enter a real name and hands it back to the calling activity. onViewCreated
 * prefills the input from KgUserInfo's getAppleId value, the same value AccountSetAuthIdFragment
 * requires to be non-empty. The save text is enabled from the start, so every check happens on
 * click. A click first checks the network, then trims the input and accepts it only if it is 2 to
 * 6 characters long and made up entirely of CJK ideographs. An accepted name is returned as a
 * RESULT_OK extra keyed by TAG and the activity finishes; anything else gets an error prompt.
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

import appcontext.AppContextHolder;
import video.yixia.tv.bbuser.R;
import video.yixia.tv.bbuser.base.BaseFragment2;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.net.NetWorkTypeUtils;

public class AccountSetNickNameFragment extends BaseFragment2 implements View.OnClickListener {
    /**
     * Also used as the result extra key, so the caller reads the name under this string.
     */
    public static final String TAG = "AccountSetNickNameFragment";
    private NickNameViews viewHolder;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mode is set on the host activity's window, so it affects the whole activity.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void onViewCreated(View view) {
        viewHolder = new NickNameViews(view);
        viewHolder.inputView.setText(KgUserInfo.getInstance().getAppleId());
        viewHolder.inputView.addErrorWatcher(new ErrorTipEdittext.ErrorWatcher() {
            @Override
            public void onTextChanged(String text) {
                if (!isAdded()) {
                }
            }
        });

        viewHolder.moreText.setText(R.string.kg_user_editor_info_save);
        viewHolder.moreText.setVisibility(View.VISIBLE);
        viewHolder.moreText.setOnClickListener(this);
        // Unlike the ID screen, no watcher gates this button; onClick does all of the validation.
        viewHolder.moreText.setEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kg_account_set_auth_name_fragment;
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
        return R.string.kg_auth_name;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_more_txt) {

            // With no network the input is not checked at all; only the network message is shown.
            if (!NetWorkTypeUtils.isNetworkAvailable(getContext())) {
                PromptManager.getInstance().showMessage(AppContextHolder.getAppContext(), R.string.kg_common_network_error);
                return;
            }

            String realName = viewHolder.inputView.getText().trim();
            // The trim runs first, so surrounding spaces are dropped, but an inner space still
            // fails isChineseName. For example, 1 character or 7 characters fail, while 2 to 6
            // pass only if every character is in the ideograph range.
            if (realName != null && realName.length() > 0 && realName.length() > 1 && realName.length() <= 6 && isChineseName(realName)) {
                Intent data = new Intent();
                data.putExtra(AccountSetNickNameFragment.TAG, realName);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            } else {
                //错误提示
                PromptManager.getInstance().showError(getContext(), getResources().getString(R.string.kg_user_update_auth_name_failed_input_tips));
            }

        }
    }

    @Override
    protected String getPageName() {
        return "accountSetAuthName";
    }

    private boolean isChineseName(String nickName) {
        // Empty input returns false before the regex is tried.
        if (TextUtils.isEmpty(nickName)) {
            return false;
        }

        // String.matches must cover the whole string, and the range is U+4E00 to U+9FA5 in the CJK
        // Unified Ideographs block. A single Latin letter, digit or space anywhere makes it false.
        if (nickName.matches("[\\u4e00-\\u9fa5]+")) {
            return true;
        }
        return false;
    }

    /**
     * Holds views looked up once from the inflated layout; only moreText and inputView are used.
     */
    static class NickNameViews {
        ImageView backIcon;
        ImageView moreIcon;
        TextView moreText;
        RelativeLayout moreLayout;
        TextView titleText;
        View dividerView;
        FrameLayout topView;
        ErrorTipEdittext inputView;
        LinearLayout contentLayout;

        NickNameViews(View parent) {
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
