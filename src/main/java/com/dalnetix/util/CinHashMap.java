/*
 * Keys map to nodes of a CinLinkedList, so lookups go through the map while a cursor walk goes
 * through the list. add links a new node at the head and unlinks the key's old node, so a repeated
 * key leaves a single entry.
 */
package com.dalnetix.util;

import java.util.HashMap;

/**
 * Map whose values also sit in a CinLinkedList, so they can be walked with a cursor while entries
 * are removed.
 */
public class CinHashMap<K, V> {

    private HashMap<K, CinLinkedNode<V>> _map = new HashMap<K, CinLinkedNode<V>>();
    private CinLinkedList<V> _list = new CinLinkedList<V>();

    public synchronized void add(K key, V value) {
        CinLinkedNode<V> old = _map.put(key, _list.put(value));
        _list.remove(old);
    }

    public synchronized V get(K key) {
        CinLinkedNode<V> node = _map.get(key);
        return node == null ? null : node.object();
    }

    public synchronized CinLinkedNode<V> remove(K key) {
        CinLinkedNode<V> node = _map.remove(key);
        // The list ignores a null node, so removing an absent key changes nothing and returns
        // null.
        _list.remove(node);
        return node;
    }

    public synchronized int length() {
        return _map.size();
    }

    public synchronized void linkedListMoveToHead() {
        _list.moveToHead();
    }

    public synchronized V linkedListGet() {
        CinLinkedNode<V> node = _list.get();
        return node == null ? null : node.object();
    }
}
