/*
 * Envelope of the config answer: a status code and its data.
 */
package com.evterio.lingchuan.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ConfigResult {
    private int code;
    private ConfigModel data;
}
