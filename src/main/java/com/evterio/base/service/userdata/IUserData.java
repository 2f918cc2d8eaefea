/*
 * Service that tells whether a user is currently logged in.
 */
package com.evterio.base.service.userdata;

import com.evterio.base.service.IService;

public interface IUserData extends IService {

    boolean isLogined();
}
