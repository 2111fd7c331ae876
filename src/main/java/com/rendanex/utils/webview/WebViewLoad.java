/*
 * Activity that loads a URL given by its starter into a JavaScript-enabled WebView. Its back
 * button walks the page history, and its close button ends the activity.
 */
package com.rendanex.utils.webview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.rendanex.utils.webview_webpay_in.R;

/**
 * Shows the page at the webUrl extra.
 */
public class WebViewLoad extends Activity
{
    public static final String KEY_WEB_URL = "webUrl";

    private WebView webContent;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features that are
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hrg_activity_webview);

        webContent = findViewById(R.id.hrg_wv_webview_content);
        webContent.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webContent.setWebViewClient(new WebViewClient());

        ImageView ivBack = findViewById(R.id.hrg_wv_img_back);
        ivBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Back steps through pages visited here and finishes only once no history is left.
                if (webContent.canGoBack())
                {
                    webContent.goBack();
                }
                else
                {
                    finish();
                }
            }
        });
        ImageView ivClose = findViewById(R.id.hrg_wv_img_close);
        ivClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // Loading comes last, after the client and the buttons are ready.
        webContent.loadUrl(getIntent().getStringExtra(KEY_WEB_URL));
    }
}
