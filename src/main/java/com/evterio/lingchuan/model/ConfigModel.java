/*
 * Settings object inside the config answer: the main colour, the navigation bar, comment, welcome,
 * logo and share blocks, a base map value and a gray flag.
 */
package com.evterio.lingchuan.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ConfigModel {
    private String color;
    private NavigationBarBean navigationBar;
    private CommentBean comment;
    private WelcomeModel welcomePage;
    private LogoBean logo;
    private ShareBean share;
    private String baseMap;
    private boolean putGray;

    /**
     * Share title, description and URL, each paired with its own switch string.
     */
    @Getter
    @Setter
    public static class ShareBean {
        private String shareTitleSwitch;
        private String shareTitle;
        private String shareDescSwitch;
        private String shareDesc;
        private String shareUrlSwitch;
        private String shareUrl;
    }
}
