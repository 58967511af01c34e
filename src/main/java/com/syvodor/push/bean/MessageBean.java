package com.syvodor.push.bean;

import java.io.Serializable;

/**
 * 
 * 描述：消息实体
 * 
 */
public class MessageBean implements Serializable {
    private String messageKey;// 消息键
    private Object payload;// 内容
    private String text;// 消息文件
    private Integer priority;// 级别
    private String category;// 种类

    private String header = "";
    private String footer = "";
    private String body = "";
    private String sender = "";
    private String receiver = "";

    public MessageBean() {
    }

    public MessageBean(String dataKey, Object data) {
        this.messageKey = dataKey;
        this.payload = data;
        this.text = "";
        this.priority = 0;
        this.category = "";
    }

    public final String getText() {
        return text;
    }

    public final void setPriority(Integer priority) {
        this.priority = priority;
    }

    public final void setPayload(Object payload) {
        this.payload = payload;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final Integer getPriority() {
        return priority;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final String getCategory() {
        return category;
    }

    public final void setMessageKey(String messageKey) {
        this.messageKey = messageKey;
    }

    public final String getMessageKey() {
        return messageKey;
    }

    public final Object getPayload() {
        return payload;
    }
}
