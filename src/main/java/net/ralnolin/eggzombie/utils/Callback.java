/*
 * Declares a single no-argument hook that callers implement to be notified.
 */
package net.ralnolin.eggzombie.utils;

public interface Callback {
    public void callback();
}
