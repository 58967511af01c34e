/*
 * Shows a system-alert overlay built from a WindowViewBean, with a title, a message and confirm
 * and cancel buttons. Tapping either button closes the overlay, and confirm also starts a
 * DownloadTask. The package-private fields are shared state: DownloadTask fills apkPath and
 * totalLength from its own thread, while DownloadHandler accumulates downloadedLength and owns the
 * notification objects on the handler thread.
 */
package com.syvodor.push.tool;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.syvodor.push.bean.WindowViewBean;

public class DownloadWindow implements View.OnClickListener {
    
    /**
     * A Handler created without a Looper binds to the constructing thread's Looper, so this window
     * must be created on a thread that has one, normally the main thread.
     */
    Handler handler = new DownloadHandler(this);
    
    /**
     * Notification相关与进度条相关
     */
    // 上次发出的通知的进度
    int lastPercent;
    // 通知管理器
    NotificationManager notificationManager;
    // 显示要下载的应用icon、应用名称等信息
    Notification notification;
    // 显示进度、百分比等信息
    RemoteViews remoteViews;
    
    
    
    /**
     * Set by show and read by the download task and the handler, so show must run before any
     * download starts.
     */
    WindowViewBean viewBean;
    long downloadedLength;
    long totalLength;
    String apkPath;
    
    
    private int windowWidth;
    private int windowHeight;
    
    /**
     * Static, so at most one overlay exists across all instances; show removes an earlier overlay
     * before adding its own.
     */
    private static LinearLayout windowLayout=null;
    public void show(WindowViewBean viewBean) {
        Logger.info("通知", "WindowView---------84-----后续动作，安装------>");
        this.viewBean=viewBean;
        final WindowManager wm = (WindowManager) viewBean.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // TYPE_SYSTEM_ALERT draws above other apps and needs the system alert window permission.
        // FLAG_NOT_FOCUSABLE together with FLAG_NOT_TOUCH_MODAL lets touches outside the box reach
        // whatever is underneath.
        lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.gravity = Gravity.CENTER;
        int width = wm.getDefaultDisplay().getWidth();
        // The window is half the screen height and 80 px narrower than the screen; for example, a
        // 1080 × 1920 display gives 1000 × 960.
        windowHeight = wm.getDefaultDisplay().getHeight() / 2;
        windowWidth = width - 80;
        lp.width = windowWidth;
        lp.height = windowHeight;
        lp.format = PixelFormat.RGBA_8888;
        // 创建窗口
        if (windowLayout != null) {
            wm.removeView(windowLayout);
            windowLayout = null;
        }
        windowLayout = new LinearLayout(viewBean.getContext());
        windowLayout.setOrientation(LinearLayout.VERTICAL);
        windowLayout.setBackgroundColor(Color.WHITE);
        // Heights use 280 design units per window height, and 60 + 150 + 70 = 280, so the three
        // bands fill the window. At 960 px the top band is (int)(60 × 960 / 280) = 205 px.
        LinearLayout.LayoutParams topLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) (60 * (windowHeight * 1.0 / 280)));
        LinearLayout topLayout = new LinearLayout(viewBean.getContext());
        topLayout.setBackgroundColor(Color.rgb(226, 226, 226));
        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        windowLayout.addView(topLayout, topLP);
        LinearLayout.LayoutParams midLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) (150 * (windowHeight * 1.0 / 280)));
        LinearLayout midLayout = new LinearLayout(viewBean.getContext());
        // Horizontal sizes use 220 units per window width; at 1000 px a 20-unit margin is (int)(20
        // × 1000 / 220) = 90 px.
        midLP.leftMargin = (int) (20 * (windowWidth * 1.0 / 220));
        midLP.rightMargin = (int) (20 * (windowWidth * 1.0 / 220));
        midLayout.setBackgroundColor(Color.WHITE);
        windowLayout.addView(midLayout, midLP);
        LinearLayout.LayoutParams bottomLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) (70 * (windowHeight * 1.0 / 280)));
        LinearLayout bottomLayout = new LinearLayout(viewBean.getContext());
        bottomLayout.setBackgroundColor(Color.rgb(226, 226, 226));
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        windowLayout.addView(bottomLayout, bottomLP);
        //设置ICON
        LinearLayout.LayoutParams iconLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconLP.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        iconLP.leftMargin = (int) (10 * (windowWidth * 1.0 / 220));
        ImageView imageView = new ImageView(viewBean.getContext());
        imageView.setImageResource(android.R.drawable.ic_dialog_info);
        topLayout.addView(imageView, iconLP);
        //设置标题
        LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLP.gravity = Gravity.CENTER_VERTICAL;
        titleLP.leftMargin = (int) (10 * (windowWidth * 1.0 / 220));
        TextView titleTextView = new TextView(viewBean.getContext());
        titleTextView.setTextColor(Color.BLACK);
        titleTextView.setTextSize(20);
        titleTextView.setText(viewBean.getTitle());
        topLayout.addView(titleTextView, titleLP);
        //设置具体提示信息
        LinearLayout.LayoutParams bodyLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bodyLP.gravity = Gravity.CENTER;
        TextView bodyTextView = new TextView(viewBean.getContext());
        bodyTextView.setTextColor(Color.BLACK);
        bodyTextView.setTextSize(18);
        bodyTextView.setText(viewBean.getMessage());
        midLayout.addView(bodyTextView, bodyLP);
        //设置button
        Button buttonOk = new Button(viewBean.getContext());
        // The ids 0 and 1 are the values onClick switches on, so changing them requires matching
        // changes to the cases there.
        buttonOk.setId(0);
        buttonOk.setBackgroundResource(android.R.drawable.btn_default_small);
        // At a 1000 px window, each button is (int)(90 × 1000 / 220) = 409 px wide.
        LinearLayout.LayoutParams buttonOkLP = new LinearLayout.LayoutParams((int) (90 * (windowWidth * 1.0 / 220)), ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonOkLP.gravity = Gravity.CENTER_VERTICAL;
        buttonOkLP.leftMargin = (int) (16 * (windowWidth * 1.0 / 220));
        buttonOk.setText(viewBean.getConfirmText());
        bottomLayout.addView(buttonOk, buttonOkLP);
        Button buttonCancel = new Button(viewBean.getContext());
        buttonCancel.setId(1);
        buttonCancel.setBackgroundResource(android.R.drawable.btn_default_small);
        LinearLayout.LayoutParams buttonCancelLP = new LinearLayout.LayoutParams((int) (90 * (windowWidth * 1.0 / 220)), ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonCancelLP.gravity = Gravity.CENTER_VERTICAL;
        buttonCancelLP.leftMargin = (int) (10 * (windowWidth * 1.0 / 220));
        buttonCancel.setText(viewBean.getCancelText());
        bottomLayout.addView(buttonCancel, buttonCancelLP);
        buttonOk.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
        //创建
        wm.addView(windowLayout, lp);
    }
    
    @Override
    public void onClick(View view) {
        //关闭
        try {
            final WindowManager wm = (WindowManager) viewBean.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            // Removal is tried first for either button. A failure, for example when the view is
            // already gone, is ignored so the chosen action still runs.
            wm.removeView(windowLayout);
            windowLayout = null;
        } catch (Exception e) {
        }
        switch (view.getId()) {
        // Confirm starts the download on a new thread; cancel only closes the window.
        case 0:
            // 开始下载
            new DownloadTask(this).start();
            break;
        case 1:
            break;
        }
    }
}
