/*
 * Min-heap of ints in an array, where the node at index n has children 2n+1 and 2n+2; push sifts
 * up, pop sifts down, and the array grows when full.
 */
package com.quaridor.util;

/**
 * Binary min-heap of int values.
 */
public class IntHeap {
    private int[] heap;
    private int count = 0;

    public IntHeap(int size) {
        if (size <= 0)
            throw new IllegalArgumentException();
        heap = new int[size];
    }

    private int parent(int node) {
        return (node - 1) / 2;
    }

    private int leftChild(int node) {
        return node * 2 + 1;
    }

    private int rightChild(int node) {
        return (node + 1) * 2;
    }

    public void push(int element) {
        if (count >= heap.length) {
            // Grows by half plus one, so a length of 1 becomes 2 and a length of 4 becomes 7.
            int[] newHeap = new int[(3 * heap.length / 2) + 1];
            System.arraycopy(heap, 0, newHeap, 0, heap.length);
            heap = newHeap;
        }
        int cur = count++;
        while (cur > 0) {
            int parent = parent(cur);
            // Stops at the first parent not larger than the new value; each larger parent is
            // shifted down into the hole rather than swapped, and the value is written once at the
            // end.
            if (element >= heap[parent])
                break;
            heap[cur] = heap[parent];
            cur = parent;
        }
        heap[cur] = element;
    }

    public int pop() {
        if (count == 0)
            throw new IllegalStateException();
        int result = heap[0];
        // take the last element out of the heap
        int element = heap[--count];
        heap[count] = 0;
        // put the last element in the root, and trickle down
        int cur = 0;
        while (true) {
            int left = leftChild(cur);
            if (left >= count)
                break;
            int right = rightChild(cur);
            // Picks the smaller child, taking the right one on a tie.
            if (right < count && heap[left] >= heap[right])
                left = right;
            if (element > heap[left]) {
                heap[cur] = heap[left];
                cur = left;
            } else
                break;
        }
        heap[cur] = element;
        return result;
    }

    public int peek() {
        if (count == 0)
            throw new IllegalStateException();
        return heap[0];
    }

    public int size() {
        return count;
    }
}
