package functional;

/**
 * Basically the same as the {@link Supplier} functional interface but it throws an arbitrary
 * {@link Throwable}
 */
public interface ThrowingSupplier<T, E extends Throwable> {
    /**
     * A method for supplying a result
     * @return the result
     * @throws E any type of {@link Throwable} may be thrown
     */
    T get() throws E;
}
