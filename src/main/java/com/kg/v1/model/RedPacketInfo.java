/*
 * Mirrors a response of the form code plus data.info, where info carries the popup's title, button
 * text, count and amount. Callers reach the texts through getData().getInfo(), and either step can
 * be null when the response leaves that block out.
 */
package com.kg.v1.model;

/**
 * The red packet sign-in popup's texts, as the check-entry api returns them under data.info.
 */
public class RedPacketInfo {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints data.info directly rather than data, so a missing data block shows as info=null
        // instead of throwing; DataBean has no toString of its own.
        return "RedPacketInfo{code='" + code + "', info=" + (data == null ? null : data.info) + '}';
    }

    public static class DataBean {
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }
    }

    public static class InfoBean {
        private String title;
        private String buttonText;
        /* 今日提现人数 */
        private long todayCount;
        /* 累计提现金额（元） */
        private double amount;

        public String getTitle() {
            return title;
        }

        public String getButtonText() {
            return buttonText;
        }

        public long getTodayCount() {
            return todayCount;
        }

        public double getAmount() {
            return amount;
        }

        @Override
        public String toString() {
            // todayCount and amount are primitives, so a response without them prints 0 and 0.0
            // here, not null.
            return "{title='" + title + "', buttonText='" + buttonText + "', todayCount=" + todayCount + ", amount=" + amount + '}';
        }
    }
}
