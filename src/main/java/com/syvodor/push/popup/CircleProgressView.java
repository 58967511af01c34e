package com.syvodor.push.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public final class CircleProgressView extends View {
    private int max;
    private int progress;
    private int strokeWidth;
    RectF rect;
    Paint paint;

    public CircleProgressView(Context context) {
        super(context);
        this.progress = 30;
        this.strokeWidth = 4;
        max = 100;
        rect = new RectF();// 创建一个矩形
        paint = new Paint();// 创建一个画笔
    }

    // 重置MAX值
    public final void resetMax(int max) {
        this.max = max;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {// 绘制圆形进度
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        int boxWidth;
        int boxHeight;
        if (width != height) {
            boxWidth = Math.min(width, height);
            boxHeight = boxWidth;
        } else {
            boxWidth = width;
            boxHeight = height;
        }
        this.paint.setAntiAlias(true);// 设置画笔为抗锯齿
        this.paint.setColor(Color.WHITE);// 设置画笔颜色
        canvas.drawColor(Color.TRANSPARENT);// 透明背景
        this.paint.setStrokeWidth(this.strokeWidth);
        this.paint.setStyle(Paint.Style.STROKE);
        this.rect.left = this.strokeWidth / 2;// 空心矩形的左边
        this.rect.top = this.strokeWidth / 2;// 空心矩形的顶边
        this.rect.right = boxWidth - this.strokeWidth / 2;// 空心矩形的右边
        this.rect.bottom = boxHeight - this.strokeWidth / 2;// 空心矩形的底边
        canvas.drawArc(rect, -90.0F, 360.0F, false, this.paint);// 绘制白色圆圈，即进度条背景
        this.paint.setColor(Color.rgb(87, 135, 182));// 设置进度的颜色
        float sweep = 360.0F * ((float) this.progress / this.max);// 设置当前进度
        canvas.drawArc(this.rect, -90.0F, sweep, false, this.paint);// 根据进度画圆弧
        this.paint.setStrokeWidth(1.0F);
        String str = this.progress + "%";// 最中间的进度百分比，比如50%
        int textSize = boxHeight / 4;// 字体大小
        this.paint.setTextSize(textSize);// 设置字体大小
        int textWidth = (int) this.paint.measureText(str, 0, str.length());
        this.paint.setStyle(Paint.Style.FILL);
        canvas.drawText(str, boxWidth / 2 - textWidth / 2,
                boxHeight / 2 + textSize / 2, this.paint);
    }
}
