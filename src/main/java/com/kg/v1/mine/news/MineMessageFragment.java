package com.kg.v1.mine.news;
// PROBE (not to commit)
public class MineMessageFragment extends android.support.v4.app.Fragment {
    public void onClearAdapter() {}
    public void onRequestRetry() {}
}
