package com.cyvotia.app238871;

public final class StyleableAttrs {
        public static final int[] ATTRIBUTE_IDS =
                {
                       0x7f010000
                };
    }
