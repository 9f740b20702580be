/*
 * Creates a plain Thread for each runnable, which inherits the creating thread's priority and
 * daemon status.
 */
package com.application.zomato.app;

import java.util.concurrent.ThreadFactory;

final class DefaultThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r);
    }
}
