package app.download.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanveto.player.R;
import com.mirovex.base.VisibilityAwareFragment;
import com.mirovex.commponent.download.DownloadListener;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.download.DownloadTask;

import java.util.List;

import component.ComponentManager;

/**
 * The frame of the download pages: a title with an edit switch, the list with its empty text,
 * and in edit mode a bar to select all and delete. While the page is shown it listens to the
 * download component: a task's change comes to handleMessageImpl as 4613 with the task, any other
 * change as 4614.
 */
public abstract class BaseDownloadFragment extends VisibilityAwareFragment implements View.OnClickListener {

    protected ListView listView;
    protected TextView emptyView;
    protected TextView deleteView;
    protected TextView selectAllView;
    protected boolean allSelected;

    private TextView editView;
    private TextView totalCountView;
    private View editBar;
    private boolean editMode;

    protected DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onTaskStatusChanged(DownloadTask task, int what) {
            if (mWorkerHandler != null) {
                mWorkerHandler.obtainMessage(4613, task).sendToTarget();
            }
        }

        @Override
        public void onAllStatusChanged(int what) {
            if (mWorkerHandler != null) {
                mWorkerHandler.sendEmptyMessage(4614);
            }
        }
    };

    /** The page's title. */
    protected abstract int getTitleRes();

    /** Which download page this is (0 finished, 8 downloading or apps). */
    protected abstract int getType();

    /** Shows or hides the rows' check boxes, with every row selected or none. */
    protected abstract void setEditMode(boolean editMode, boolean selAll);

    /** Deletes the selected tasks; false when nothing was deleted. */
    protected abstract boolean deleteSelected();

    /** Called after the selected tasks were deleted. */
    protected void resetEditState() {
    }

    /** Starts listening to the download component and loads the list. */
    protected void persistState() {
        DownloadManager2 component = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
        String saveKey = listenerKey();
        if (component != null && mWorkerHandler != null && !downloadListener.equals(component.getListener(saveKey))) {
            component.addListener(saveKey, downloadListener);
            mWorkerHandler.sendEmptyMessage(4614);
        }
    }

    /** Stops listening to the download component. */
    protected void clearState() {
        DownloadManager2 component = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
        if (component != null) {
            component.removeListener(listenerKey());
        }
    }

    private String listenerKey() {
        return "Download_" + getType() + "_" + hashCode();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kg_download_base_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.download_title_txt)).setText(getTitleRes());
        listView = (ListView) view.findViewById(R.id.download_list_view);
        emptyView = (TextView) view.findViewById(R.id.download_empty_txt);
        editView = (TextView) view.findViewById(R.id.download_edit_txt);
        totalCountView = (TextView) view.findViewById(R.id.download_total_txt);
        editBar = view.findViewById(R.id.download_edit_bar);
        selectAllView = (TextView) view.findViewById(R.id.download_select_all_txt);
        deleteView = (TextView) view.findViewById(R.id.download_delete_txt);
        deleteView.setText(getString(R.string.delete_count, ""));
        editView.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        persistState();
    }

    @Override
    public void onPause() {
        clearState();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v == editView) {
            changeEditState(!editMode, false);
        } else if (v == selectAllView) {
            changeEditState(true, !allSelected);
        } else if (v == deleteView) {
            if (deleteSelected()) {
                resetEditState();
            }
        }
    }

    /** Enters or leaves edit mode, with every row selected or none. */
    protected void changeEditState(boolean edit, boolean selAll) {
        editMode = edit;
        allSelected = edit && selAll;
        if (editView != null) {
            editView.setText(edit ? R.string.kg_down_edit_done : R.string.kg_down_edit);
            editBar.setVisibility(edit ? View.VISIBLE : View.GONE);
            selectAllView.setText(allSelected ? R.string.choice_none : R.string.choice_all);
        }
        setEditMode(edit, allSelected);
    }

    /** The list was loaded again: editing is offered only while there are tasks. */
    protected void onDataLoaded(List<DownloadTask> data) {
        onCountChanged(data == null ? 0 : data.size());
    }

    /** The ids of the tasks now listed. */
    protected void onListUpdated(List<String> ids) {
        onCountChanged(ids == null ? 0 : ids.size());
    }

    private void onCountChanged(int count) {
        if (editView == null) {
            return;
        }
        editView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (count == 0 && editMode) {
            changeEditState(false, false);
        }
    }

    protected void setTotalCountVisibility(int visibility) {
        if (totalCountView != null) {
            totalCountView.setVisibility(visibility);
        }
    }

    /** Back leaves edit mode first. */
    @Override
    public boolean onBackPressed() {
        if (editMode) {
            changeEditState(false, false);
            return true;
        }
        return super.onBackPressed();
    }
}
