package com.umeng.socialize.controller;

/**
 * Stand-in for the Umeng social-share SDK: hands out a {@link UMSocialService} that uses the
 * system share sheet.
 */
public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
