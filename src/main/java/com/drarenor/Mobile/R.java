package com.drarenor.Mobile;

public final class R
{
    public static final class style
    {
        public static final int AppBaseTheme = 0x7f0b000b;
        public static final int AppTheme = 0x7f0b009b;
    }

    public static final class string
    {
        public static final int app_name = 0x7f0901ce;
    }

    public static final class drawable
    {
        public static final int ic_launcher = 0x7f0201e0;
    }
}
