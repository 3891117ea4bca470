/*
 * View-type constants for ListItem.viewType; TYPE_DEFAULT equals the value a new ListItem starts
 * with.
 */
package com.kg.card.adapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ItemTypes {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_SPECIAL = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemTypeDef{

    }
}
