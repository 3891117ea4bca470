package functional;

/**
 * A very simple modification to the {@link java.util.function.Supplier} functional interface
 */
public interface Supplier<T> {
    /**
     * A method for supplying a result
     * @return the result
     */
    T get();
}
