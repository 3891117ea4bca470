package net.torbeto;

/**
 * An interface that is used to set up a retry policy
 */
public interface RetryPolicy {

    int getDelay();
    int getAttempts();
    boolean retry();
    void reset();
}
