package com.syvodor.push.bean;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：消息实体
 * 
 */
public class NotificationBean implements Serializable {
    private String title; 
    private String subtitle; 
    private String url; 
    private String summary; 
    private String detail; 
    private JSONArray actions; 
    private JSONObject extras; 
    private String mediaType; 
    private String fileName; 
    private String fileSize; 
    private int downloadMode; 
    private int priority; 

    // 获取文件名
    public final String getFileName() {
        return fileName;
    }

    // 设置等级
    public final void setPriority(int priority) {
        this.priority = priority;
    }

    // 设置文件名
    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    // 设置
    public final void setActions(JSONArray actions) {
        this.actions = actions;
    }

    // 获取文件大小
    public final String getFileSize() {
        return this.fileSize;
    }

    // 设置
    public final void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    // 设置模式
    public final void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    // 获取
    public final String getMediaType() {
        return mediaType;
    }

    // 设置
    public final void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    // 获取url
    public final String getUrl() {
        return url;
    }

    // 设置url
    public final void setUrl(String url) {
        this.url = url;
    }

    // 获取
    public final JSONArray getActions() {
        return actions;
    }

    // 设置题目
    public final void setTitle(String title) {
        this.title = title;
    }

    // 获取标题
    public final String getTitle() {
        return title;
    }

    // 设置子标题
    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    // 获取
    public final String getSubtitle() {
        return subtitle;
    }

    // 设置
    public final void setSummary(String summary) {
        this.summary = summary;
    }

    // 获取
    public final String getSummary() {
        return summary;
    }

    public final void setDetail(String detail) {
        this.detail = detail;
    }

    // 获取
    public final String getDetail() {
        return detail;
    }

    // 设置
    public final void setExtrasJson(String extrasJson) {
        if ((extrasJson == null) || (extrasJson.length() <= 0)) {
            this.extras = null;
            return;
        }
        try {
            this.extras = new JSONObject(extrasJson);
        } catch (JSONException e) {
            this.extras = null;
        }
    }

    // 获取等级
    public final int getPriority() {
        return priority;
    }

    // 获取下载模式
    public final int getDownloadMode() {
        return downloadMode;
    }

    // 获取
    public final JSONObject getExtras() {
        return extras;
    }
}
