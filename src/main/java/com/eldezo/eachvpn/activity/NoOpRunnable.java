/*
 * Runnable whose run does nothing, shared through one static instance.
 */
package com.eldezo.eachvpn.activity;

final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable instance = new NoOpRunnable();

    @Override
    public final void run() {
    }
}
