/*
 * Custom View that fills a semi-transparent rectangle at fixed pixel bounds. On every draw it logs
 * the playback quality values held in its fields. The setters only store values, so new figures
 * reach the log only when something else causes a redraw. The only constructor takes an
 * AttributeSet, so the view is meant to be inflated from XML.
 */
package com.huawei.videocloud.ui.player.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.elrotec.framework.plugable.Logger;

/**
 * QualityMonitorView draws a background rectangle and logs quality related information like bit-rate and codec.
 */
public class QualityMonitorView extends View {


    /**
     * 文件格式
     */
    private String fileFormat ="";

    /**
     * 视频的编码格式
     */
    private String videoCodec = "";

    /**
     * 视频的高度
     */
    private int videoHeight;

    /**
     * 播放码率
     */
    private String playBitrate = "kbps";

    /**
     * 下载速度
     */
    private String downloadSpeed = "kbps";

    /**
     * 缓冲时间
     */
    private long playoutDelay;

    /**
     * 卡顿次数
     */
    private int stallingCount;

    /**
     * 视频的质量
     */
    private double mosAvg;

    /**
     * 文字画笔
     */
    private Paint paint;

    /**
     * 填充矩形的画笔
     */
    private Paint fillPaint;

    /**
     * 填充矩形的边界尺寸
     */
    private Rect bounds;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 构造方法 -- 一般都是通过layout/xml布局的配置文件调用
     *
     * @param context 系统的上下文
     * @param attrs   属性集合（styles的xml配置）
     */
    public QualityMonitorView(Context context, AttributeSet attrs) {
        // Each setAlpha comes after its setColor because Color.rgb yields an opaque colour and
        // setColor would replace any alpha set earlier. 100 of 255 makes both paints roughly 40%
        // opaque.
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(241, 241, 241));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1.2f);
        paint.setAlpha(100);
        paint.setTextSize(38);
        fillPaint = new Paint();
        /**
         *绘制矩形的画笔
         */
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.rgb(217, 208, 168));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(1.2f);
        fillPaint.setAlpha(100);
        // Left 40, top 20, right 500, bottom 548 in raw pixels, which gives a 460 by 528 box. It
        // is not scaled by screen density or view size.
        bounds = new Rect(40, 20, 500, 548);
        this.context = context;

    }

    /**
     * @param fileFormat 播放的视频文件格式
     */
    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    /**
     * @param videoCodec 视频的编码格式
     */
    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    /**
     * @param videoHeight 视频的高度
     */
    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    /**
     * @param bitrate 当前播放的码率
     */
    public void setPlayBitrate(String bitrate) {
        // Stored as display text. It stays "kbps" until a value is set, and it does not trigger
        // invalidate.
        playBitrate = bitrate;
    }

    /**
     * @param downloadSpeed 当前下载的速度
     */
    public void setDownloadSpeed(String downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    /**
     * @param playoutDelay 当前的再缓冲时间
     */
    public void setPlayoutDelay(long playoutDelay) {
        this.playoutDelay = playoutDelay;
    }

    /**
     * @param stallingCount 卡顿的次数
     */
    public void setStallingCount(int stallingCount) {
        this.stallingCount = stallingCount;
    }

    /**
     * @param mosAvg 视频的质量
     */
    public void setMosAvg(double mosAvg) {
        this.mosAvg = mosAvg;
    }

    /**
     * 调用系统的onDraw方法时候所调用的方法
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Fills the fixed rectangle first, then logs every stored value on one line. Fields never
        // set show their defaults: empty strings, "kbps", or 0.
        super.onDraw(canvas);
        canvas.drawRect(bounds, fillPaint);
        Logger.i("QualityMonitorView", "eFormat: " + fileFormat + " vCodec: " + videoCodec + " vHeight: " + videoHeight + " vBitRate: " + playBitrate + " dSpeed: " + downloadSpeed + " pTime: " + playoutDelay + " sStalling: " + stallingCount + " vMOS: " + mosAvg + " ");
    }

}
