/*
 * Bottom strip of the lock screen with a left phone icon and a right camera icon. A touch-down
 * records the pressed icon in pendingTarget, and a click on either icon posts ScreenLockEvent(5)
 * on the default EventBus. When onActivityFinished is called, it acts on the recorded target,
 * opening the dialer through the CALL_BUTTON action or opening a camera, and then clears it. While
 * the user slides, fadeByProgress fades everything except the pressed icon. To open a camera, it
 * looks up the package that handles image capture and starts that package's launcher activity. It
 * falls back to a direct capture intent, asking for the camera permission through the attached
 * fragment when needed.
 */
package com.kg.v1.screen_lock.views;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lanveto.player.R;
import com.kg.v1.eventbus.RedPacketConfigUpdateEvent;
import com.kg.v1.screen_lock.ScreenLockEvent;
import com.kg.v1.screen_lock.ScreenLockFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import video.yixia.tv.lab.logger.DebugLog;

public class ScreenLockBottomView extends ScreenLockBaseLayout implements View.OnClickListener, View.OnTouchListener {

    private static final int TARGET_NONE = 0;
    private static final int TARGET_PHONE = 1;
    private static final int TARGET_CAMERA = 2;
    /**
     * Written on ACTION_DOWN and reset to TARGET_NONE by onActivityFinished.
     */
    private int pendingTarget = TARGET_NONE;
    private ScreenLockFragment fragment;
    private BottomViewHolder viewHolder;

    public ScreenLockBottomView(Context context) {
        super(context);
    }

    public ScreenLockBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View root) {
        viewHolder = new BottomViewHolder(root);
        requestDisallowInterceptTouchEvent(true);
        viewHolder.leftIcon.setOnTouchListener(this);
        viewHolder.rightIcon.setOnTouchListener(this);
        viewHolder.leftIcon.setOnClickListener(this);
        viewHolder.rightIcon.setOnClickListener(this);
        // Touches on the strip itself reset the target to none. The icon listeners set it to phone
        // or camera.
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the down event changes the target. Moves and ups keep the last choice.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.iv_left) {
                pendingTarget = TARGET_PHONE;
                DebugLog.e("ScreenLock", "onTouch=ACTION_PHONE");
            } else if (v.getId() == R.id.iv_right) {
                pendingTarget = TARGET_CAMERA;
                DebugLog.e("ScreenLock", "onTouch=ACTION_CAMERA");
            } else {
                pendingTarget = TARGET_NONE;
            }
        }
        // Returning false leaves the event unconsumed, so the icons still get their click
        // callbacks.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            // Both icons post the same event. Which icon was pressed is known only from
            // pendingTarget.
            EventBus.getDefault().post(new ScreenLockEvent(5));
            DebugLog.e("ScreenLock", "onClick=iv_left");
        }

        if (v.getId() == R.id.iv_right) {
            EventBus.getDefault().post(new ScreenLockEvent(5));
            DebugLog.e("ScreenLock", "onClick=iv_right");
        }
    }

    public void onActivityFinished() {
        if (pendingTarget == TARGET_CAMERA) {
            DebugLog.e("ScreenLock", "onActivityFinished=ACTION_CAMERA ");
            try {
                launchCameraApp(getContext());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (pendingTarget == TARGET_PHONE) {
            DebugLog.e("ScreenLock", "onActivityFinished=ACTION_PHONE");
            // CALL_BUTTON opens the dialer without placing a call. If no activity handles it, the
            // error is only printed.
            Intent intent = new Intent("android.intent.action.CALL_BUTTON");
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        pendingTarget = TARGET_NONE;
    }

    private String getSystemCameraPkg() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo resolveInfo = getContext().getPackageManager().resolveActivity(intent, 0);
        // Null when nothing resolves image capture.
        return resolveInfo == null ? null : resolveInfo.activityInfo.packageName;
    }

    private ResolveInfo getSystemCameraResolveInfo() {
        Intent captureIntent = new Intent();
        captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return getContext().getPackageManager().resolveActivity(captureIntent, 0);
    }

    private void launchCameraApp(Context ctx) {
        String cameraActivityName = null;
        String cameraPackageName = null;
        cameraPackageName = getSystemCameraPkg();
        PackageInfo packageInfo = null;
        try {
            // If the lookup fails for any reason, packageInfo stays null and the direct capture
            // path below is taken.
            packageInfo = ctx.getPackageManager().getPackageInfo(cameraPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (packageInfo == null) {
            startCameraCapture();
        } else {
            // Looks for the launcher entry of that package, so the full camera app opens rather
            // than a single capture.
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(packageInfo.packageName);
            List<ResolveInfo> resolveInfoList = ctx.getPackageManager().queryIntentActivities(intent, 0);
            ResolveInfo resolveInfo = null;
            if (resolveInfoList == null || resolveInfoList.isEmpty()) {
                startCameraCapture();
            } else {
                // Only the first launcher match is used.
                resolveInfo = resolveInfoList.iterator().next();
                if (resolveInfo != null) {
                    cameraPackageName = resolveInfo.activityInfo.packageName;
                    cameraActivityName = resolveInfo.activityInfo.name;
                    Intent cameraIntent = new Intent(Intent.ACTION_MAIN);
                    cameraIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // NEW_TASK allows the start from a context that is not an activity.
                    cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    cameraIntent.setComponent(new ComponentName(cameraPackageName,
                            cameraActivityName));
                    ctx.startActivity(cameraIntent);
                }
            }
        }

    }

    private void startCameraCapture() {
        // Without an attached fragment, the permission cannot be requested, so nothing happens.
        if (fragment == null) {
            return;
        }
        try {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // On this path only the permission request is made, with code 101. No capture is
                // started here.
                fragment.requestPermissions(new String[] { Manifest.permission.CAMERA }, 101);
            } else {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                getContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_lock_bottom_view;
    }

    public void fadeByProgress(float progress) {
        // Cubic falloff: progress 0.2 gives 0.512 and 0.5 gives 0.125, so most of the fade happens
        // early in the slide.
        float alpha = (float) Math.pow(1 - progress, 3);
        if (pendingTarget == TARGET_CAMERA) {
            viewHolder.midIcon.setAlpha(alpha);
            viewHolder.background.setAlpha(alpha);
            viewHolder.leftIcon.setAlpha(alpha);
            // The pressed icon keeps its alpha and is tinted white, while its neighbours fade.
            viewHolder.rightIcon.setColorFilter(Color.WHITE);
        } else if (pendingTarget == TARGET_PHONE) {
            viewHolder.midIcon.setAlpha(alpha);
            viewHolder.background.setAlpha(alpha);
            viewHolder.rightIcon.setAlpha(alpha);
            viewHolder.leftIcon.setColorFilter(Color.WHITE);
        } else {
            // With no icon pressed, the whole strip fades together.
            setAlpha(alpha);
        }
        // Near either end of the slide both tints are cleared. The alphas set above stay as they
        // are.
        if (progress <= 0.01 || progress >= 0.99) {
            // 滑动中止时，清除 color filter
            viewHolder.leftIcon.clearColorFilter();
            viewHolder.rightIcon.clearColorFilter();
        }
    }

    public void setScreenFragment(ScreenLockFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Does nothing here. The coin variant forwards this event to its child views.
     */
    public void onRedPacketConfigUpdate(RedPacketConfigUpdateEvent event) {

    }

    static class BottomViewHolder {
        ImageView background;
        ImageView leftIcon;
        ImageView midIcon;
        ImageView rightIcon;

        BottomViewHolder(View root) {
            background = (ImageView) root.findViewById(R.id.iv_bg);
            leftIcon = (ImageView) root.findViewById(R.id.iv_left);
            midIcon = (ImageView) root.findViewById(R.id.iv_mid);
            rightIcon = (ImageView) root.findViewById(R.id.iv_right);
        }
    }
}
