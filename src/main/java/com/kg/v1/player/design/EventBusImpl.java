package com.kg.v1.player.design;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The DesignProvider of a player page. Events and questions run on the caller's thread, in the
 * order the parts joined; a part that joins or leaves while an event runs counts from the next.
 */
public class EventBusImpl implements DesignProvider {

    private final List<Colleague> colleagues = new CopyOnWriteArrayList<>();

    @Override
    public void post(Object sender, EventMessageType type, PlayerEventData data) {
        for (Colleague colleague : new ArrayList<>(colleagues)) {
            if (colleague != sender && colleagues.contains(colleague)) {
                colleague.receive(type, data);
            }
        }
    }

    @Override
    public Object query(Object sender, ProviderType type) {
        for (Colleague colleague : colleagues) {
            if (colleague != sender) {
                Object value = colleague.answer(type);
                if (value != null) {
                    return value;
                }
            }
        }
        return null;
    }

    @Override
    public void register(Colleague colleague) {
        if (!colleagues.contains(colleague)) {
            colleagues.add(colleague);
        }
    }

    @Override
    public void unregister(Colleague colleague) {
        colleagues.remove(colleague);
    }

    @Override
    public void clear() {
        colleagues.clear();
    }
}
