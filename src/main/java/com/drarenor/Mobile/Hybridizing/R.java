package com.drarenor.Mobile.Hybridizing;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f0201e0;
    }
    public static final class string {
        /**  Default app name 
         */
        public static final int app_name=0x7f0901ce;
    }
    public static final class style {
        /** 
            Base application theme for API 11+. This theme completely replaces
            AppBaseTheme from res/values/styles.xml on API 11+ devices.
     
    API 11文字應用程式主題。 在API 11+設備上完全取代res/values/styles.xml中的AppBaseTheme。
 
        */
        public static final int AppBaseTheme=0x7f0b000b;
        /**  Application theme. 
         */
        public static final int AppTheme=0x7f0b009b;
    }
}
