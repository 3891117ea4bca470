/*
 * Source-only annotation that groups four view mode constants, numbered 0 to 3.
 */
package com.kg.v1.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ViewModeDef {
    int MODE_NONE = 0;
    int MODE_SINGLE = 1;
    int MODE_MULTI = 2;
    int MODE_CUSTOM = 3;
}
