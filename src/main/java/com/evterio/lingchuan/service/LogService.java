/*
 * Implements ILog by posting a login action with the user's place to the actionLog endpoint as
 * form fields. The response body is ignored.
 */
package com.evterio.lingchuan.service;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.utils.YSLoggerUtil;
import com.evterio.lingchuan.network.Api;

import java.util.HashMap;
import java.util.Map;

public class LogService implements ILog {
    @Override
    public void addActionLogByLogin(StatisticsInfo info) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "login");
        params.put("provice", info.provice);
        params.put("city", info.city);
        params.put("district", info.district);
        // Method 2 makes DefaultHttpManager send the map as a form POST.
        DefaultHttpManager.getInstance().callForStringData(2, Api.actionLog(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
            }

            // Failures are only written to the log; nothing is retried and the caller is not told.
            @Override
            public void onResponseError(Throwable e) {
                YSLoggerUtil.e("LogService", "登录日志上传失败--->>>" + e.getMessage());
            }
        });
    }
}
