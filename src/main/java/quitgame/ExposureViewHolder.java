package quitgame;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcm.cmgame.report.GameStatReporter;
import com.cmcm.cmgame.report.ExposureReport;
import com.cmcm.cmgame.adconfig.ViewExposureChecker;

import game.classify.GameInfo;
import observer.ListenerRegistry;

public abstract class ExposureViewHolder extends RecyclerView.ViewHolder {

    protected GameInfo item;
    private GameInfo reportedItem;

    public abstract int getItemPosition();

    public abstract int getModuleType();

    public abstract String getContentId();

    public abstract int getTabId();

    public abstract int getSourceType();

    public abstract int getRank();

    public abstract int getCount();

    public abstract String getPageName();

    public abstract boolean isStatReportable();

    /**
     * Every holder registers a new listener with the shared registry, and the registry keeps it
     * until clearListeners runs. Each notifyListeners call then asks every registered holder to
     * report.
     */
    public ExposureViewHolder(@NonNull View itemView) {
        super(itemView);
        ListenerRegistry.getInstance().addListener(new ListenerRegistry.Listener() {
            @Override
            public void onEvent() {
                reportExposure();
            }
        });
    }

    public void reportExposure() {
        // A null item or a failed exposure check returns before the item is remembered, so a later
        // notification can still report.
        if (item == null || item == reportedItem || !ViewExposureChecker.isExposed(itemView)) {
            return;
        }
        new ExposureReport().report(
                item.getName(), getItemPosition(), getModuleType(),
                ExposureReport.joinTags(item.getTypeTagList()),
                getContentId(),
                getTabId(),
                getSourceType(),
                getRank(),
                getCount()
        );
        if (isStatReportable()) {
            GameStatReporter.getInstance().reportExposure(item.getGameId(), item.getTypeTagList(),
                    "hp_list",
                    getContentId(),
                    getPageName(),
                    getItemPosition(),
                    getModuleType());
        }
        // The reported game is remembered only here, so each bound game is reported at most once
        // per holder binding.
        reportedItem = item;
    }

}
