/*
 * Holds long values in a CinLinkedList, with a map from each value to its node for direct lookup.
 * put kicks an existing node or appends a new one, getLast takes a node away from the list's last
 * end, and remove drops a value; each keeps the map in step with the list.
 */
package com.dalnetix.util;

import java.util.concurrent.ConcurrentHashMap;

public class CinLinkedList4Android {
    CinLinkedList<Long>                   list     = new CinLinkedList<Long>();
    ConcurrentHashMap<Long, CinLinkedNode<Long>> hash = new ConcurrentHashMap<Long, CinLinkedNode<Long>>();

    public void put(long a) {
        // The map lookup keeps duplicates out, so a value already present is never added twice.
        CinLinkedNode<Long> node = hash.get(a);
        if (node != null) {
            list.kick(node);
        } else {
            CinLinkedNode<Long> added = list.put(a);
            hash.put(a, added);
        }
    }

    public long getLast() {
        CinLinkedNode<Long> node = list.takeAwayLast();
        hash.remove(node.object());
        return node.object();
    }

    public void remove(long a) {
        CinLinkedNode<Long> node = hash.remove(a);
        list.remove(node);
    }

    public void printAll() {
        list.moveToHead();
        for (;;) {
            CinLinkedNode<Long> node = list.get();
            if (node == null) {
                break;
            }
            System.out.println("list:" + node.object());
        }
    }

}
