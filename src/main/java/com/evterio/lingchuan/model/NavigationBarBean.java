/*
 * Navigation bar block of the config, holding one colour string.
 */
package com.evterio.lingchuan.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NavigationBarBean {
    private String color;
}
