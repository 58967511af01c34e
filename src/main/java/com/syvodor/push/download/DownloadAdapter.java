/*
 * List adapter that shows one row per DownloadBean in items, building each row's view tree in code
 * and binding it to the bean's title, subtitle, icon, progress and status. Each row's buttons get
 * a DownloadButtonListener holding the row position. That listener reads the same items list and
 * uses this adapter's downloadController and context to enqueue, pause or resume downloads, or to
 * call installApk for a finished file. getDownloadDir gives the shared ZYDownLoad folder, and both
 * classes name a bean's file as its title plus .apk there. getView also cleans up failed downloads
 * each time it draws their row.
 */
package com.syvodor.push.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvodor.push.bean.DownloadBean;
import com.syvodor.push.image.ImageLoader;
import com.syvodor.push.providers.DownloadController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DownloadAdapter extends BaseAdapter {
  /**
   * Built in the constructor from the context's content resolver and package name;
   * DownloadButtonListener reaches this field directly to enqueue, pause and resume downloads.
   */
  DownloadController downloadController;
  Context context;
  /**
   * Raw list expected to hold DownloadBean elements: getView and DownloadButtonListener cast each
   * one, and installApk reads every element's file name.
   */
  List items;

  // view ids inside a list item
  private final int idOne = 1;
  /**
   * The ids only need to be unique within one row. They let getView set relative layout rules and
   * then find the children again, and DownloadButtonListener switches on 6 and 8 to tell the
   * action button from the install button.
   */
  private final int idTwo = 2;
  private final int idThree = 3;
  private final int idFour = 4;
  private final int idFive = 5;
  private final int idSix = 6;
  private final int idSeven = 7;
  private final int idEight = 8;
  private final int idNine = 9;

  /**
   * Each getView call overwrites these fields, so they always refer to the children of the most
   * recently built row, not to any particular position.
   */
  private TextView nameView, progressTextView, infoView;
  private ImageView iconView;
  private Button actionButton, installButton;
  private ProgressBar progressBar;

  /**
   * Stores the given list itself, not a copy, so later changes to it show up whenever rows are
   * rebuilt or counted.
   */
  public DownloadAdapter(final Context context, final List items) {
    this.context = context;
    this.items = items;

    downloadController = new DownloadController(context.getContentResolver(),
      context.getPackageName());
  }

  /**
   * Converts a byte count with the platform formatter; a negative count skips the formatter,
   * leaves size empty and so falls through to the 未知大小 label, for example -1 gives that label
   * while 1048576 gives a megabyte figure.
   */
  private String formatSize(final long longSize) {

    String size = "";
    if (longSize >= 0) {
      size = Formatter.formatFileSize(context, longSize);
    }

    if (size == "") {
      size = "未知大小";
    }
    return size;
  }

  /**
   * Static and package-visible so DownloadButtonListener can share it; returns null when external
   * storage is not mounted.
   */
  static File getDownloadDir() {
    File downloadDir = null;
    boolean sdCardExist = Environment.getExternalStorageState().equals(
      Environment.MEDIA_MOUNTED);
    if (sdCardExist) {
      downloadDir = new File(Environment.getExternalStorageDirectory(),
        "ZYDownLoad");
    }
    // The folder is created on demand, so the first call after storage is mounted makes it.
    if (downloadDir != null && !downloadDir.exists()) {
      downloadDir.mkdirs();
    }
    return downloadDir;
  }

  /**
   * Launches the system installer only when filename exactly equals one of the beans' file names,
   * so callers must build the path the same way the beans store it. A missing, non-regular or
   * empty file gets a toast and false; every other outcome, including no match, returns true.
   */
  public boolean installApk(final Context context, final String filename) {
    List fileList = new ArrayList();
    for (int i = 0; i < items.size(); i++) {
      DownloadBean bean = ((DownloadBean) items.get(i));
      fileList.add(bean.getFileName());
    }

    if (fileList.contains(filename)) {
      Intent i = new Intent(Intent.ACTION_VIEW);
      File apkfile = new File(filename);
      if (!apkfile.exists() || !apkfile.isFile() || apkfile.length() <= 0) {
        Toast.makeText(context, "安装文件不存在！", Toast.LENGTH_SHORT).show();
        return false;
      }
      // The file URI together with the package archive MIME type routes the intent to the
      // installer; FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an
      // activity.
      i.setDataAndType(Uri.parse("file://" + filename),
        "application/vnd.android.package-archive");
      i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(i);

    }
    return true;
  }

  public int getCount() {
    return items.size();
  }

  public Object getItem(final int position) {
    return items.get(position);
  }

  public long getItemId(final int position) {
    // The position doubles as the id, so ids shift when items are inserted or removed.
    return position;
  }

  /**
   * Ignores convertView and builds a fresh row on every call. rl1 holds rl2, with the icon, the
   * title, the download and install buttons at the right, the size text and the progress bar.
   * Below rl2 sits rl3, with the subtitle and a one-pixel divider. Afterwards the children are
   * found again by id, listeners are attached, and texts and visibility are set from the bean's
   * status.
   */
  public View getView(final int position, final View convertView,
                      final ViewGroup parent) {

    // 第一层 相对布局
    RelativeLayout rl1 = new RelativeLayout(context);
    rl1.setBackgroundColor(Color.argb(255, 242, 242, 242));

    // RL 2第一层第一个 item 代表头部下载栏
    RelativeLayout rl2 = new RelativeLayout(context);
    rl2.setId(idTwo);
    rl1.addView(rl2);

    // img1 图片
    ImageView img1 = new ImageView(context);
    // Sizes here are raw pixels, not density-scaled; the 72 by 72 icon matches the size passed to
    // ImageLoader further down.
    RelativeLayout.LayoutParams imglp = new RelativeLayout.LayoutParams(72, 72);
    imglp.leftMargin = 15;
    imglp.rightMargin = 15;
    imglp.topMargin = 15;
    img1.setLayoutParams(imglp);
    img1.setId(idThree);
    rl2.addView(img1);

    // tv1 标题
    TextView tv1 = new TextView(context);
    RelativeLayout.LayoutParams tvt = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.WRAP_CONTENT,
      RelativeLayout.LayoutParams.WRAP_CONTENT);
    tvt.leftMargin = 2;
    tvt.topMargin = 15;
    tvt.addRule(RelativeLayout.RIGHT_OF, img1.getId());
    tv1.setId(idOne);
    tv1.setTextColor(Color.BLACK);
    tv1.setTextSize(14);

    tv1.setLayoutParams(tvt);

    rl2.addView(tv1);

    // btn6 下载
    Button btn6 = new Button(context);
    RelativeLayout.LayoutParams paramsBtn = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.WRAP_CONTENT,
      RelativeLayout.LayoutParams.FILL_PARENT);
    paramsBtn.topMargin = 15;
    paramsBtn.rightMargin = 5;
    paramsBtn.addRule(RelativeLayout.CENTER_VERTICAL);
    paramsBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

    // 创建layoutParams，宽度采用包裹内容方式，高度为填充父对象
    btn6.setLayoutParams(paramsBtn);

    btn6.setBackgroundColor(Color.argb(255, 2, 109, 189));

    btn6.setId(idSix);
    btn6.setText("下载");

    rl2.addView(btn6);

    // btn8 安装
    Button btn8 = new Button(context);
    RelativeLayout.LayoutParams paramsBtn2 = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.WRAP_CONTENT,
      RelativeLayout.LayoutParams.FILL_PARENT);
    paramsBtn2.topMargin = 15;
    paramsBtn2.rightMargin = 5;
    paramsBtn2.addRule(RelativeLayout.CENTER_VERTICAL);
    // Both buttons use the same right-aligned slot and overlap; each status shows at most one of
    // them.
    paramsBtn2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

    // 创建layoutParams，宽度采用包裹内容方式，高度为填充父对象
    btn8.setLayoutParams(paramsBtn2);
    btn8.setId(idEight);
    btn8.setBackgroundColor(Color.argb(255, 2, 109, 189));
    btn8.setText("安装");
    btn8.setVisibility(View.INVISIBLE);
    rl2.addView(btn8);

    // 大小 文本设定
    TextView tv2 = new TextView(context);
    RelativeLayout.LayoutParams tvgs = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.WRAP_CONTENT,
      RelativeLayout.LayoutParams.WRAP_CONTENT);
    tvgs.topMargin = 3;
    tvgs.addRule(RelativeLayout.ALIGN_LEFT, tv1.getId());
    tvgs.addRule(RelativeLayout.BELOW, tv1.getId());
    tv2.setId(idNine);
    tv2.setTextSize(12);
    tv2.setTextColor(Color.argb(255, 102, 102, 102));
    tv2.setLayoutParams(tvgs);

    rl2.addView(tv2);

    ProgressBar pb = new ProgressBar(context, null,
      android.R.attr.progressBarStyleHorizontal);
    RelativeLayout.LayoutParams pbParam = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.FILL_PARENT, 25);
    pbParam.topMargin = 5;
    pbParam.addRule(RelativeLayout.BELOW, tv2.getId());
    // The bar runs from the title's left edge to the left of the action button, under the size
    // text.
    pbParam.addRule(RelativeLayout.LEFT_OF, btn6.getId());
    pbParam.addRule(RelativeLayout.ALIGN_LEFT, tv1.getId());
    pb.setPadding(0, 0, 0, 5);
    pb.setLayoutParams(pbParam);
    pb.setId(idSeven);
    rl2.addView(pb);

    // 第一层内里的第二层 (rl3), 副标题
    RelativeLayout rl3 = new RelativeLayout(context);
    RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.FILL_PARENT,
      RelativeLayout.LayoutParams.WRAP_CONTENT);
    rlp3.addRule(RelativeLayout.BELOW, rl2.getId());
    rl3.setLayoutParams(rlp3);
    rl3.setId(idFour);
    rl1.addView(rl3);

    // 副标题的文本
    TextView tv3 = new TextView(context);
    RelativeLayout.LayoutParams rlp4 = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.FILL_PARENT,
      RelativeLayout.LayoutParams.WRAP_CONTENT);
    tv3.setPadding(15, 15, 15, 15);
    tv3.setLayoutParams(rlp4);
    tv3.setId(idFive);
    tv3.setTextSize(12);
    tv3.setTextColor(Color.argb(255, 102, 102, 102));
    rl3.addView(tv3);

    // A one-pixel-high grey view under the subtitle acts as the row separator.
    TextView tv4 = new TextView(context);
    RelativeLayout.LayoutParams rlp5 = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.FILL_PARENT, 1);
    rlp5.addRule(RelativeLayout.BELOW, tv3.getId());
    tv4.setLayoutParams(rlp5);
    tv4.setBackgroundColor(Color.argb(255, 204, 204, 204));
    rl3.addView(tv4);

    // These lookups return the objects just created; the ids are all that ties the fields to them.
    nameView = (TextView) rl1.findViewById(idOne);
    progressTextView = (TextView) rl1.findViewById(idNine);
    infoView = (TextView) rl1.findViewById(idFive);
    iconView = (ImageView) rl1.findViewById(idThree);
    actionButton = (Button) rl1.findViewById(idSix);
    installButton = (Button) rl1.findViewById(idEight);
    progressBar = (ProgressBar) rl1.findViewById(idSeven);
    // The bar uses a 0 to 100 scale, so getProgress is read as a percentage; it stays hidden until
    // a status below shows it.
    progressBar.setMax(100);
    progressBar.setVisibility(View.INVISIBLE);
    DownloadBean downloadBean = (DownloadBean) items.get(position);
    if (downloadBean != null) {
      long totalSize = downloadBean.getContentLength();
      long progressLong = downloadBean.getDownloadedBytes();
      installButton.setVisibility(View.INVISIBLE);
      // Both buttons share the same listener class and this row's position; the listener tells
      // them apart by view id.
      installButton.setOnClickListener(new DownloadButtonListener(this,
        position));
      actionButton.setOnClickListener(new DownloadButtonListener(this, position));
      // Keeps the button from taking focus, which in a ListView row would otherwise stop the row
      // itself from receiving clicks.
      actionButton.setFocusable(false);
      progressTextView.setVisibility(View.INVISIBLE);
      // Concatenating with "" turns a null title or subtitle into the text null instead of
      // throwing.
      nameView.setText("" + downloadBean.getTitle());
      infoView.setText("" + downloadBean.getSubtitle());
      // Shows a cached icon at once, or loads it in the background at 72 by 72.
      ImageLoader.INSTANCE.display(downloadBean.getIconUrl(), iconView, 72, 72);

      int percent = downloadBean.getProgress();
      // Each case sets the action button's label, and DownloadButtonListener later reads that
      // label to decide between starting, pausing and resuming.
      switch (downloadBean.getStatus()) {
        case DownloadManager.STATUS_PENDING:
          // The 等待 label matches none of the labels DownloadButtonListener acts on, so a click on
          // a pending row does nothing.
          actionButton.setText("等待");
          progressBar.setProgress(percent);
          progressTextView.setVisibility(View.VISIBLE);
          // Total size comes first and downloaded bytes second, so a row with 2097152 total and
          // 1048576 done shows the 2 MB figure before the 1 MB one.
          progressTextView.setText(formatSize(totalSize) + "/"
          + formatSize(progressLong));
          actionButton.setVisibility(View.VISIBLE);
          progressBar.setVisibility(View.VISIBLE);
          break;

        case DownloadManager.STATUS_RUNNING:
          progressBar.setProgress(percent);
          progressTextView.setVisibility(View.VISIBLE);
          progressTextView.setText(formatSize(totalSize) + "/"
          + formatSize(progressLong));
          actionButton.setVisibility(View.VISIBLE);
          actionButton.setText("暂停");
          progressBar.setVisibility(View.VISIBLE);
          break;

        case DownloadManager.STATUS_PAUSED:
          progressBar.setProgress(percent);
          progressTextView.setVisibility(View.VISIBLE);
          progressTextView.setText(formatSize(totalSize) + "/"
          + formatSize(progressLong));
          actionButton.setVisibility(View.VISIBLE);
          progressBar.setVisibility(View.VISIBLE);
          actionButton.setText("继续");
          break;

        // Success swaps the action button for the install button and shows only the downloaded
        // size.
        case DownloadManager.STATUS_SUCCESSFUL:// "下载完成";
          Log.w("Log", "当前状态，下载完成");
          installButton.setVisibility(View.VISIBLE);
          actionButton.setVisibility(View.INVISIBLE);
          progressBar.setVisibility(View.INVISIBLE);
          progressTextView.setVisibility(View.VISIBLE);
          progressTextView.setText(formatSize(progressLong));
          break;

        case DownloadManager.STATUS_FAILED:// "下载失败";

          Log.w("Log", "当前状态，下载失败");
          // The file named title plus .apk is deleted if present, and the bean's id is handed to
          // downloadController.remove; both happen every time a failed row is drawn.
          File downloadedFile = new File(getDownloadDir(),
            downloadBean.getTitle() + ".apk");
          if (downloadedFile.exists() && downloadedFile.isFile()) {
            if (downloadedFile.exists()) {
              downloadedFile.delete();
            }
          }
          long id = downloadBean.getDownloadId();
          downloadController.remove(new long[]{id});

          break;
        // Other statuses keep the defaults: the action button is visible with the 下载 label from
        // construction, and progress stays hidden.
        default:
          break;
      }

    }
    return rl1;
  }
}
