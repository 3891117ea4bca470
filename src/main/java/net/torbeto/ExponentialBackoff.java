package net.torbeto;

/**
 * An implementation of the exponential backoff ideology that increases the delay between requests
 * in an exponentially increase pattern
 */
public class ExponentialBackoff implements RetryPolicy{

    /** A constant defining the default delay before a retry */
    public static final int DEFAULT_DELAY = 5000;

    /** A constant defining the default maximum number of retry attempts */
    public static final int DEFAULT_MAX_RETRIES = 2;
    
    public static final float DEFAULT_MULTIPLIER = 1f;

    /** The current total number of retries attempted */
    private int attempts;

    /** The current retry delay time */
    private int delay;
    
    /** A constant value defining the maximum number of retry attempts */
    private final int maxRetries;
    
    private final float multiplier;

    /**
     * Create a new {@link ExponentialBackoff} with the defaults:
     *  delay=5000, maxRetries=2, multiplier=1
     */
    public ExponentialBackoff() {
        this(DEFAULT_DELAY, DEFAULT_MAX_RETRIES, DEFAULT_MULTIPLIER);
    }

    /**
     * Creates a new {@link ExponentialBackoff} with a configurable delay and maxRetries count
     * @param delay the delay
     * @param maxRetries the total number of retry attempts that should be made
     */
    public ExponentialBackoff(int delay, int maxRetries, float multiplier) {
        this.delay = delay;
        this.maxRetries = maxRetries;
        this.multiplier = multiplier;
    }

    /**
     * Get the current delay time for the retry attempt
     * @return the current delay
     */
    @Override
    public int getDelay() {
        return this.delay;
    }

    /**
     * Get the total number of attempts made so far
     * @return the total number of retry attempts made
     */
    @Override
    public int getAttempts() {
        return this.attempts;
    }
    
    public float getMultiplier() {
		return this.multiplier;
	}

    /**
     * Increment the attempts and exponentially increases the delay time
     * @return true if there are any more retries remaining, otherwise false
     */
    @Override
    public boolean retry() {
        attempts++;
        delay = (int) (delay + (delay * multiplier));
        return hasAttemptsLeft();
    }

    /**
     * Check if all attempts have been exhausted
     * @return true if there are more retry attempts remaining, otherwise false
     */
    protected boolean hasAttemptsLeft() {
        return attempts <= maxRetries;
    }
    
    /** Sets the attempt count to the maximum, so the next retry reports no attempts left */
    @Override
    public void reset() {
    	this.attempts = maxRetries;
    }
}
