/*
 * Recycles instances of T. acquire takes one from a concurrent queue, or builds a fresh one
 * through the factory when the queue is empty. release puts an instance back unless the queue
 * already holds maxSize entries.
 */
package com.eldanex.base;

import com.eldanex.base.supplier.Supplier;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.crypto.NoSuchPaddingException;

public class ObjectPool<T> {

    final Queue<T> pool = new ConcurrentLinkedQueue<>();
    final int maxSize;
    final Supplier<T> factory;

    public ObjectPool(int maxSize, Supplier<T> factory) {
        this.maxSize = maxSize;
        this.factory = factory;
    }

    public T acquire() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {

        T value = pool.poll();
        if (value == null) {
            value = factory.create();
        }
        return value;
    }

    public void release(T value) {
        // Instances released while the pool is full are dropped, not queued.
        if (pool.size() < maxSize) {
            pool.offer(value);
        }
    }
}
