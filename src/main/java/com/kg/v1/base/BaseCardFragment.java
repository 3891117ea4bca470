/*
 * Empty abstract base adding nothing beyond VisibilityAwareFragment.
 */
package com.kg.v1.base;

import com.mirovex.base.VisibilityAwareFragment;

public abstract class BaseCardFragment extends VisibilityAwareFragment {

}
