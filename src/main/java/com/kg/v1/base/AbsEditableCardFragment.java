package com.kg.v1.base;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.MainCardAdapter;
import com.app.ui.card.SelectableCardAdapter;
import com.pelteno.prompt.PromptManager;
import com.pelteno.view.Tips;

import java.util.List;

import video.yixia.tv.bbfeedplayer.R;

/**
 * A card page of the mine tab (gossip, messages) under a title bar: its own view holds the title
 * (getTitle), the card list and its tips. When isEditView, the title bar's edit button puts the
 * list (a SelectableCardAdapter) in selection mode, and its delete button hands the chosen cards
 * to executeDelete before they leave the list.
 */
public abstract class AbsEditableCardFragment extends AbsCardFragmentDefaultPullToRefreshForMain
        implements View.OnClickListener {

    /** Sent (mWorkerHandler) once a refreshed first page is in the list: the refresh is over. */
    protected static final int MSG_REFRESH_COMPLETE = 16;

    /** Each load is added at the head of the list instead of replacing it on a refresh. */
    protected boolean mEnableCanAddToHead = false;

    private TextView mEditView;
    private View mEditBar;
    private boolean mEditMode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.kg_editable_card_fragment, container, false);
        ((TextView) mView.findViewById(R.id.editable_title_txt)).setText(getTitle());
        mEditView = (TextView) mView.findViewById(R.id.editable_edit_txt);
        mEditView.setVisibility(isEditView() ? View.VISIBLE : View.GONE);
        mEditView.setOnClickListener(mEditClickListener);
        mEditBar = mView.findViewById(R.id.editable_bottom_area);
        mView.findViewById(R.id.delete).setOnClickListener(mEditClickListener);
        mEditMode = false;
        onCreateView();
        return mView;
    }

    private final View.OnClickListener mEditClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.editable_edit_txt) {
                setEditMode(!mEditMode);
            } else if (v.getId() == R.id.delete) {
                deleteSelectedItems();
            }
        }
    };

    @Override
    public void onClick(View v) {
    }

    private void setEditMode(boolean editMode) {
        if (!(mCardAdapter instanceof SelectableCardAdapter)) {
            return;
        }
        mEditMode = editMode;
        if (!editMode) {
            ((SelectableCardAdapter) mCardAdapter).setAllChecked(false);
        }
        ((SelectableCardAdapter) mCardAdapter).setSelectionMode(editMode);
        mEditView.setText(editMode ? R.string.string_common_complete_text : R.string.string_common_edit_text);
        mEditBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    /**
     * The chosen cards go to executeDelete, then leave the list; the list leaves selection mode.
     */
    private void deleteSelectedItems() {
        SelectableCardAdapter adapter = (SelectableCardAdapter) mCardAdapter;
        List<CardDataItemForMain> selected = adapter.getSelectedItems();
        if (selected != null && !selected.isEmpty()) {
            executeDelete(selected);
            adapter.removeSelectedItems();
        }
        setEditMode(false);
    }

    @Override
    protected MainCardAdapter createCardAdapter() {
        return new SelectableCardAdapter(getActivity(), getCardEventListener());
    }

    @Override
    protected void requestData() {
        isShowTip = true;
        if (isRefreshData && mListView != null) {
            // A refresh starts from the first page: more pages may follow again.
            mListView.setNoMoreData(false);
        }
        onRequestDataStart();
        super.requestData();
    }

    @Override
    protected void handleMessageImpl(Message msg) {
        if (msg.what == MSG_REFRESH_COMPLETE) {
            isRefreshData = false;
            if (mListView != null) {
                mListView.onRefreshComplete();
            }
            return;
        }
        super.handleMessageImpl(msg);
    }

    /**
     * Called before each page is asked for.
     */
    protected void onRequestDataStart() {
    }

    /**
     * Loads the first page again over the cards shown.
     */
    public void reloadData() {
        if (mListView == null) {
            return;
        }
        isRefreshData = true;
        isLoadMoreData = false;
        requestData();
    }

    /**
     * The main tab was tapped again: back to the top of the list and the first page again.
     */
    public void clickToRefreshData() {
        if (mListView != null) {
            mListView.setSelection(0);
        }
        reloadData();
    }

    /**
     * Empties the list (before onRequestRetry loads it again).
     */
    public void onClearAdapter() {
        if (mCardAdapter != null) {
            mCardAdapter.clear();
        }
        mPageToken = null;
    }

    public void setLoadMoreDataFail() {
        isLoadMoreData = false;
        if (mListView != null) {
            mListView.onLoadMoreComplete();
            mFooterRefreshView.showLoadMoreFailed();
        }
    }

    /**
     * Pulling up past the last page says so (getLoadCompleteMessage) instead of asking again.
     */
    @Override
    public void requestExecuteLoadingMore() {
        if (!isRefreshData && mCardAdapter != null && !mCardAdapter.isEmpty() && noMoreDataTip()) {
            mListView.onLoadMoreComplete();
            String message = getLoadCompleteMessage();
            if (!TextUtils.isEmpty(message)) {
                PromptManager.getInstance().showToast(getActivity(), message);
            }
            return;
        }
        super.requestExecuteLoadingMore();
    }

    /**
     * An empty list after an empty answer (setShowTip(false)) shows the page's no-data tip with its
     * button; anything else as the card page does.
     */
    @Override
    protected void onRequestFail(boolean isNoMoreData) {
        if (!isShowTip && mTips != null && (mCardAdapter == null || mCardAdapter.isEmpty())) {
            isRefreshData = false;
            isLoadMoreData = false;
            mListView.onLoadMoreComplete();
            mTips.showTip(getTipType(), getTipType() == Tips.TipType.SimpleTextTip ? getString(R.string.tip_no_data) : null, getTipButtonText());
            return;
        }
        super.onRequestFail(isNoMoreData);
    }

    /**
     * The text of the no-data tip's button (none by default).
     */
    protected String getTipButtonText() {
        return null;
    }

    /**
     * The string resource of the page's title.
     */
    protected abstract int getTitle();

    /**
     * Whether the title bar offers the edit (select and delete) mode.
     */
    protected abstract boolean isEditView();

    /**
     * The cards the user chose to delete; they leave the list after this returns.
     */
    protected abstract void executeDelete(List<CardDataItemForMain> cardDataItemForMains);

    /**
     * Said when the list is pulled past its last page.
     */
    protected abstract String getLoadCompleteMessage();
}
