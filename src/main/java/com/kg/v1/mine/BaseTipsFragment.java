/*
 * Supplies a base fragment that inflates its layout once from getLayoutId and keeps that view for
 * later onCreateView calls, so initViews runs only on the first creation. Subclasses steer the
 * setup through hook methods: showTips wires the Tips view to this callback, isTipsStyle switches
 * its style, and showBackButton reveals a back arrow that forwards to the activity's back handling
 * and sets the title from getTitleResId.
 */
package com.kg.v1.mine;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanveto.player.R;
import com.mirovex.base.VisibilityAwareFragment;
import com.pelteno.view.Tips;

public abstract class BaseTipsFragment extends VisibilityAwareFragment implements Tips.TipCallback {

    protected View rootView;

    protected Tips tips;

    @Override
    @Nullable

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = View.inflate(getContext(), getLayoutId(), null);
            if(showTips()){
                tips = (Tips) rootView.findViewById(R.id.tips);
                if(isTipsStyle()){
                    tips.setStyle(true);
                }
                tips.setTipCallback(this);
            }else if(tips != null){
                // Reached only when showTips is false; on a fresh inflate tips is still null here,
                // so this acts only if a subclass has already assigned it.
                tips.showTip(Tips.TipType.HideTip);
            }
            if(showBackButton()){
                rootView.findViewById(R.id.title_back_img).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.title_back_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
                // The title is set only inside the back-button branch, and a value of 0 or less
                // leaves the layout's own title text.
                if(getTitleResId() > 0){
                    ((TextView)rootView.findViewById(R.id.title)).setText(getTitleResId());
                }
            }
            initViews(rootView);
        }
        return rootView;
    }


    protected boolean isTipsStyle() {
        return false;
    }

    /**
     * Empty default handlers; subclasses override the ones they need.
     */
    @Override
    public void onRequestRetry() {

    }

    @Override
    public void onRequestJump() {

    }

    @Override
    public void cmd(int command, Object... args) {

    }

    protected boolean showBackButton(){
        return false;
    }
    protected boolean showTips() {
        return true;
    }
    protected int getTitleResId() {
        return R.string.app_name;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    protected  abstract int getLayoutId();
    protected  abstract void initViews(View rootView);

    @Override
    protected void handleMessageImpl(Message msg) {

    }
}
