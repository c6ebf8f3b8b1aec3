/*
 * Holds one value plus package-private previous, next and list references for CinLinkedList.
 */
package com.dalnetix.util;

public class CinLinkedNode<K> {

    private K _object;

    public CinLinkedNode(K object){
        _object = object;
    }

    public K object(){
        return _object;
    }

    CinLinkedNode<K> previous;
    CinLinkedNode<K> next;
    CinLinkedList<K> list;
}
