package com.x25.cn.AgeTool;

/** Automatically generated file. DO NOT MODIFY 
  */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int quit=0x7f020002;
        public static final int update=0x7f020003;
    }
    public static final class id {
        public static final int adlayout=0x7f050003;
        public static final int birthday=0x7f050000;
        public static final int go=0x7f050001;
        public static final int result=0x7f050002;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int about=0x7f040000;
    }
    public static final class string {
        public static final int about=0x7f060007;
        public static final int app_about=0x7f060002;
        public static final int app_intro=0x7f060001;
        public static final int app_name=0x7f060000;
        public static final int back=0x7f060005;
        public static final int birthday=0x7f060003;
        public static final int cancel=0x7f06000b;
        public static final int confirm=0x7f06000a;
        public static final int go=0x7f060004;
        public static final int quit=0x7f060008;
        public static final int quit_confirm=0x7f060009;
        public static final int update=0x7f060006;
    }
}
