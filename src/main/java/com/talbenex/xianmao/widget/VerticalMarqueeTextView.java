/*
 * A TextView that cycles through a list of strings, moving them upward one line at a time and
 * pausing between lines. setText(List) either shows a single string as ordinary text or stores the
 * list and starts the loop. run, posted on the view, moves textY up each frame, and when a line
 * has passed it advances currentPosition, resets textY and waits SCROLL_DELAY. onDraw paints lines
 * from currentPosition onward, wrapping to the start, clipped to the padded content area, and
 * underlines the current line while the view is pressed. Detaching stops the loop and reattaching
 * restarts it.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.List;

/**
 * 垂直滚动文本视图
 */
public class VerticalMarqueeTextView extends TextView implements Runnable {

	private Paint paint; // 文本画笔
	/**
	 * With text size 42, one line takes 42 / 3 = 14 frames of 60 ms, about 840 ms, to move out,
	 * and then the pause is 3000 ms.
	 */
	private static final int SCROLL_DELAY = 3000; // 滚动时间间隔
	private static final int FRAME_DELAY = 60; // 每一帧的时间间隔
	private static final int SCROLL_STEP = 3; // 每一帧的步长

	private static final int LINE_OFFSET = 2; // 文本下划线初始偏移量

	/**
	 * Null for a null or empty list. A single item is shown as plain text and does not scroll.
	 */
	private List<String> texts = null; // 文本列表

	private int viewWidth; // 控件宽度

	private int viewHeight; // 控件高度

	private int currentPosition; // 当前文本位置

	private boolean paused; // 是否暂停

	private Rect contentRect = new Rect(); // 文本内容矩阵

	private float textY = 0; // 当前文本滚动位置


	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文环境
	 */
	public VerticalMarqueeTextView(Context context) {
		super(context);
		initPaint();
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文环境
	 * @param attrs
	 *            视图属性
	 */
	public VerticalMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	/**
	 * 初始化文本画笔 
	 */
	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		// Colour and size are copied once here, so the list lines keep the values the view had
		// when it was built.
		paint.setColor(getCurrentTextColor());
		paint.setTextSize(getTextSize());
		paint.setTypeface(Typeface.SERIF);
	}

	/**
	 * 控件尺寸测量
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
		// The content area is the measured size minus padding, and drawing and the scroll limits
		// use it.
		contentRect.top = getPaddingTop();
		contentRect.left = getPaddingLeft();
		contentRect.right = viewWidth - getPaddingRight();
		contentRect.bottom = viewHeight - getPaddingBottom();
	}

	/**
	 * 设置要显示的文本列表
	 * 
	 * @param data
	 *            文本列表
	 */
	public void setText(List<String> data) {
		// Old content is dropped and redrawn before the new list is examined, so a null or empty
		// list leaves nothing drawn from the list.
		texts = null;
		invalidate();
		if (data != null && data.size() > 0) {
			if (data.size() == 1) {
				texts = data;
				currentPosition = 0;
				// The single-item path stops any pending scroll and lets TextView draw the string
				// itself.
				removeCallbacks(this);
				setText(data.get(0));
			} else {
				texts = data;
				currentPosition = 0;
				// The first baseline sits one text size below the top of the content area, which
				// is 0 if the view has not been measured yet.
				textY = contentRect.top + getTextSize();
				startScroll();
			}
		}
	}

	/**
	 * 获取当前要显示文本的位置
	 * 
	 * @return 当前要显示文本的位置
	 */
	public int getCurrentPosition() {
		return currentPosition;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (texts != null && texts.size() > 1) {
			canvas.clipRect(contentRect);
			float y = textY;
			int index = currentPosition;
			// This reduces to y < top + 2 * textSize: with top 0 and size 40, textY 40 draws one
			// line, while textY 37 draws lines at 37 and 77, bringing the next line in.
			while (y - getTextSize() + (contentRect.bottom - contentRect.top - getTextSize()) < contentRect.bottom) {
				canvas.drawText(texts.get(index), contentRect.left, y, paint);
				if (isPressed() && index == currentPosition) {
					canvas.drawLine(contentRect.left, y, contentRect.left + measureTextWidth(texts.get(index)), y + LINE_OFFSET, paint);
				}
				y += getTextSize();
				index++;
				// The index wraps so the line after the last one is the first.
				if (index >= texts.size()) {
					index = 0;
				}
			}
		}
	}

	/**
	 * 测量文本的宽度
	 * 
	 * @param text
	 *            文本
	 * @return 文本宽度
	 */
	private float measureTextWidth(String text) {
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		return bounds.width();
	}

	/**
	 * 开始滚动文本
	 */
	public void startScroll() {
		paused = false;
		removeCallbacks(this);
		// The first move waits the full SCROLL_DELAY, so a new list is shown still first.
		postDelayed(this, SCROLL_DELAY);
	}

	@Override 
	public boolean onTouchEvent(MotionEvent event) { 
		// Redrawing on touch makes the pressed underline appear and disappear.
		invalidate(); 
		return super.onTouchEvent(event); 
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopScroll();
	}

	/**
	 * 停止滚动
	 */
	private void stopScroll() {
		removeCallbacks(this);
		paused = true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// paused is set only by stopScroll, so the first attach starts nothing and setText starts
		// the loop instead.
		if (paused) {
			paused = false;
			startScroll();
		}
	}

	/**
	 * 运行方法
	 */
	@Override
	public void run() {
		if (!paused && texts != null) {
			// 重绘文本
			invalidate();
			long delay = FRAME_DELAY;
			// While pressed, textY stays put but frames keep being posted, so scrolling resumes on
			// release.
			if (!isPressed()) {
				// 调整位置
				textY -= SCROLL_STEP;
				// 判断滚动到指定的行数
				if (textY <= contentRect.top) {
					currentPosition++;
					// 判断完成一次循环
					if (currentPosition == texts.size()) {
						currentPosition = 0;
					}
					// 重置当前位置
					textY = contentRect.top + getTextSize();
					// 激活延迟
					delay = SCROLL_DELAY;
				}
			}
			// Only a list of several lines reschedules itself, and a single item ends the loop.
			if (texts.size() > 1) {
				removeCallbacks(this);
				postDelayed(this, delay);
			}
		}
	}
}
