/*
 * Maps a numeric page mode to the title, description, button text and forget-link flag that the
 * password page shows. Each getter is a chain of conditionals over the seven MODE_ constants, and
 * the presenter reads them once in initView. lastMode is a separate static slot that the presenter
 * writes before opening the forget flow.
 */
package video.yixia.tv.bbuser.adolescent.password;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PasswordManageMode {

    /**
     * Argument key under which the fragment reads the password from the previous step.
     */
    public static final String NEW_PASSWORD_KEY = "adolescent_mode_new_password_key";

    public static final int MODE_SET_PASSWORD = 0;//设置
    public static final int MODE_CLOSE = 1;//关闭
    public static final int MODE_CHANGE = 2;//修改
    public static final int MODE_INPUT_NEW = 3;//首次输入
    public static final int MODE_CONFIRM = 4;//确认
    public static final int MODE_ENABLE = 5;//在启用青少年模式时使用密码
    public static final int MODE_FORGET = 6;//忘记密码以后重新设置密码

    /**
     * Written by the presenter's onForgetPassword with the mode of the page that started the
     * forget flow.
     */
    public static int lastMode;

    /**
     * Source-only and with no listed values, so it does not restrict which ints reach the
     * constructor.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModeDef {

    }

    private int mode;

    /**
     * Keeps callers from creating an instance without a mode.
     */
    private PasswordManageMode() {

    }

    public PasswordManageMode(@ModeDef int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * For example, mode 7 matches no branch and returns fallbackTitle, which is null.
     */
    public String getTitle() {
        return mode == MODE_SET_PASSWORD ? "设置密码" :
                mode == MODE_CLOSE ? "关闭青少年模式" :
                        mode == MODE_CHANGE ? "修改密码" :
                                mode == MODE_INPUT_NEW ? "输入新密码" :
                                        mode == MODE_CONFIRM ? "确认密码" :
                                                mode == MODE_ENABLE ? "开启青少年模式" :
                                                        mode == MODE_FORGET ? "忘记密码" :
                                                                fallbackTitle;
    }

    /**
     * Input-new returns an empty string, which the fragment treats as no description and hides.
     */
    public String getDescription() {
        return mode == MODE_SET_PASSWORD ? "启动青少年模式，需要先设置独立密码" :
                mode == MODE_CLOSE ? "请输入密码" :
                        mode == MODE_CHANGE ? "输入当前密码" :
                                mode == MODE_INPUT_NEW ? "" :
                                        mode == MODE_CONFIRM ? "再次输入上一步设置的密码" :
                                                mode == MODE_ENABLE ? "请输入密码" :
                                                        mode == MODE_FORGET ? "正确输入此账号绑定的手机号验证码，即可重新设置密码。" :
                                                                fallbackText;
    }

    public String getButtonText() {
        return mode == MODE_SET_PASSWORD ? "下一步" :
                mode == MODE_CLOSE ? "确定" :
                        mode == MODE_CHANGE ? "下一步" :
                                mode == MODE_INPUT_NEW ? "下一步" :
                                        mode == MODE_CONFIRM ? "确定" :
                                                mode == MODE_ENABLE ? "确定" :
                                                        mode == MODE_FORGET ? "下一步" :
                                                                fallbackText;
    }

    /**
     * True only for close, change and enable, the modes whose submit checks the saved password.
     * Every other value, including unknown ones, gives false.
     */
    public boolean isInputRequired() {
        return (mode == MODE_SET_PASSWORD) ? false :
                (mode == MODE_CLOSE) ? true :
                        (mode == MODE_CHANGE) ? true :
                                (mode == MODE_INPUT_NEW || mode == MODE_CONFIRM) ? false :
                                        (mode == MODE_ENABLE) ? true :
                                                (mode == MODE_FORGET) ? false :
                                                        false;
    }

    /**
     * Neither fallback field is assigned in this class, so both stay null and serve as the result
     * for unknown modes.
     */
    private String fallbackText;
    private String fallbackTitle;
}
