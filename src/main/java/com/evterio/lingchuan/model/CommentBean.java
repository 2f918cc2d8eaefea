/*
 * Comment block of the config answer, holding one state string.
 */
package com.evterio.lingchuan.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CommentBean {
    private String state;
}
