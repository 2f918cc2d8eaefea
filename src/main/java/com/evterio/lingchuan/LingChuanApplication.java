/*
 * Prepares process-wide state when the app starts: it opens the SpManager file that every get and
 * set needs, then registers the implementations that IService.getService returns for IUserData and
 * ILog.
 */
package com.evterio.lingchuan;

import android.app.Application;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.lingchuan.service.LogService;
import com.evterio.lingchuan.service.UserDataService;

public class LingChuanApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SpManager.getInstance().init(this);
        IService.SERVICES.put(IUserData.class, new UserDataService());
        IService.SERVICES.put(ILog.class, new LogService());
    }
}
