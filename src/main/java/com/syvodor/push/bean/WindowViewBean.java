package com.syvodor.push.bean;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：下载提示窗口的内容（NOTIFICATION_TYPE_DOWNLOAD 消息的 o，JSON）
 */
public class WindowViewBean {
    private Context context;
    private String title;// 标题
    private String message;// 提示信息
    private String confirmText;// 确定按钮
    private String cancelText;// 取消按钮
    private String fileName;// 保存的文件名
    private String downloadUrl;// 下载地址
    private boolean autoInstall;// 下载完直接安装

    public WindowViewBean(Context context, String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        this.context = context;
        this.title = o.optString("title");
        this.message = o.optString("message");
        this.confirmText = o.optString("confirmText", "确定");
        this.cancelText = o.optString("cancelText", "取消");
        this.fileName = o.getString("fileName");
        this.downloadUrl = o.getString("downloadUrl");
        this.autoInstall = o.optBoolean("autoInstall");
    }

    public final Context getContext() {
        return context;
    }

    public final String getTitle() {
        return title;
    }

    public final String getMessage() {
        return message;
    }

    public final String getConfirmText() {
        return confirmText;
    }

    public final String getCancelText() {
        return cancelText;
    }

    public final String getFileName() {
        return fileName;
    }

    public final String getDownloadUrl() {
        return downloadUrl;
    }

    public final boolean isAutoInstall() {
        return autoInstall;
    }
}
