package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Umeng social-share SDK's share service: opens the system share sheet.
 */
public class UMSocialService {

    public void openShare(Activity activity, boolean forceLogin) {
        activity.startActivity(Intent.createChooser(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), "分享"));
    }
}
