/*
 * Runs the splash screen: it fetches a remote global config, stores its settings in SpManager and
 * RippleApi, shows a welcome image, and then opens HomeActivity after a delay, on a skip tap or on
 * an image tap. onCreate sets up the window, binds the views, starts the config request, restores
 * the title font size, wires the skip button and then checks permissions. The config JSON is
 * parsed on an io thread and applied on the main thread. Every failure path, from an empty body to
 * a parse error, ends in showDefaultWelcomeImage. Separately, a login action log is sent for
 * logged-in users, with AMap location details when the permissions are granted.
 */
package com.evterio.shanxixian1.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.evterio.base.RippleApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.location.GdLocationInfoListener;
import com.evterio.base.manager.location.LocationManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.YSLoggerUtil;
import com.evterio.lingchuan.R;
import com.evterio.lingchuan.model.CommentBean;
import com.evterio.lingchuan.model.ConfigModel;
import com.evterio.lingchuan.model.ConfigResult;
import com.evterio.lingchuan.model.LogoBean;
import com.evterio.lingchuan.model.NavigationBarBean;
import com.evterio.lingchuan.model.WelcomeModel;
import com.evterio.lingchuan.network.Api;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends AppCompatActivity {
    private static final String TAG = "SplashActivity";

    /**
     * Skip button. It stays hidden until configWelcome runs, so config failure paths never show
     * it.
     */
    private TextView skip;
    /**
     * Holds the remote welcome image or the bundled fallback drawable.
     */
    private ImageView adImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so the insets listener is already on the decor view when the
        // layout is attached.
        initSplash();

        setContentView(R.layout.fecore_activity_splash_layout);
        skip = findViewById(R.id.skip);
        adImage = findViewById(R.id.adImage);
        // Must come after both findViewById calls, because the response callbacks write to adImage
        // and skip.
        queryConfig();
        // Falls back to 17 when no title font size has been saved yet.
        RippleApi.getInstance().setCurrentFontSize(SpManager.getInstance().get("TITLE_FONT_SIZE_KEY", 17));
        addListener();

        // 核查app相关权限。
        checkAllPermission();
    }

    private void initSplash() {
        // The insets and status-bar calls below need Lollipop or later; older devices keep the
        // default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    // Lets the view handle the insets normally first, then rewrites only the top
                    // value of the result.
                    WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                    // Setting the top inset to 0 while keeping left, right and bottom lets the
                    // splash content draw under the status bar.
                    return defaultInsets.replaceSystemWindowInsets(
                            defaultInsets.getSystemWindowInsetLeft(),
                            0,
                            defaultInsets.getSystemWindowInsetRight(),
                            defaultInsets.getSystemWindowInsetBottom());
                }
            });
            ViewCompat.requestApplyInsets(decorView);
            // A transparent status bar, together with the zero top inset, gives a full-screen
            // image.
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
    }

    private void checkAllPermission() {
        // All four permissions must already be granted; if any one is missing, location is skipped
        // and the log gets empty region fields.
        boolean hasPermissions = EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasPermissions) {
            getLocationStr();
        } else {
            // Empty province, city and district stand for "no location".
            loginUploadLog("", "", "");
        }
    }

    private void getLocationStr() {
        // The result arrives asynchronously in MyGdLocationListener, which then calls
        // loginUploadLog.
        LocationManager.getGDLocationInfo(getApplicationContext(), new MyGdLocationListener());
    }

    /**
     * 登录 方法需要 定位权限。否则无法获取  省份 城市
     */
    private void loginUploadLog(String provice, String city, String district) {
        // Users who are not logged in send no log, whatever the location result was.
        boolean logined = IService.getService(IUserData.class).isLogined();
        if (!logined) {
            return;
        }
        StatisticsInfo info = new StatisticsInfo();
        info.provice = provice;
        info.city = city;
        info.district = district;
        IService.getService(ILog.class).addActionLogByLogin(info);
    }

    private void queryConfig() {
        String url = Api.queryConfig();
        YSLoggerUtil.e(TAG, "获取全局配置URL--->>>" + url);
        DefaultHttpManager.getInstance().callForStringData(1, url, null, new DefaultHttpCallback<String>() {

            @Override
            @SuppressLint("CheckResult")
            public void handleResponse(String response) {
                YSLoggerUtil.e(TAG, "获取全局配置成功响应--->>>" + response);
                // An empty body never reaches parsing; it shows the fallback image with the
                // 2-second timer.
                if (TextUtils.isEmpty(response)) {
                    showDefaultWelcomeImage();
                    return;
                }

                // Emits the single response string once; fastjson parses it on the io thread, and
                // the result is handled on the main thread because it touches views.
                Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    emitter.onNext(response);
                })
                        .map(s -> JSON.parseObject(s, ConfigResult.class))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            if (result != null) {
                                // Only code 0 counts as success; any other code shows the fallback
                                // image.
                                if (result.getCode() == 0) {
                                    ConfigModel data = result.getData();
                                    if (data != null) {
                                        SpManager.getInstance().set("APP_MAIN_COLOR_KEY", data.getColor());

                                        // The selected-tab colour comes from the navigation bar
                                        // when it is present, otherwise from the main app colour.
                                        NavigationBarBean navigationBar = data.getNavigationBar();
                                        if (navigationBar != null) {
                                            SpManager.getInstance().set("APP_TAB_SELECTED_COLOR_KEY", navigationBar.getColor());
                                        } else {
                                            SpManager.getInstance().set("APP_TAB_SELECTED_COLOR_KEY", data.getColor());
                                        }

                                        CommentBean comment = data.getComment();
                                        if (comment != null) {
                                            // A state of "1" turns comments off ("no"), as does a
                                            // missing comment block; any other state turns them on
                                            // ("yes").
                                            if ("1".equals(comment.getState())) {
                                                RippleApi.getInstance().setCommentType("no");
                                            } else {
                                                RippleApi.getInstance().setCommentType("yes");
                                            }
                                        } else {
                                            RippleApi.getInstance().setCommentType("no");
                                        }

                                        WelcomeModel welcomePage = data.getWelcomePage();
                                        // configWelcome handles a null welcome page itself by
                                        // showing the fallback image.
                                        configWelcome(welcomePage);

                                        LogoBean logo = data.getLogo();
                                        // Without a logo block, the stored logo values are left as
                                        // they were.
                                        if (logo != null) {
                                            SpManager.getInstance().setCommit("NEWS_TOP_LOGO_SHOW", logo.getShow());
                                            SpManager.getInstance().setCommit("TOP_LOGO", logo.getImgUrl());
                                        }

                                        // 存储分享配置相关
                                        ConfigModel.ShareBean share = data.getShare();
                                        // Each share text is stored together with its own switch
                                        // value, and only when the share block exists.
                                        if (share != null) {
                                            SpManager.getInstance().set("SHARE_TITLE_SWITCH", share.getShareTitleSwitch());
                                            SpManager.getInstance().set("SHARE_TITLE", share.getShareTitle());

                                            SpManager.getInstance().set("SHARE_DESC_SWITCH", share.getShareDescSwitch());
                                            SpManager.getInstance().set("SHARE_DESC", share.getShareDesc());

                                            SpManager.getInstance().set("SHARE_URL_SWITCH", share.getShareUrlSwitch());
                                            SpManager.getInstance().set("SHARE_URL", share.getShareUrl());
                                        }

                                        // 保存底图
                                        String baseMap = data.getBaseMap();
                                        // The base map is loaded only when a URL is present.
                                        if (!TextUtils.isEmpty(baseMap)) {
                                            ImageBinder.loadGetDrawable(SplashActivity.this, baseMap);
                                        }

                                        SpManager.getInstance().setCommit("PUT_GRAY", data.isPutGray());
                                    } else {
                                        showDefaultWelcomeImage();
                                    }
                                } else {
                                    showDefaultWelcomeImage();
                                }
                            } else {
                                showDefaultWelcomeImage();
                            }
                        }, e -> showDefaultWelcomeImage());

            }

            @Override
            public void onResponseError(Throwable e) {
                YSLoggerUtil.e(TAG, "获取全局配置失败响应--->>>" + e.getMessage());
                // A network failure shows the fallback image and leaves the screen after 2
                // seconds.
                showDefaultWelcomeImage();
            }


        });
    }

    /**
     * Fallback path: the bundled drawable plus a fixed 2000 ms timer before opening HomeActivity
     * with no bundle.
     */
    private void showDefaultWelcomeImage() {
        adImage.setImageResource(R.drawable.welcome);
        HandlerUtils.postDelay(runnable, 2000);
    }

    /**
     * Shared by every timer path, so one call in onDestroy cancels whichever delay is pending. The
     * isDestroyed check stops a late run from launching HomeActivity again.
     */
    private final Runnable runnable = () -> {
        if (!isDestroyed()) {
            finishSelf(null);
        }
    };

    private void configWelcome(WelcomeModel welcomePage) {
        if (welcomePage == null) {
            showDefaultWelcomeImage();
            return;
        }
        String show = welcomePage.getShow();
        // Only a show value of "1" uses the remote image; anything else, including null, gets the
        // fallback.
        if ("1".equals(show)) {
            List<WelcomeModel.ImgsBean> imgs = welcomePage.getImgs();
            String imgUrl = "";
            String jumpUrl = "";
            // Only the first image in the list is used. With an empty or null list, the URL and
            // link stay empty.
            if (imgs != null && !imgs.isEmpty()) {
                WelcomeModel.ImgsBean imgsBean = imgs.get(0);

                imgUrl = imgsBean.getImgUrl();
                jumpUrl = imgsBean.getLink();
            }

            // GIF URLs are stretched with FIT_XY through the GIF binder. All other URLs, including
            // an empty one, go through bind with CENTER_CROP.
            if (!TextUtils.isEmpty(imgUrl) && UrlUtils.isGif(imgUrl)) {
                adImage.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageBinder.bindGifFromNet(adImage, imgUrl, 0);
            } else {
                adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageBinder.bind(adImage, imgUrl, 0);
            }

            // The image becomes tappable only when a link exists. The tap passes TYPE 0 and
            // LINK_URL to HomeActivity and finishes the splash before tracking the click.
            if (!TextUtils.isEmpty(jumpUrl)) {
                String finalJumpUrl = jumpUrl;
                adImage.setOnClickListener((View view) -> {
                    Bundle bundle = new Bundle();
                    bundle.putInt("TYPE", 0);
                    bundle.putString("LINK_URL", finalJumpUrl);
                    finishSelf(bundle);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }

            String displayTime = welcomePage.getDisplayTime();
            // displayTime is read as whole seconds; for example "3" gives a 3000 ms delay before
            // HomeActivity opens. A missing or non-numeric one keeps 2 seconds.
            int time = 2;
            try {
                time = Integer.parseInt(displayTime);
            } catch (NumberFormatException ignored) {
            }
            // The timer is still posted when a link exists, so it fires unless a tap closes the
            // splash first.
            HandlerUtils.postDelay(runnable, time * 1000);

        } else {
            showDefaultWelcomeImage();
        }
        skip.setVisibility(View.VISIBLE);
    }

    private void addListener() {
        // Skip opens HomeActivity with no bundle. The pending timer is cleared later by onDestroy,
        // not here.
        skip.setOnClickListener(v -> {
            finishSelf(null);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * A null bundle means a plain launch. Calling finish removes the splash from the back stack.
     */
    private void finishSelf(Bundle bundle) {
        HomeActivity.launch(this, bundle);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending timer so it cannot fire after the splash has closed through skip or
        // a tap.
        HandlerUtils.clearRunnable(runnable);
    }

    /**
     * Maps the AMap result to a login log: a successful fix sends its region, a permission error
     * sends empty fields, and any other error code sends nothing.
     */
    private class MyGdLocationListener implements GdLocationInfoListener {

        @Override
        public void onLocationSuccess(AMapLocation amapLocation) {
            // A null location sends no log at all.
            if (amapLocation != null) {
                int errorCode = amapLocation.getErrorCode();
                if (errorCode == AMapLocation.LOCATION_SUCCESS) {
                    loginUploadLog(amapLocation.getProvince(), amapLocation.getCity(), amapLocation.getDistrict());
                } else if (AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION == errorCode) {
                    loginUploadLog("", "", "");
                }
            }
        }

        @Override
        public void onLocationFail(int errorCode) {
            // Any failure callback still sends the login log, with empty region fields.
            loginUploadLog("", "", "");
        }
    }
}
