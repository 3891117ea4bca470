/*
 * Builds, in code, a vertical layout holding a single-line EditText and a red error TextView below
 * it. A TextWatcher on the input clears the error after every edit, including setText and
 * resetInput. It then hands the new text to each registered ErrorWatcher, so a watcher can call
 * setError to show a fresh message. release detaches that TextWatcher, after which edits neither
 * clear the error nor reach watchers.
 */
package com.pelteno.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * An input with an error line under it. setError shows the error; typing clears it and tells
 * the ErrorWatchers the new text.
 */
public class ErrorTipEdittext extends LinearLayout {

    public interface ErrorWatcher {
        void onTextChanged(String text);
    }

    private final EditText input;
    private final TextView errorView;
    /**
     * Kept in order and without duplicates: addErrorWatcher skips null and watchers already
     * present.
     */
    private final List<ErrorWatcher> watchers = new ArrayList<>();

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing first lets a watcher that calls setError in its callback leave its own
            // message standing.
            clearError();
            String text = s.toString();
            // Iterates over a copy, so a watcher may add or remove watchers during the callback
            // without a ConcurrentModificationException.
            for (ErrorWatcher watcher : new ArrayList<>(watchers)) {
                watcher.onTextChanged(text);
            }
        }
    };

    public ErrorTipEdittext(Context context) {
        this(context, null);
    }

    public ErrorTipEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        input = new EditText(context);
        input.setSingleLine(true);
        if (attrs != null) {
            // The layout's android:hint and android:inputType go to the input.
            String ns = "http://schemas.android.com/apk/res/android";
            // A hint given as a resource reference is loaded as text, and 0 means none was given,
            // so a literal hint string is used as written.
            int hint = attrs.getAttributeResourceValue(ns, "hint", 0);
            input.setHint(hint != 0 ? context.getText(hint) : attrs.getAttributeValue(ns, "hint"));
            // inputType is read as its integer flags; without it the EditText keeps its default.
            input.setInputType(attrs.getAttributeIntValue(ns, "inputType", input.getInputType()));
        }
        errorView = new TextView(context);
        errorView.setTextColor(0xFFFF4C4C);
        errorView.setVisibility(GONE);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        input.addTextChangedListener(textWatcher);
    }

    /**
     * The text typed, without spaces at its ends.
     */
    public String getText() {
        // Returns a trimmed copy; the text in the field keeps its spaces.
        return input.getText().toString().trim();
    }

    public void setText(String text) {
        input.setText(text);
        if (text != null) {
            // Puts the cursor after the last character; skipped for null.
            input.setSelection(input.getText().length());
        }
    }

    public void setError(String error) {
        errorView.setText(error);
        // Null and an empty string both hide the line, so clearError also frees its space.
        errorView.setVisibility(TextUtils.isEmpty(error) ? GONE : VISIBLE);
    }

    public void clearError() {
        setError(null);
    }

    public void addErrorWatcher(ErrorWatcher watcher) {
        if (watcher != null && !watchers.contains(watcher)) {
            watchers.add(watcher);
        }
    }

    /**
     * Makes watcher the only watcher.
     */
    public void setErrorWatcher(ErrorWatcher watcher) {
        watchers.clear();
        addErrorWatcher(watcher);
    }

    /**
     * Focuses the input and shows the keyboard.
     */
    public void focusInput() {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void requestInputFocus() {
        focusInput();
    }

    /**
     * Takes the focus from the input and hides the keyboard.
     */
    public void clearInputFocus() {
        input.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    /**
     * Empties the input and its error.
     */
    public void resetInput() {
        // Unless release has run, this edit also fires the TextWatcher, so watchers get an empty
        // string.
        input.setText(null);
        clearError();
    }

    /**
     * Drops the watchers, when the screen goes.
     */
    public void release() {
        watchers.clear();
        input.removeTextChangedListener(textWatcher);
    }

}
