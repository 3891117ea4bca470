/*
 * Declares an empty public class with no fields or methods.
 */
package com.app.ui.card;

public class EmptyCardStub {
}
