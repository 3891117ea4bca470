/*
 * Runs a pulsing ripple ring around a view through the ripple library, and only when the remote
 * config flag is 1. The constructor builds one ripple config, centered at fractions of the view's
 * measured size, and attaches a drawable to the view; start and stop then run or halt the
 * animation, and setScale moves the center later. The sizes are measured sizes, so building before
 * the view is measured gives zero sizes and a center at the top-left corner.
 */
package com.kg.v1.task;

import android.view.View;

import com.pelteno.ripple.RippleCompat;
import com.pelteno.ripple.RippleCompatDrawable;
import com.pelteno.ripple.RippleConfig;
import com.pelteno.ripple.RippleUtil;

import config.ConfigManager;

public class BreathingLight {

    private View targetView;
    private RippleCompatDrawable rippleDrawable;
    private RippleConfig rippleConfig;
    private float scaleX;
    private float scaleY;

    /**
     * Read once per instance, before the constructor body runs; a missing key gives 0, which
     * disables the light, and then every method does nothing.
     */
    private boolean enabled = ConfigManager.getInstance().getInt("kg_breathing_light_show",0) == 1;

    public BreathingLight(View targetView,float scaleX,float scaleY){
        if (enabled){
            this.targetView = targetView;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            // buildRippleConfig reads targetView, so the field must be assigned first.
            rippleConfig = buildRippleConfig(scaleX,scaleY);
            rippleDrawable = RippleCompat.apply(this.targetView,rippleConfig);
            rippleDrawable.setViewSize(BreathingLight.this.targetView.getMeasuredWidth(),BreathingLight.this.targetView.getMeasuredHeight());
        }
    }

    public void start(){
        if (enabled && rippleDrawable != null){
            rippleDrawable.startRipple();
        }
    }

    public void stop(){
        if (enabled && rippleDrawable != null){
            rippleDrawable.stopRipple();
        }
    }

    public void setScale(float scaleX,float scaleY) {
        // When the light is disabled, the drawable stays null, so this does nothing. Example: 0.5
        // on a view 200 px wide puts centerX at 100.
        if (rippleDrawable != null && targetView != null){
            rippleDrawable.centerX = scaleX * targetView.getMeasuredWidth();
            rippleDrawable.centerY = scaleY * targetView.getMeasuredHeight();
        }
    }

    public RippleConfig buildRippleConfig(float scaleX,float scaleY) {
        // The config is built once; later calls return it unchanged and ignore their arguments.
        if (rippleConfig == null){
            rippleConfig = new RippleConfig();
            rippleConfig.setCenterX(targetView != null ? scaleX * targetView.getMeasuredWidth() : (float)0);//x坐标
            rippleConfig.setCenterY(targetView != null ? scaleY * targetView.getMeasuredHeight() : (float)0);//y坐标
            rippleConfig.setStartRadius(RippleUtil.dp2px(35F));//起始半径
            rippleConfig.setRippleStyle(1);//扩散圆的方式（环装和实心）
            rippleConfig.setClipView(false);//是否在圆池方式时需要将view与扩散圆一起进行裁剪
            rippleConfig.setRippleColor(0x80FD415F);//呼吸灯的颜色
            rippleConfig.setLayerEnabled(true);//是否需要分层，若需要其他化层效果的，都需要开启
            rippleConfig.setRippleCount(3);//呼吸圈圈数
            rippleConfig.setRippleDuration(1500);//每个圈扩散时间 ms
            rippleConfig.setFadeEnabled(false);
        }
        return rippleConfig;
    }
}
