package com.evterio.lingchuan.service;

import android.text.TextUtils;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.userdata.IUserData;

// Logged in when the login screen has stored a user id.
public class UserDataService implements IUserData {
    @Override
    public boolean isLogined() {
        return !TextUtils.isEmpty(SpManager.getInstance().get("USER_ID", ""));
    }
}
