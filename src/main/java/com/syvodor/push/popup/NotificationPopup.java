package com.syvodor.push.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvodor.push.bean.NotificationBean;
import com.syvodor.push.providers.DownloadController;
import com.syvodor.push.tool.Logger;
import com.syvodor.push.tool.AppUtil;

/**
 * 
 * 描述：自动下载提示
 * 
 */
public final class NotificationPopup {

    static RelativeLayout popupView = null;
    NotificationBean notification;
    Context context;
    DownloadController downloadController;
    private Button downloadButton;
    private Button cancelButton;
    private int popupHeight;

    public NotificationPopup(Context context, NotificationBean notification) {
        this.context = context;
        this.notification = notification;
    }

    // 移除提示窗口
    static void removePopup(NotificationPopup popup) {
        try {
            if (popupView != null) {
                ((WindowManager) popup.context.getApplicationContext()
                        .getSystemService(Context.WINDOW_SERVICE))
                        .removeView(popupView);
                popupView = null;
            }
        } catch (Exception e) {
        }
    }

    // 下载提示
    public final void show() {
        try {
            if (popupView != null) {
                ((WindowManager) this.context.getApplicationContext()
                        .getSystemService(Context.WINDOW_SERVICE))
                        .removeView(popupView);
                popupView = null;
            }
        } catch (Exception e) {
        }

        if (popupView == null) {
            Logger.log("Log", "RichIsSelectDownView-----------59---->");
            WindowManager windowManager = (WindowManager) this.context
                    .getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            windowParams.format = PixelFormat.RGBA_8888;
            windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            int height = windowManager.getDefaultDisplay().getHeight();
            this.popupHeight = height / 3;
            windowParams.height = height / 3;
            windowParams.width = (windowManager.getDefaultDisplay()
                    .getWidth() - 50);
            windowParams.gravity = Gravity.CENTER;// 设置居中
            windowParams.format = PixelFormat.RGBA_8888;
            if (popupView != null) {
                windowManager.removeView(popupView);
                popupView = null;
            }
            Logger.log("Log",
                    "RichIsSelectDownView-----------83---->"
                            + this.notification.getFileName());
            try {
                RelativeLayout rootLayout = new RelativeLayout(this.context);// 主布局
                RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                rootLayout.setLayoutParams(rootParams);
                rootLayout.setBackgroundColor(Color.argb(240, 187, 199, 208));
                RelativeLayout innerLayout = new RelativeLayout(this.context);// 第二层布局
                RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                innerParams.leftMargin = 2;// 边距
                innerParams.rightMargin = 2;
                innerParams.topMargin = 2;
                innerParams.bottomMargin = 2;
                innerLayout.setLayoutParams(innerParams);
                innerLayout.setBackgroundColor(Color.argb(240, 247, 249, 251));
                RelativeLayout headLayout = new RelativeLayout(this.context);// head
                RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, this.popupHeight / 5);
                headParams.leftMargin = 15;// 边距
                headParams.rightMargin = 15;
                headParams.topMargin = 10;
                headParams.bottomMargin = 10;
                headLayout.setLayoutParams(headParams);
                headLayout.setId(1);
                TextView headTextView1 = new TextView(this.context);
                RelativeLayout.LayoutParams headTextParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                headTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
                headTextView1.setLayoutParams(headTextParams);
                headTextView1.setId(2);
                headTextView1.setTextSize(20.0F);
                headTextView1.setTextColor(Color.BLACK);
                if (this.notification.getMediaType().equals("2")) {
                    headTextView1.setText("音频");
                } else if (this.notification.getMediaType().equals("3")) {
                    headTextView1.setText("视频");
                } else if (this.notification.getMediaType().equals("1")) {
                    headTextView1.setText("图片");
                }
                headLayout.addView(headTextView1);
                innerLayout.addView(headLayout);
                // 分隔线
                TextView headTextView2 = new TextView(this.context);
                RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        1);
                dividerParams.addRule(RelativeLayout.BELOW, 1);
                headTextView2.setLayoutParams(dividerParams);
                headTextView2.setBackgroundColor(Color.argb(255, 187, 199, 208));
                headTextView2.setId(7);
                innerLayout.addView(headTextView2);
                RelativeLayout bodyLayout = new RelativeLayout(this.context);// 第三层布局
                RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        this.popupHeight / 5 * 4);
                bodyParams.addRule(RelativeLayout.BELOW, 7);
                bodyLayout.setLayoutParams(bodyParams);
                // 第一行
                RelativeLayout resRelativeLayout1 = new RelativeLayout(this.context);
                RelativeLayout.LayoutParams resRelativeLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                resRelativeLayoutParams.leftMargin = 15;// 边距
                resRelativeLayoutParams.rightMargin = 15;
                resRelativeLayoutParams.topMargin = 15;
                resRelativeLayoutParams.bottomMargin = 10;
                resRelativeLayout1.setLayoutParams(resRelativeLayoutParams);
                resRelativeLayout1.setId(9);
                TextView resTextView1 = new TextView(this.context);
                RelativeLayout.LayoutParams resTextView1Params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                resTextView1.setLayoutParams(resTextView1Params);
                resTextView1.setId(10);
                String stringTitle = this.notification.getFileName();
                if (this.notification.getFileName().contains(".")) {
                    int i = this.notification.getFileName().lastIndexOf(".");
                    stringTitle = this.notification.getFileName().substring(
                            0, i);
                }
                resTextView1.setSingleLine();
                resTextView1.setText("文件名字："
                        + stringTitle);
                resTextView1.setTextSize(20.0F);
                resTextView1.setTextColor(Color.argb(255, 82,
                        92, 102));
                resRelativeLayout1.addView(resTextView1);

                bodyLayout.addView(resRelativeLayout1);
                // 第二行
                RelativeLayout resRelativeLayout2 = new RelativeLayout(this.context);
                RelativeLayout.LayoutParams resRelativeLayoutParams2 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                resRelativeLayoutParams2.leftMargin = 15;// 边距
                resRelativeLayoutParams2.rightMargin = 15;
                resRelativeLayoutParams2.topMargin = 15;
                resRelativeLayoutParams2.bottomMargin = 10;
                resRelativeLayoutParams2.addRule(RelativeLayout.BELOW,
                        resRelativeLayout1.getId());
                resRelativeLayout2.setLayoutParams(resRelativeLayoutParams2);
                resRelativeLayout2.setId(8);
                TextView resTextView2 = new TextView(this.context);
                RelativeLayout.LayoutParams resTextView2Params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                resTextView2.setLayoutParams(resTextView2Params);
                resTextView2.setId(3);
                if (this.notification.getFileSize().contains(".")) {
                    int i = this.notification.getFileSize().lastIndexOf(
                            ".");
                    String size = this.notification.getFileSize().substring(
                            0, i);
                    this.notification.setFileSize(size);
                }
                long size = 1024L
                        * Long.parseLong(this.notification.getFileSize());
                resTextView2.setText("文件大小："
                        + AppUtil.formatFileSize(this.context, size));
                resTextView2.setTextSize(20.0F);
                resTextView2.setTextColor(Color.argb(255, 82,
                        92, 102));
                resRelativeLayout2.addView(resTextView2);

                bodyLayout.addView(resRelativeLayout2);
                // 第三行
                RelativeLayout contentRelativeLayout = new RelativeLayout(this.context);
                RelativeLayout.LayoutParams contentRelativeLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        this.popupHeight / 5 * 2 + 45);
                contentRelativeLayoutParams.addRule(RelativeLayout.BELOW, 8);
                contentRelativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                contentRelativeLayoutParams.leftMargin = 15;
                contentRelativeLayoutParams.rightMargin = 15;
                contentRelativeLayoutParams.topMargin = 5;
                contentRelativeLayoutParams.bottomMargin = 10;
                contentRelativeLayout.setLayoutParams(contentRelativeLayoutParams);
                LinearLayout contentLinearLayout = new LinearLayout(this.context);
                LinearLayout.LayoutParams contentLinearLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                contentLinearLayout.setLayoutParams(contentLinearLayoutParams);
                cancelButton = new Button(this.context);
                LinearLayout.LayoutParams cancelButtonParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        this.popupHeight / 5 + 20);
                cancelButtonParams.weight = 1.0F;
                cancelButtonParams.rightMargin = 10;
                cancelButton.setLayoutParams(cancelButtonParams);
                cancelButton.setId(5);
                cancelButton.setBackgroundColor(Color.argb(255, 105, 105, 105));
                cancelButton.setText("取消下载");// 取消下载
                cancelButton.setTextSize(20.0F);
                cancelButton.setTextColor(Color.WHITE);
                contentLinearLayout.addView(cancelButton);
                this.downloadButton = new Button(this.context);
                LinearLayout.LayoutParams confirmButtonParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        this.popupHeight / 5 + 20);
                confirmButtonParams.weight = 1.0F;
                confirmButtonParams.leftMargin = 10;
                downloadButton.setLayoutParams(confirmButtonParams);
                downloadButton.setId(4);
                downloadButton.setBackgroundColor(Color.argb(255, 61, 151, 204));
                downloadButton.setText("确定下载");
                downloadButton.setTextSize(20.0F);
                downloadButton.setTextColor(Color.WHITE);
                contentLinearLayout.addView(downloadButton);

                contentRelativeLayout.addView(contentLinearLayout);

                bodyLayout.addView(contentRelativeLayout);

                innerLayout.addView(bodyLayout);
                rootLayout.addView(innerLayout);
                popupView = rootLayout;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            Logger.log("Log", "RichIsSelectDownView-----------84---->");
            windowManager.addView(popupView, windowParams);// 窗体展示
            this.downloadButton.setOnClickListener(new PopupDownloadListener(
                    this));
            this.cancelButton.setOnClickListener(new PopupCancelListener(this));
        }
    }
}
