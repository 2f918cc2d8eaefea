/*
 * Service that reports a login action together with the user's place.
 */
package com.evterio.base.service.log;

import com.evterio.base.service.IService;

public interface ILog extends IService {

    void addActionLogByLogin(StatisticsInfo info);
}
