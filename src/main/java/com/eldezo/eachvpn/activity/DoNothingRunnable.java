/*
 * Runnable whose run does nothing, shared through one static instance.
 */
package com.eldezo.eachvpn.activity;

final class DoNothingRunnable implements Runnable {
    public static final DoNothingRunnable instance = new DoNothingRunnable();

    @Override
    public final void run() {
    }
}
