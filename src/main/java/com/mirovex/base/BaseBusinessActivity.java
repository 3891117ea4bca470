package com.mirovex.base;

/**
 * Base of the app's own business screens that need nothing beyond BaseFragmentActivity.
 */
public abstract class BaseBusinessActivity extends BaseFragmentActivity {
}
