/*
 * Keeps red packet nodes in a circular singly linked ring so callers can cycle through them
 * without end. append links each new node after the tail and back to the head. next moves a shared
 * cursor one node per call, getCurrent reads that cursor without moving it, and updateAll stamps
 * one countdown and status on every node.
 */
package com.kg.v1.redpacket;

import com.kg.v1.model.RedPacketNode;

/**
 * 环形链表
 */
public class RedPacketRing {

    private RedPacketNode head;
    private RedPacketNode current;
    private RedPacketNode tail;
    int size;

    /**
     * 添加一个新节点
     */
    public void append(RedPacketNode next) {
        if (size == 0) {
            // A lone node points to itself, so next() keeps returning it.
            next.setNextNode(next);
            head = next;
            tail = next;
            size++;
        } else {
            tail.setNextNode(next);
            next.setNextNode(head);
            tail = next;
            size++;
        }
    }

    /**
     * 返回按照顺序的下一个节点
     */
    public RedPacketNode next() {
        // The first call returns the head, and later calls follow the links, wrapping from tail
        // back to head.
        if (current == null) {
            current = head;
        } else {
            current = current.getNextNode();
        }
        return current;
    }

    /**
     * 返回轮询的当前节点
     */
    public RedPacketNode getCurrent() {
        if (current == null) {
            current = head;
        }
        return current;
    }

    /**
     * 更新所有的节点
     */
    public void updateAll(long countDown, int treasureStatus) {
        RedPacketNode current = head;
        if (head == null || current == null) {
            return;
        }
        current.setCountdown(countDown);
        current.setTreasureStatus(treasureStatus);
        current = current.getNextNode();
        // The lap ends when a node with the head's entry id comes round again.
        while (current != null && current.getEntryId() != head.getEntryId()) {
            current.setCountdown(countDown);
            current.setTreasureStatus(treasureStatus);
            current = current.getNextNode();
        }
    }
}
