/*
 * Keeps one shared registry that maps a group name to its stored CardGroup and that group's
 * listeners, guarded by locking the map. registerListener and addCards create a group on first
 * use. addCards and removeCards change the stored cards, then send each listener of the group
 * except the caller's own a new CardGroup that carries the change type in its order field and only
 * the cards passed in. getCardGroup hands out the stored group itself, and clearCards swaps in an
 * empty one but keeps the listeners.
 */
package app.cards;

import android.text.TextUtils;
import android.util.Pair;

import com.app.ui.card.CardDataItemForMain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import video.yixia.tv.lab.utils.CollectionUtil;

public class CardGroupManager {

    private static CardGroupManager instance;
    /**
     * Both halves of each pair are changed in place; every public method except getInstance locks
     * this map first.
     */
    private final Map<String, Pair<CardGroup, List<MessageEventListener>>> cardMap = new HashMap<String, Pair<CardGroup, List<MessageEventListener>>>();

    public static CardGroupManager getInstance() {
        if (instance == null) {
            instance = new CardGroupManager();
        }
        return instance;
    }

    /**
     * Registering the same listener twice stores it twice, so it is notified twice; a group
     * created here has null cards until addCards runs.
     */
    public void registerListener(String group, MessageEventListener messageEventListener) {
        synchronized (cardMap) {
            if (cardMap.containsKey(group)) {

                Pair<CardGroup, List<MessageEventListener>> pair = cardMap.get(group);
                List<MessageEventListener> list = pair.second;
                list.add(messageEventListener);

            } else {

                List<MessageEventListener> list = new ArrayList<MessageEventListener>();
                list.add(messageEventListener);
                Pair<CardGroup, List<MessageEventListener>> pair = new Pair<CardGroup, List<MessageEventListener>>(new CardGroup(group), list);
                cardMap.put(group, pair);
            }
        }
    }

    /**
     * List.remove drops only the first occurrence, so a listener registered twice needs two calls;
     * unknown groups are ignored.
     */
    public void unregisterListener(String group, MessageEventListener messageEventListener) {
        synchronized (cardMap) {
            Pair<CardGroup, List<MessageEventListener>> pair = cardMap.get(group);

            if (pair != null) {
                List<MessageEventListener> list = pair.second;
                if (!CollectionUtil.empty(list)) {
                    list.remove(messageEventListener);
                }
            }
        }
    }

    public void addCards(CardGroup cardGroup, MessageEventListener currentListener) {
        synchronized (cardMap) {

            // A null group, empty name or null card list is dropped silently, with no
            // notification.
            if (cardGroup == null || TextUtils.isEmpty(cardGroup.getName()) || cardGroup.getCards() == null) {
                return;
            }

            String groupName = cardGroup.getName();

            if (cardMap.containsKey(groupName)) {

                Pair<CardGroup, List<MessageEventListener>> pair = cardMap.get(groupName);
                CardGroup savedCardGroup = pair.first;
                List<CardDataItemForMain> cards = cardGroup.getCards();

                // The first add to a group created by registerListener adopts the caller's list
                // object as the stored list; later adds append with addAll and keep duplicates.
                if (savedCardGroup.getCards() == null) {
                    savedCardGroup.setCards(cards);
                } else {
                    savedCardGroup.getCards().addAll(cards);
                }

                notifyListeners(new CardGroup(UpdateType.TYPE_UPDATE, groupName, cards), pair.second, currentListener);

            } else {
                // A new group stores the caller's CardGroup object itself, so later changes on
                // either side touch the same list; it starts with no listeners, so the
                // notification below reaches nobody.
                List<MessageEventListener> list = new ArrayList<MessageEventListener>();
                Pair<CardGroup,List<MessageEventListener>> pair = new Pair<CardGroup, List<MessageEventListener>>(cardGroup, list);
                cardMap.put(groupName,pair);

                List<CardDataItemForMain> cards = new ArrayList<CardDataItemForMain>();
                if (cardGroup.getCards() instanceof Collection) {
                    cards.addAll(cardGroup.getCards());
                } else {
                    ((List) cards).add(cardGroup.getCards());
                }

                notifyListeners(new CardGroup(UpdateType.TYPE_UPDATE, groupName, cards), pair.second, currentListener);
            }
        }
    }

    public void removeCards(CardGroup cardGroup) {
        removeCards(cardGroup, null);
    }

    public void removeCards(CardGroup cardGroup, MessageEventListener currentListener) {
        synchronized (cardMap) {
            if (cardGroup == null || TextUtils.isEmpty(cardGroup.getName()) || cardGroup.getCards() == null) {
                return;
            }

            String groupName = cardGroup.getName();
            if (cardMap.containsKey(groupName)) {

                Pair<CardGroup, List<MessageEventListener>> pair = cardMap.get(groupName);
                CardGroup savedCardGroup = pair.first;

                List<CardDataItemForMain> cards = cardGroup.getCards();

                List<CardDataItemForMain> savedCards = savedCardGroup.getCards();
                // A group created only by registerListener has no cards yet
                if (!CollectionUtil.empty(cards) && savedCards != null) {
                    // For each stored card, the first incoming card with the same media id under
                    // TextUtils.equals removes it; cards whose effective media item is null never
                    // match. Example: stored ids a,b,c and incoming b,x leave a,c.
                    Iterator<CardDataItemForMain> savedCardsIterator = savedCards.iterator();

                    while (savedCardsIterator.hasNext()) {
                        CardDataItemForMain savedCard = savedCardsIterator.next();

                        for (CardDataItemForMain card : cardGroup.getCards()) {
                            if (card.getEffectiveMediaItem() != null
                                    && savedCard.getEffectiveMediaItem() != null
                                    && TextUtils.equals(card.getEffectiveMediaItem().getMediaId(), savedCard.getEffectiveMediaItem().getMediaId())) {
                                savedCardsIterator.remove();
                                break;
                            }
                        }
                    }
                }

                // Sent even when nothing matched, and it carries the requested cards, not the ones
                // actually removed.
                notifyListeners(new CardGroup(UpdateType.TYPE_REMOVE, groupName, cardGroup.getCards()), pair.second, currentListener);
            }
        }
    }

    public CardGroup getCardGroup(String groupName) {
        synchronized (cardMap) {

            if (TextUtils.isEmpty(groupName) || !cardMap.containsKey(groupName)) {
                return null;
            }

            Pair<CardGroup, List<MessageEventListener>> pair = cardMap.get(groupName);
            // The stored object is returned, not a copy, so its card list stays live under later
            // adds and removes.
            return pair != null ? pair.first : null;
        }
    }

    /**
     * Runs while the caller holds the map lock; a listener that registers or unregisters for the
     * same group inside onMessageEvent changes the list being iterated, which ArrayList rejects
     * with ConcurrentModificationException.
     */
    private void notifyListeners(CardGroup cardGroup, List<MessageEventListener> listeners, MessageEventListener currentListener) {
        if (!CollectionUtil.empty(listeners)) {

            for (MessageEventListener listener : listeners) {
                if (currentListener != listener){
                    listener.onMessageEvent(cardGroup);
                }
            }
        }
    }

    public void clearCards(String groupName) {
        synchronized (cardMap) {

        if (!TextUtils.isEmpty(groupName) && cardMap.containsKey(groupName)) {
            Pair<CardGroup, List<MessageEventListener>> pair = cardMap.get(groupName);
            // The replacement has a null card list and order 0, keeps the listener list and sends
            // no event; callers still holding the old group keep the old cards.
            CardGroup cardGroup = new CardGroup(pair.first.getName());
            cardMap.put(groupName, new Pair<CardGroup, List<MessageEventListener>>(cardGroup, pair.second));
        }

        }
    }
}
