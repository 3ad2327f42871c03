/*
 * A LinkedList with a fixed capacity: add(T) evicts the head element before appending when the
 * list is full. equals and hashCode are native methods resolved from the library loaded at class
 * initialization.
 */
package com.pingan.ai.face.common;

import java.util.LinkedList;

public class FixedLinkedList<T> extends LinkedList<T> {
    public int capacity;

    static {
        System.loadLibrary("face_nllvm");
    }

    public FixedLinkedList(int capacity) {
        this.capacity = capacity;
    }

    public native boolean equals(Object other);

    public native int hashCode();

    public boolean add(T e) {
        if(this.size() + 1 > this.capacity) {
            super.remove();
        }

        return super.add(e);
    }
}
