package functional;

/**
 * A very simple counterpart to the {@link java.util.function.Function} interface
 */
public interface Function<I, O> {
    /**
     * Takes in an input and returns an output
     * @param input the input of type I
     * @return the output of type O
     */
    O apply(I input);
}
