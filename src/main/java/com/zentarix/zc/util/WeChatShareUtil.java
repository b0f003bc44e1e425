/*
 * Wraps the WeChat open SDK so the app can share a web page link. One process-wide instance
 * creates an IWXAPI, registers it under APP_ID and keeps it. shareUrl packs the URL, title,
 * description and an optional thumbnail into a send request for the chosen scene.
 */
package com.zentarix.zc.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a web page to WeChat; scene 0 is a chat, 1 the moments timeline.
 */
public class WeChatShareUtil {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final int THUMB_SIZE = 120;
    private static WeChatShareUtil sInstance;
    private final IWXAPI mApi;

    private WeChatShareUtil(Context context) {
        mApi = WXAPIFactory.createWXAPI(context, APP_ID, true);
        mApi.registerApp(APP_ID);
    }

    /**
     * Synchronized so two threads cannot each create an instance. The application context is kept
     * rather than the caller's, so the lasting singleton does not hold on to an activity.
     */
    public static synchronized WeChatShareUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WeChatShareUtil(context.getApplicationContext());
        }
        return sInstance;
    }

    public boolean isWXAppInstalled() {
        return mApi.isWXAppInstalled();
    }

    public boolean isSupportWX() {
        // True only when the installed WeChat reports an API level at least
        // TIMELINE_SUPPORTED_SDK_INT, that is, when it can take the timeline scene.
        return mApi.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT;
    }

    public boolean shareUrl(String url, String title, Bitmap thumb, String description, int scene) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = title;
        msg.description = description;
        if (thumb != null) {
            // Scaled to 120 by 120 whatever the source's shape, so a non-square picture is
            // stretched. Filtering is on to smooth the result.
            msg.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond timestamp gives each request its own transaction id. Two shares sent in
        // the same millisecond would share one.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // Returns what sendReq reports, which is only whether the request was handed over. How the
        // share itself ended reaches the app later, through onResp of the event handler.
        return mApi.sendReq(req);
    }
}
