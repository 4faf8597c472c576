package com.parse;

/**
 * Lets the tests drop the Parse SDK's process-wide state after each test, as a new app process
 * would, so the next test's application initialises it again.
 */
public final class ParseReset {
    private ParseReset() {
    }

    public static void reset() {
        try {
            Parse.destroy();
        } catch (RuntimeException e) {
            // The offline command queue never listens for connectivity without the network-state
            // permission, and then fails to stop listening; the rest still resets.
            ParseCorePlugins.getInstance().reset();
            ParsePlugins.reset();
        }
    }
}
