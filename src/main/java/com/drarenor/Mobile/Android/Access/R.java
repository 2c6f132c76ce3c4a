package com.drarenor.Mobile.Android.Access;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f0201e0;
        public static final int icon=0x7f02025d;
    }
    public static final class layout {
        public static final int main=0x7f030034;
    }
    public static final class string {
        public static final int app_name=0x7f0901ce;
        public static final int hello=0x7f0902f6;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b000b;
        public static final int AppTheme=0x7f0b009b;
    }
}
