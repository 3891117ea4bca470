package views;

/**
 * A reader page that shows a failed request.
 */
public interface ErrorView {

    void showError(Throwable throwable);
}
