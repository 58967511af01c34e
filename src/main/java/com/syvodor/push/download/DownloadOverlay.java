package com.syvodor.push.download;

import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvodor.push.bean.DownloadBean;
import com.syvodor.push.image.ImageLoader;
import com.syvodor.push.popup.CircleProgressView;
import com.syvodor.push.providers.DownloadController;
import com.syvodor.push.providers.DownloadRequest;
import com.syvodor.push.tool.Consts;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：互推悬浮窗（NOTIFICATION_TYPE_HUTUI 消息的 o：{"mode":1|2|3,"title":..,"apps":[{"title","subtitle","iconUrl","url"}]}）
 * 列表、网格（DownloadAdapter）或单个卡片（CircleProgressView 显示进度）
 */
public final class DownloadOverlay {
    public static final int modeList = 1;
    public static final int modeGrid = 2;
    public static final int modeCard = 3;
    // 悬浮窗在显示中
    static boolean autoRefresh = false;
    static boolean overlayShown = false;

    final Context context;
    final int mode;
    final DownloadController downloadManager;
    final DownloadObserver observer = new DownloadObserver(this);
    private final DownloadReceiver receiver = new DownloadReceiver(this);
    private final List items = new ArrayList();
    DownloadAdapter listAdapter, gridAdapter, cardAdapter;
    // 卡片：正在进行的下载及其状态
    long downloadId;
    int downloadState;
    TextView titleText;
    private Button cardButton;
    private CircleProgressView progressView;
    private final LinearLayout root;
    private boolean attached, listening;
    // 每秒发 "aaab"：检查安装器或电话是否在前台
    private final Handler topCheckHandler = new Handler(Looper.getMainLooper());
    private final Runnable topCheck = new Runnable() {
        @Override
        public void run() {
            context.sendBroadcast(new Intent("aaab"));
            topCheckHandler.postDelayed(this, 1000);
        }
    };

    public DownloadOverlay(Context context, String json) throws JSONException {
        this.context = context;
        JSONObject o = new JSONObject(json);
        mode = o.optInt("mode", modeList);
        JSONArray apps = o.getJSONArray("apps");
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            DownloadBean bean = new DownloadBean();
            bean.setTitle(app.getString("title"));
            bean.setSubtitle(app.optString("subtitle"));
            bean.setIconUrl(app.optString("iconUrl"));
            bean.setUrl(app.getString("url"));
            bean.setFileName(new File(getDownloadDirectory(context), bean.getTitle() + ".apk").getAbsolutePath());
            items.add(bean);
        }
        downloadManager = new DownloadController(context.getContentResolver(), context.getPackageName());

        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        RelativeLayout top = new RelativeLayout(context);
        top.setBackgroundColor(Color.rgb(226, 226, 226));
        titleText = new TextView(context);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(18);
        RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLP.addRule(RelativeLayout.CENTER_VERTICAL);
        titleLP.leftMargin = 15;
        top.addView(titleText, titleLP);
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(new ObserverClickListener(this));
        RelativeLayout.LayoutParams closeLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        top.addView(close, closeLP);
        root.addView(top, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        if (mode == modeCard) {
            DownloadBean card = (DownloadBean) items.get(0);
            titleText.setText(card.getTitle());
            cardAdapter = new DownloadAdapter(context, items);
            LinearLayout body = new LinearLayout(context);
            body.setOrientation(LinearLayout.VERTICAL);
            body.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(context);
            body.addView(icon, new LinearLayout.LayoutParams(96, 96));
            ImageLoader.INSTANCE.display(card.getIconUrl(), icon, 96, 96);
            TextView subtitle = new TextView(context);
            subtitle.setText(card.getSubtitle());
            body.addView(subtitle);
            progressView = new CircleProgressView(context);
            progressView.setBackgroundColor(Color.GRAY);
            body.addView(progressView, new LinearLayout.LayoutParams(120, 120));
            cardButton = new Button(context);
            cardButton.setOnClickListener(new DownloadButtonListener2(this));
            body.addView(cardButton, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            root.addView(body, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        } else {
            titleText.setText(o.optString("title", "推荐应用"));
            if (mode == modeGrid) {
                GridView grid = new GridView(context);
                grid.setNumColumns(2);
                grid.setAdapter(gridAdapter = new DownloadAdapter(context, items));
                root.addView(grid, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            } else {
                ListView list = new ListView(context);
                list.setAdapter(listAdapter = new DownloadAdapter(context, items));
                root.addView(list, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }

    File getDownloadDirectory(Context context) {
        return DownloadAdapter.getDownloadDir();
    }

    // 显示悬浮窗并开始跟踪下载
    public void showOverlay() {
        if (!attached) {
            WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            lp.gravity = Gravity.CENTER;
            lp.width = wm.getDefaultDisplay().getWidth() - 40;
            lp.height = wm.getDefaultDisplay().getHeight() * 2 / 3;
            lp.format = PixelFormat.RGBA_8888;
            wm.addView(root, lp);
            attached = true;
        }
        if (!listening) {
            IntentFilter filter = new IntentFilter("show");
            filter.addAction("disShow");
            filter.addAction("aaab");
            context.registerReceiver(receiver, filter);
            context.getContentResolver().registerContentObserver(
                    Uri.parse("content://" + Consts.DOWN_AUTHORITY + context.getPackageName()), true, observer);
            listening = true;
            topCheckHandler.postDelayed(topCheck, 1000);
        }
        autoRefresh = true;
        overlayShown = true;
        refreshDownloads();
    }

    boolean isOverlayShowing() {
        return autoRefresh;
    }

    void removeOverlay() {
        if (attached) {
            ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).removeView(root);
            attached = false;
        }
    }

    void hideOverlay() {
        if (listening) {
            context.unregisterReceiver(receiver);
            topCheckHandler.removeCallbacks(topCheck);
            listening = false;
        }
        overlayShown = false;
    }

    // 读取各应用的下载状态；完成的 apk 发 "show" 广播
    void refreshDownloads() {
        for (Object item : items) {
            DownloadBean bean = (DownloadBean) item;
            DownloadRequest request = downloadManager.query(bean.getFileName());
            bean.setStatus(request == null ? 0 : request.status);
            bean.setProgress(request == null ? 0 : request.getPercent());
            bean.setDownloadId(request == null ? 0 : request.id);
            bean.setDownloadedBytes(request == null ? 0 : request.downloadedBytes);
            bean.setContentLength(request == null ? -1 : request.totalBytes);
            if (request != null && request.status == DownloadManager.STATUS_SUCCESSFUL && request.isShowNotification() && !request.announced) {
                request.announced = true;
                context.sendBroadcast(new Intent("show").putExtra("apkPath", bean.getFileName()));
            }
        }
        if (mode == modeCard) {
            DownloadBean card = (DownloadBean) items.get(0);
            downloadState = card.getStatus();
            downloadId = downloadState == DownloadManager.STATUS_PENDING || downloadState == DownloadManager.STATUS_RUNNING
                    || downloadState == DownloadManager.STATUS_PAUSED ? card.getDownloadId() : 0;
            if (downloadState == DownloadManager.STATUS_FAILED) {
                // 下载失败：删除
                downloadManager.remove(new long[]{card.getDownloadId()});
            }
        }
        refreshList();
    }

    void refreshList() {
        // 任一标志为 false 时（安装器或电话在前台、安装前）悬浮窗让开
        root.setVisibility(autoRefresh && overlayShown ? View.VISIBLE : View.GONE);
        if (mode == modeList) {
            listAdapter.notifyDataSetChanged();
        } else if (mode == modeGrid) {
            gridAdapter.notifyDataSetChanged();
        } else {
            cardButton.setText(downloadState == DownloadManager.STATUS_PENDING ? "等待"
                    : downloadState == DownloadManager.STATUS_RUNNING ? "暂停"
                    : downloadState == DownloadManager.STATUS_PAUSED ? "继续"
                    : downloadState == DownloadManager.STATUS_SUCCESSFUL ? "安装" : "下载");
            progressView.setProgress(downloadState == DownloadManager.STATUS_SUCCESSFUL ? 100 : ((DownloadBean) items.get(0)).getProgress());
        }
    }

    boolean isAppOnTop(String packageName) {
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        return !tasks.isEmpty() && tasks.get(0).topActivity != null
                && packageName.equals(tasks.get(0).topActivity.getPackageName());
    }

    void installApk(Context context, String path) {
        File apk = new File(path);
        if (!apk.isFile() || apk.length() <= 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
