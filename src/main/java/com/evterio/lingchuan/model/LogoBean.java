/*
 * Logo block of the config: a show flag and image URL.
 */
package com.evterio.lingchuan.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LogoBean {
    private String show;
    private String imgUrl;
}
