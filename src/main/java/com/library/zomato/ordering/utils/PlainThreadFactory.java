/*
 * Wraps each Runnable in a new Thread whose name, priority and daemon flag take Thread defaults.
 */
package com.library.zomato.ordering.utils;

import java.util.concurrent.ThreadFactory;

final class PlainThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r);
    }
}
