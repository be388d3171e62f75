// Stand-in for the platform class LockFactory: one lock per name, shared by all who ask for it (in this process). Not the product's code.
package com.pb.spectrum.api.persistence.lock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LockFactory {
    private final Map<String, Lock> locks = new ConcurrentHashMap<>();

    public Lock createLock(String name) {
        return locks.computeIfAbsent(name, n -> new ReentrantLock());
    }
}
