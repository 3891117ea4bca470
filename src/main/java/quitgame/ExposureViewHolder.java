package quitgame;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcm.cmgame.e.a_2;
import com.cmcm.cmgame.e.i_2;
import com.cmcm.cmgame.adconfig.h_2;

import game.classify.GameInfo;
import observer.ListenerRegistry;

public abstract class ExposureViewHolder extends RecyclerView.ViewHolder {

    protected GameInfo item;
    private boolean reported = true; // 首次上报曝光前为 true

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
        // A null item or a failed h_2.a check returns before the flag is cleared, so a later
        // notification can still report.
        if (item == null || !reported || !h_2.a(itemView)) {
            return;
        }
        new i_2().a(
                item.getName(), getItemPosition(), getModuleType(),
                i_2.a(item.getTypeTagList()),
                getContentId(),
                getTabId(),
                getSourceType(),
                getRank(),
                getCount()
        );
        if (isStatReportable()) {
            a_2.a().a(item.getGameId(), item.getTypeTagList(),
                    "hp_list",
                    getContentId(),
                    getPageName(),
                    getItemPosition(),
                    getModuleType());
        }
        // The flag is cleared only here, so each holder reports exposure at most once.
        reported = false;
    }

}
