package com.mirovex.base;

/**
 * The base of the app's Kotlin pages (task center, step reward, invite code, settings): a
 * BaseFragment, with its back-key handling and child fragment manager reset.
 */
public abstract class BaseBoboFragment extends BaseFragment {
}
