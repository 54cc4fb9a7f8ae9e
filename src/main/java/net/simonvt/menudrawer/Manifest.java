package net.simonvt.menudrawer;

/**
 * Permission definitions used for application security
 */
public final class Manifest {

    /**
     * These strings must match permission names declared for the app. The JPush one is prefixed
     * with the app's package name.
     */
    public static final class permission {

      /**
        * Permission for BaiduLocation service
        */
        public static final java.lang.String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";

      /**
        * Permission for JPush service
        */
        public static final java.lang.String JPUSH_MESSAGE = "com.selmeria.dqp.permission.JPUSH_MESSAGE";
    }
}
