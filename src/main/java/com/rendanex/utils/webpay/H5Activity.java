/*
 * Hosts the payment web page: it takes the form-encoded parameter string from the KEY_PARAMS
 * extra, POSTs it to URL in a WebView with JavaScript enabled, and hands any non-http(s) link the
 * page opens to another app. The close button shows a completion tip and finishes the activity,
 * and the back key is swallowed, so the page is left through that button.
 */
package com.rendanex.utils.webpay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.rendanex.utils.webview_webpay_in.R;

/**
 * H5 支付界面展示
 */
public class H5Activity extends Activity
{
    public static final String KEY_PARAMS = "params";   //支付界面参数字段

    private ImageView ivH5PayClose;
    private WebView payContent;

    private static final String URL = "https://pay-api.example/v3/pay/index";  //支付界面地址

    /**
     * Requires the KEY_PARAMS extra: without it params is null and the final postUrl call throws
     * NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, since Android refuses window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hrg_activity_webpay_content);

        //获取支付界面参数字段
        String params = getIntent().getStringExtra(KEY_PARAMS);

        ivH5PayClose = findViewById(R.id.hrg_webpay_txt_close);

        ivH5PayClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Toast.makeText(H5Activity.this, R.string.hrg_webpay_tips_complete, Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        payContent = findViewById(R.id.hrg_webpay_web_content);
        payContent.getSettings().setJavaScriptEnabled(true);
        payContent.setWebViewClient(new WebViewClient()
        {
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // 处理微信、支付宝已安装时的跳转
                if (!url.startsWith("http:") && !url.startsWith("https:"))
                {
                    try
                    {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        if (url.startsWith("weixin://"))
                        {
                            //微信未安装
                            Toast.makeText(H5Activity.this, R.string.hrg_webpay_tips_no_wechat, Toast.LENGTH_SHORT).show();
                        }
                        if (url.startsWith("alipays://"))
                        {
                            //支付宝未安装
                            Toast.makeText(H5Activity.this, R.string.hrg_webpay_tips_no_alipay, Toast.LENGTH_SHORT).show();
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        //加载支付界面
        payContent.postUrl(URL, params.getBytes());
    }

    @Override
    public void onBackPressed()
    {
        //禁用返回键
    }
}
