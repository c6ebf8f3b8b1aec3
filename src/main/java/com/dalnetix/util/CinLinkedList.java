package com.dalnetix.util;

/**
 * Doubly linked list with a read cursor. New and kicked nodes go to the head; the tail is the
 * oldest. Removing the node under the cursor moves the cursor on, so a walk may remove as it goes.
 */
public class CinLinkedList<K> {

    private CinLinkedNode<K> _head;
    private CinLinkedNode<K> _tail;
    private CinLinkedNode<K> _cursor;

    public synchronized CinLinkedNode<K> put(K object) {
        CinLinkedNode<K> node = new CinLinkedNode<K>(object);
        linkHead(node);
        return node;
    }

    public synchronized void kick(CinLinkedNode<K> node) {
        // The list check skips null nodes, nodes already removed and nodes of another list.
        if (node != null && node.list == this) {
            unlink(node);
            linkHead(node);
        }
    }

    /**
     * The tail is the oldest put or kicked node. Returns null when the list is empty.
     */
    public synchronized CinLinkedNode<K> takeAwayLast() {
        CinLinkedNode<K> node = _tail;
        if (node != null) {
            unlink(node);
        }
        return node;
    }

    public synchronized void remove(CinLinkedNode<K> node) {
        if (node != null && node.list == this) {
            unlink(node);
        }
    }

    public synchronized void moveToHead() {
        _cursor = _head;
    }

    /** Node under the cursor, then steps on; null at the end. */
    public synchronized CinLinkedNode<K> get() {
        CinLinkedNode<K> node = _cursor;
        if (node != null) {
            _cursor = node.next;
        }
        return node;
    }

    /**
     * Setting list is what lets kick and remove reject nodes that are not linked here.
     */
    private void linkHead(CinLinkedNode<K> node) {
        node.list = this;
        node.previous = null;
        node.next = _head;
        if (_head != null) {
            _head.previous = node;
        } else {
            _tail = node;
        }
        _head = node;
    }

    private void unlink(CinLinkedNode<K> node) {
        // Step the cursor before unlinking. Otherwise a walk would stay on a detached node whose
        // next is null and stop early.
        if (_cursor == node) {
            _cursor = node.next;
        }
        if (node.previous != null) {
            node.previous.next = node.next;
        } else {
            _head = node.next;
        }
        if (node.next != null) {
            node.next.previous = node.previous;
        } else {
            _tail = node.previous;
        }
        // Cleared links keep a stale node from reaching back into the list, and a null list makes
        // a second remove do nothing.
        node.previous = null;
        node.next = null;
        node.list = null;
    }
}
