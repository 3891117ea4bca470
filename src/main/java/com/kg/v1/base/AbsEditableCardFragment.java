package com.kg.v1.base;
// PROBE (not to commit)
import java.util.List;
import com.app.ui.card.CardDataItemForMain;
public abstract class AbsEditableCardFragment extends AbsCardFragmentDefaultPullToRefreshForMain {
    protected abstract int getTitle();
    protected abstract void executeDelete(List<CardDataItemForMain> l);
    protected abstract boolean isEditView();
    protected String getLoadCompleteMessage() { return null; }
    protected String getTipButtonText() { return null; }
    public java.util.Map<String, Object> getRequestParams() { return null; }
    public String getRequestUri() { return null; }
    public String getRequestCid() { return null; }
    protected void onRequestDataStart() {}
    protected void stopCalculateClientShow() {}
    protected void startCalculateClientShow() {}
    public void onClick(android.view.View v) {}
}
