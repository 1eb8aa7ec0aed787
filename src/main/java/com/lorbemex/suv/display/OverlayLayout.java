/*
 * Builds a RelativeLayout layer of text slots, a loading spinner and a faint watermark, adds it to
 * the given parent and offers a setter for each slot. The stacked bottom lines are chained by view
 * ids through ABOVE rules, while the spinner, center text and watermark share the center. resize
 * rescales text and spinner for a 1-, 4- or 9-tile grid and re-attaches the layer.
 */
package com.lorbemex.suv.display;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 *
 * 显示窗口信息显示层面板
 */
public class OverlayLayout {
	private Context context;
	private ViewGroup parent;
	private RelativeLayout infoLayout;
	private TextView topLeftText;
	private TextView centerText;
	private TextView bottomLeftText;
	private TextView bottomLeftSecond;
	private TextView bottomLeftThird;
	private TextView bottomRightText;
	private TextView bottomRightSecond;
	private ProgressBar loadingBar; // 缓冲进度条
	private TextView watermarkText; // 帧数统计文本
	/**
	 * Text size for every slot except the watermark; resize changes it, and the constructor
	 * applies the initial 16.
	 */
	private float textSize = 16F;

	public OverlayLayout(Context context, ViewGroup parent) {
		this.parent = parent;
		this.context = context;
		this.infoLayout = new RelativeLayout(this.context);
		this.infoLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.parent.addView(this.infoLayout);
		this.topLeftText = new TextView(this.context);
		// Slot ids exist so the ABOVE rules below can name neighbours; only 2, 3 and 4 serve as
		// anchors.
		this.topLeftText.setId(0);
		this.topLeftText.setTextColor(Color.RED);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params2.setMargins(10, 10, 0, 0);
		this.infoLayout.addView(this.topLeftText, params2);
		this.centerText = new TextView(this.context);
		this.centerText.setId(1);
		this.centerText.setTextColor(Color.GREEN);
		params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.infoLayout.addView(this.centerText, params2);
		this.bottomLeftText = new TextView(this.context);
		this.bottomLeftText.setId(2);
		params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params2.setMargins(10, 0, 0, 10);
		this.infoLayout.addView(this.bottomLeftText, params2);
		this.bottomLeftSecond = new TextView(this.context);
		this.bottomLeftSecond.setId(3);
		params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// This slot sits on top of id 2, the bottom-left text. The third slot stacks on id 3, and
		// the bottom-right second slot on id 4.
		params2.addRule(RelativeLayout.ABOVE, 2);
		params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params2.setMargins(10, 0, 0, 6);
		this.infoLayout.addView(this.bottomLeftSecond, params2);
		this.bottomLeftThird = new TextView(this.context);
		this.bottomLeftThird.setId(6);
		params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.ABOVE, 3);
		params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params2.setMargins(10, 0, 0, 6);
		this.infoLayout.addView(this.bottomLeftThird, params2);
		this.bottomRightText = new TextView(this.context);
		this.bottomRightText.setId(4);
		params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params2.setMargins(0, 0, 10, 10);
		this.infoLayout.addView(this.bottomRightText, params2);
		this.bottomRightSecond = new TextView(this.context);
		this.bottomRightSecond.setId(5);
		params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.ABOVE, 4);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params2.setMargins(0, 0, 10, 6);
		this.infoLayout.addView(this.bottomRightSecond, params2);
		// Sizes the text slots only; the watermark is sized by setWatermarkScale.
		setTextSizes(this.textSize);
		this.loadingBar = new ProgressBar(this.context);
		this.loadingBar.setVisibility(View.INVISIBLE);
		
		// Until resize runs, the spinner is a square a quarter of the screen width across, for
		// example 270 px on a screen 1080 px wide.
		int screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth / 4, screenWidth / 4);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.infoLayout.addView(this.loadingBar, params);
		this.watermarkText = new TextView(this.context);
		this.watermarkText.setId(7);
		// Alpha 88 of 255 makes the watermark a faint white.
		this.watermarkText.setTextColor(Color.argb(88, 255, 255, 255));
		params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.infoLayout.addView(this.watermarkText, params2);
	}

    /**
     * 设置各项文本显示控件的文字大小
     *
     * @param size 文字大小参数
     */
    private void setTextSizes(float size) {
        this.topLeftText.setTextSize(size);
        this.centerText.setTextSize(size);
        this.bottomLeftText.setTextSize(size);
        this.bottomLeftSecond.setTextSize(size);
        this.bottomLeftThird.setTextSize(size);
        this.bottomRightText.setTextSize(size);
        this.bottomRightSecond.setTextSize(size);
    }

	/**
	 * Hides the spinner and empties each text slot except the watermark.
	 */
	public void reset() {
		setLoading(false);
		this.topLeftText.setText("");
		this.centerText.setText("");
		this.bottomLeftText.setText("");
		this.bottomLeftSecond.setText("");
		this.bottomLeftThird.setText("");
		this.bottomRightText.setText("");
		this.bottomRightSecond.setText("");
	}

	public void setWatermarkScale(int scale) {
		// The integer division happens before the conversion to float: scale 1 gives 200, 4 gives
		// 50, 6 gives 33.
		this.watermarkText.setTextSize(200 / scale);
	}

    /**
     * 重新调整显示区域尺寸
     *
     * @param scale 显示模式 (1、4 或 9)
     * @param width 宽度
     * @param height 高度
     */
    public void resize(int scale, int width, int height) {
        if (width != 0) {
            // Any other scale keeps the previous text and watermark sizes; scale 9 uses watermark
            // divisor 6.
            switch (scale) {
                case 1:
                    this.textSize = 16.0F;
                    setWatermarkScale(1);
                    break;
                case 4:
                    this.textSize = 12.5F;
                    setWatermarkScale(4);
                    break;
                case 9:
                    this.textSize = 9.0F;
                    setWatermarkScale(6);
                    break;
            }
            setTextSizes(this.textSize);
            // Removing and re-adding the layer makes it the parent's last child, so it draws above
            // children added after construction, such as the placeholder and background.
            this.parent.removeView(this.infoLayout);
            this.infoLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

            // The spinner becomes a quarter of the tile each way, for example 200 by 150 for an
            // 800 by 600 tile, replacing the size based on the screen.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width / 4, height / 4);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.infoLayout.removeView(this.loadingBar);
            this.infoLayout.addView(this.loadingBar, params);
            this.parent.addView(this.infoLayout);
        }
    }

	public void setTopLeftText(String text) {
		this.topLeftText.setText(text);
	}

	/**
	 * The first argument goes to the upper line and the second to the bottom line, so connect
	 * shows the device name above the channel.
	 */
	public void setBottomLeftTexts(String secondText, String firstText) {
		this.bottomLeftSecond.setText(secondText);
		this.bottomLeftText.setText(firstText);
	}

	public void setLoading(boolean enable) {
		if (enable) {
			loadingBar.setVisibility(View.VISIBLE);
		} else {
			loadingBar.setVisibility(View.INVISIBLE);
		}
	}

	public void clearWatermark() {
		this.watermarkText.setText("");
	}

	public void setWatermarkValue(int value) {
		this.watermarkText.setText("" + value);
	}

	public void setCenterText(String text) {
		this.centerText.setText(text);
	}

	public void setBottomLeftThird(String text) {
		this.bottomLeftThird.setText(text);
	}

	public void setBottomRightText(String text) {
		this.bottomRightText.setText(text);
	}

	public void update() {
		this.infoLayout.invalidate();
	}
}
