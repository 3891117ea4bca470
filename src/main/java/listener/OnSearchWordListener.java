package listener;

/**
 * Clicks on a search word of the reader's search page: the word itself, or its clear button.
 */
public interface OnSearchWordListener {

    void onWordClick(String word);

    void onWordClear(String word);
}
