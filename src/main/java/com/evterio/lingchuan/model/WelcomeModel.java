/*
 * Welcome page block of the config: a show flag, a display time as a string, and images, each with
 * a link.
 */
package com.evterio.lingchuan.model;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class WelcomeModel {
    private String show;
    private String displayTime;
    private List<ImgsBean> imgs;

    @Getter
    @Setter
    public static class ImgsBean {
        private String imgUrl;
        private String link;
    }
}
