/*
 * Lets the user pick a payment method and turns the choice into the signed parameter string that
 * H5Activity posts. It reads the GameInfo and PayInfo extras that HRGWebPay.pay puts in the
 * intent, builds twelve name-value pairs with the chosen pay_channel_id, and signs them with
 * MD5.encode over a fixed pipe-joined field list ending with the secret key. It then starts
 * H5Activity and finishes itself.
 */
package com.rendanex.utils.webpay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanex.utils.tool.MD5;
import com.rendanex.utils.webview_webpay_in.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 支付方式选择
 */
public class TypeActivity extends Activity
{
    /**
     * Sent as pay_channel_id and placed sixth in the signed string.
     */
    private static final int TYPE_WECHAT = 1;
    private static final int TYPE_ALIPAY = 5;

    public static final String KEY_GAME_INFO = "gameInfo"; //游戏信息字段
    public static final String KEY_PAY_INFO = "payInfo";  //支付信息字段

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hrg_activity_webpay_type);
        // A touch outside the window does not finish it; with onBackPressed swallowed, the close
        // text and the two method buttons are the ways out.
        setFinishOnTouchOutside(false);

        initView();
    }

    private void initView()
    {
        TextView txtTypeClose = findViewById(R.id.hrg_webpay_txt_close);
        txtTypeClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        ImageView ivWechat = findViewById(R.id.hrg_webpay_img_type_wechat);
        ivWechat.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                start(TYPE_WECHAT);
            }
        });
        ImageView ivAlipay = findViewById(R.id.hrg_webpay_img_type_alipay);
        ivAlipay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                start(TYPE_ALIPAY);
            }
        });
    }

    /**
     * Expects both extras; a missing one leaves a null here and the first getter call on it throws
     * NullPointerException.
     */
    private void start(int type)
    {
        GameInfo gameInfo = (GameInfo) getIntent().getSerializableExtra(KEY_GAME_INFO);
        PayInfo payInfo = (PayInfo) getIntent().getSerializableExtra(KEY_PAY_INFO);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", payInfo.getUid());
        map.put("cp_order_id", payInfo.getOrderId());
        map.put("game_id", gameInfo.getGameId());
        map.put("server_id", payInfo.getServerId());
        map.put("server_name", payInfo.getServerName());
        map.put("role_id", payInfo.getRoleId());
        map.put("pay_channel_id", type);
        map.put("channel_id", payInfo.getChannelId());
        map.put("goods_id", payInfo.getGoodsId());
        // src is fixed at 3 and the signed string repeats it as the literal "|3|", so both must
        // change together.
        map.put("src", 3);
        map.put("app_id", gameInfo.getAppId());
        // 顺序如下"uid|game_id|server_id|server_name|role_id|pay_channel_id|channel_id|goods_id|src|cp_order_id|app_id|secret_key"
        String signStr = payInfo.getUid() + "|" + gameInfo.getGameId() + "|" + payInfo.getServerId() + "|"
                + payInfo.getServerName() + "|" + payInfo.getRoleId() + "|" + type + "|" + payInfo.getChannelId() + "|"
                + payInfo.getGoodsId() + "|3|" + payInfo.getOrderId() + "|" + gameInfo.getAppId() + "|" + gameInfo.getSecretKey();
        // The signature covers raw, unencoded values in the order above, and the secret key is
        // used only here, never put in the map. For type 5 the middle of signStr reads
        // role_id|5|channel_id, and a null getter result appears as "null" both here and in the
        // map.
        String sign = MD5.encode(signStr);
        map.put("sign", sign);

        StringBuffer buffer = new StringBuffer();
        Set<Map.Entry<String, Object>> entrySet = map.entrySet();
        for (Map.Entry<String, Object> e : entrySet)
        {
            // Keys are appended as they are and values percent-encoded with Uri.encode; pair order
            // follows HashMap iteration and is not fixed, which the signature does not depend on.
            buffer.append(e.getKey()).append("=").append(Uri.encode(String.valueOf(e.getValue()))).append("&");
        }
        String res = buffer.toString();
        // The map holds twelve entries, so the string is never empty and cutting the last
        // character removes only the trailing '&'.
        res = res.substring(0, res.length() - 1);

        Intent intent = new Intent(this, H5Activity.class);
        intent.putExtra(H5Activity.KEY_PARAMS, res);
        startActivity(intent);
        // Finishing takes the chooser off the back stack, so leaving H5Activity returns to the
        // activity that called pay.
        finish();
    }

    @Override
    public void onBackPressed()
    {
        //禁用手机后退键
    }
}
