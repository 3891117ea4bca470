/*
 * Shows a popup list of selectable rates and forwards the picked one to the inherited tip
 * listener. setRates stores a label-to-value map and fills the list with the map's keys,
 * highlighting and disabling the row for the default rate. A click looks up the clicked label's
 * value and passes it on either as a DecodeType or as a definition string, chosen by the
 * useDecodeType flag. The popup then closes.
 */
package com.daldevik.simpleplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelteno.view.SimpleListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import video.yixia.tv.bbfeedplayer.R;

/**
 * Desc : 清晰度的提示窗口
 */

public class CodeRatePopup extends PlayerTipPopup implements AdapterView.OnItemClickListener {

    /**
     * Assigned only in createContentView, so setRates relies on the content view having been
     * created first.
     */
    private SimpleListView listView;

    /**
     * Maps each shown label to the value passed to the listener. Its key iteration order gives the
     * row order.
     */
    private Map<String, String> rateMap;

    /**
     * Row of the default rate, or -1 when the default label is not a key, in which case no row is
     * highlighted or disabled.
     */
    private int selectedIndex;

    private boolean useDecodeType;

    public CodeRatePopup(Context context, PlayerHost playerHost) {
        super(context, playerHost);
    }

    @Override
    protected View createContentView() {
        View v = View.inflate(context, R.layout.ui_player_popupwindow_code_rate, null);
        listView = (SimpleListView) v.findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (tipListener != null) {
            String key = (String) parent.getAdapter().getItem(position);
            // In decode mode the map value must be a DecodeType constant name. An unknown name is
            // logged and skipped, yet the popup still closes.
            if(useDecodeType) {
                String value = rateMap.get(key);
                DecodeType type = null;
                try {
                    type = DecodeType.valueOf(value);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                if(type != null) {
                    tipListener.setDecodeType(type);
                }
            } else {
                tipListener.setDefinition(rateMap.get(key));
            }

            dismiss();
        }
    }

    public void setRates(boolean useDecodeType, Map<String, String> rates, String defaultRate) {
        this.useDecodeType = useDecodeType;
        this.rateMap = rates;
        List<String> rateList = new ArrayList<>(rates.keySet());
        // For example, keys in order [a, b, c] with defaultRate "b" give index 1.
        selectedIndex = rateList.indexOf(defaultRate);
        CodeRateAdapter adapter = new CodeRateAdapter(context, rateList, selectedIndex);
        listView.setAdapter(adapter);
    }

    private class CodeRateAdapter extends BaseAdapter {

        Context context;
        List<String> rates;
        int selectedPosition;

        public CodeRateAdapter(Context context, List<String> rates, int selectedPosition) {
            this.context = context;
            this.rates = rates;
            this.selectedPosition = selectedPosition;
        }

        @Override
        public int getCount() {
            return rates == null ? 0 : rates.size();
        }

        @Override
        public Object getItem(int position) {
            return rates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // The current row reports itself disabled, so picking the rate already in use is not
            // offered.
            return selectedPosition == position ? false : super.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView itemView = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.ui_player_code_rate_item, parent, false);
            }
            itemView = (TextView) convertView;
            // Both branches set the color, because a recycled convertView keeps whatever color its
            // previous row had.
            if (position == selectedPosition) {
                itemView.setTextColor(itemView.getContext().getResources().getColor(R.color.common_dialog_text_pressed_color));
            } else {
                itemView.setTextColor(itemView.getContext().getResources().getColor(R.color.white));
            }
            itemView.setText(rates.get(position));
            return convertView;
        }

    }
}
