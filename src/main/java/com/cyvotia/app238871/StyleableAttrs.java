/*
 * Holds a one-element array of attribute ids, containing only alpha.
 */
package com.cyvotia.app238871;

public final class StyleableAttrs {
        public static final int[] ATTRIBUTE_IDS =
                {
                       R.attr.alpha
                };
    }
