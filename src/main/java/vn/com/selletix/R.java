package vn.com.selletix;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int closeicon=0x7f020136;
        public static final int ic_launcher=0x7f0201e8;
    }
    public static final class id {
        public static final int imageView1_close=0x7f09023a;
        public static final int progressBar1=0x7f0901bc;
        public static final int textView1=0x7f090089;
        public static final int webView1=0x7f09007a;
    }
    public static final class layout {
        public static final int process=0x7f030066;
        public static final int webview=0x7f0300af;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
