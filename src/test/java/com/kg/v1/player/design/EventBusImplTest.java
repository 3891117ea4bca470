/*
 * Checks the player's event hub using parts that share one bus: a UI mediator that records each
 * event it hears, and a host adapter that records UI events with their String payload and answers
 * one provider query. Events sent by one part reach the other parts, and a stopped mediator hears
 * nothing until it is started again. Queries go to other parts' providers and stop resolving once
 * the hub is cleared. Both tests log into the shared heard list, so the order of deliveries is
 * checked as one string.
 */
package com.kg.v1.player.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class EventBusImplTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own bus and its
     * own heard list.
     */
    private final DesignProvider bus = new EventBusImpl();
    private final List<String> heard = new ArrayList<>();

    /**
     * Mediator bound to the shared bus; it tags what it hears with "ui:" so the log shows which
     * part received each event.
     */
    private Mediator ui() {
        return new Mediator(bus) {
            @Override
            protected void onEvent(EventMessageType type, PlayerEventData data) {
                heard.add("ui:" + type);
            }
        };
    }

    private AbstractEventAdapter host(final Object viewStatus) {
        return new AbstractEventAdapter(bus) {
            @Override
            protected Object provideValue(ProviderType type) {
                // Only play_viewStatus gets an answer and every other type gets null, so a null
                // result for another type in the query test means no part provides it.
                return type == ProviderType.play_viewStatus ? viewStatus : null;
            }

            @Override
            protected void handleUiEvent(EventMessageType event, PlayerEventData data) {
                heard.add("host:" + event + ":" + data.<String>getPayload());
            }
        };
    }

    @Test
    public void anEventReachesTheOtherPartsButNotItsSenderNorAStoppedUi() {
        Mediator ui = ui();
        AbstractEventAdapter host = host(null);
        PlayerEventData data = new PlayerEventData();
        data.setPayload("next");

        // Trace: the mediator's send reaches only the host, giving the first entry; the host's
        // first dispatch reaches the mediator; the dispatch while stopped is not logged; after
        // start the last dispatch is logged again.
        ui.sendEvent(EventMessageType.user_playNext, data);
        host.dispatch(EventMessageType.data_onVideoDataUpdate, null);
        ui.stop();
        host.dispatch(EventMessageType.user_VoiceKeyEvent, null);
        ui.start();
        host.dispatch(EventMessageType.user_keyBack, null);

        assertEquals("[host:user_playNext:next, ui:data_onVideoDataUpdate, ui:user_keyBack]", heard.toString());
    }

    @Test
    public void aQueryGetsAnotherPartsAnswerUntilThePageClearsTheHub() {
        host("landscape");
        AbsPlayerEventHandler logic = new AbsPlayerEventHandler(bus) {
            @Override
            protected void onEvent(EventMessageType type, PlayerEventData data) {
            }

            @Override
            protected Object provide(ProviderType type) {
                // The handler's own provider would answer "own", but the query returns the host's
                // "landscape", so queryProvider asks the other parts rather than the caller.
                return type == ProviderType.play_viewStatus ? "own" : null;
            }
        };

        assertEquals("landscape", logic.queryProvider(ProviderType.play_viewStatus));
        assertNull(logic.queryProvider(ProviderType.play_PlayData));

        // After clear no part answers, so even the type the host provides comes back null.
        bus.clear();
        assertNull(logic.queryProvider(ProviderType.play_viewStatus));
    }
}
