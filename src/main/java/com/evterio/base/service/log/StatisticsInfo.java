/*
 * Place fields copied into the login action log's form.
 */
package com.evterio.base.service.log;

public class StatisticsInfo {
    public String provice;
    public String city;
    public String district;
}
