package cl.pelnorex.anaserver.action;

/**
 * Counts a user's failed login attempts and the time since the last one.
 */
final class SessionTimer {

    private long start = System.currentTimeMillis();
    private int count;

    /**
     * Whole minutes since the last restart.
     */
    long elapsedMinutes() {
        // Integer division drops the remainder, so 119 seconds gives 1.
        return (System.currentTimeMillis() - start) / 60000L;
    }

    void resetCount() {
        count = 0;
    }

    /**
     * Counts one more attempt and returns the number counted before it.
     */
    int increment() {
        // Post-increment, so the first call returns 0.
        return count++;
    }

    void restart() {
        start = System.currentTimeMillis();
    }
}
