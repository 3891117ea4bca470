package com.kg.v1.card.channel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanveto.player.R;
import com.app.ui.card.CardDataItemForMain;
import com.kg.v1.card.view.AbsCardItemViewForMain;

/**
 * Card view that shows only a category title. Clicks on it do nothing.
 */
public class ChannelCenterCategoryCardViewImpl extends AbsCardItemViewForMain {
    @BindView(R.id.tv_channel_center_category_name)
    TextView tvGroupCenterCategoryName;

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can             access the current theme, resources, etc.
     */
    public ChannelCenterCategoryCardViewImpl(Context context) {
        super(context);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called             when a view is being constructed from an XML file, supplying attributes             that were specified in the XML file. This version uses a default style             of 0, so the only attribute values applied are those in the Context's Theme             and the given AttributeSet.
     * <p>
     * <p>             The method onFinishInflate() will be called after all children have been             added.
     *
     * @param context The Context the view is running in, through which it can             access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public ChannelCenterCategoryCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style from a
     * theme attribute or style resource. This constructor of View allows
     * subclasses to use their own base style when they are inflating. For
     * example, a Button class's constructor would call this version of the
     * super class constructor and supply <code>R.attr.buttonStyle</code> for
     * <var>defStyleAttr</var>; this allows the theme's button style to modify
     * all of the base view attributes (in particular its background) as well as
     * the Button class's attributes.
     *
     * @param context      The Context the view is running in, through which it can             access the current theme, resources, etc.
     * @param attrs        The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a             reference to a style resource that supplies default values for             the view. Can be 0 to not look for defaults.
     */
    public ChannelCenterCategoryCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // Binds tvGroupCenterCategoryName through the generated ViewBinding. Binding throws if the
        // inflated layout has no view with R.id.tv_channel_center_category_name.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.channel_center_category_card_item_view_2;
    }

    @Override
    protected void onBindItem(CardDataItemForMain cardDataItem) {
        String name = cardDataItem.getTitle();
        // A null or empty title clears whatever text the view already holds: TextView shows a
        // null text as "".
        tvGroupCenterCategoryName.setText(name);
    }

    @Override
    public void onClick2(View v) {
    }
}
