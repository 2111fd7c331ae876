package com.rendanex.utils.webview_webpay_in;

public final class R {
  public static final class drawable {
    private drawable() {}

    public static final int hrg_webpay_close = 2131165485;
    public static final int hrg_webview_back = 2131165486;
    public static final int hrg_webview_back_gray = 2131165487;
    public static final int hrg_webview_close = 2131165488;
  }

  public static final class id {
    private id() {}

    public static final int hrg_webpay_img_type_alipay = 2131230984;
    public static final int hrg_webpay_img_type_wechat = 2131230985;
    public static final int hrg_webpay_txt_close = 2131230986;
    public static final int hrg_webpay_web_content = 2131230987;
    public static final int hrg_wv_img_back = 2131230988;
    public static final int hrg_wv_img_close = 2131230989;
    public static final int hrg_wv_webview_content = 2131230990;
  }

  public static final class layout {
    private layout() {}

    public static final int hrg_activity_webpay_content = 2131427423;
    public static final int hrg_activity_webpay_type = 2131427424;
    public static final int hrg_activity_webview = 2131427425;
  }

  public static final class string {
    private string() {}

    public static final int hrg_webpay_content_title = 2131558737;
    public static final int hrg_webpay_tips_complete = 2131558738;
    public static final int hrg_webpay_tips_no_alipay = 2131558739;
    public static final int hrg_webpay_tips_no_wechat = 2131558740;
    public static final int hrg_webpay_type_title = 2131558741;
    public static final int hrg_webview_chooser_album = 2131558742;
    public static final int hrg_webview_chooser_camera = 2131558743;
    public static final int hrg_webview_chooser_cancel = 2131558744;
    public static final int hrg_webview_chooser_get_image_fail = 2131558745;
    public static final int hrg_webview_chooser_reselect = 2131558746;
  }

  public static final class style {
    private style() {}

    public static final int AlertDialog = 2131623936;
  }
}
