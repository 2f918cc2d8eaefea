/*
 * Process-wide holder, reached through getInstance, of the current font size and comment type.
 */
package com.evterio.base;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RippleApi {
    private static final RippleApi INSTANCE = new RippleApi();

    private int currentFontSize;
    private String commentType;

    public static RippleApi getInstance() {
        return INSTANCE;
    }
}
