/*
 * Draws a grey rim circle, then up to three colored arcs sized by each amount's share of their
 * sum, with a caption and the total text centered inside. setAmt supplies amounts and text. Only
 * the first progress degrees of the arcs are drawn. resetCount zeroes that angle and
 * incrementProgress raises it. Each setter only calls postInvalidate, so setters may run off the
 * UI thread. Sizes and colors come from XML attributes read once in the constructor.
 */
package cn.talmevia.invest.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talmevia.invest.R;

/**
 * 个人中心的资产圆环：可用、冻结、债券三段按金额占比画成一圈，中间是总资产。
 * incrementProgress()每次多画spinSpeed度（可在子线程调用），画满360度为止。
 */
public class ProgressWheel extends View {
	/** 可用、冻结、债券三段的金额 */
	private float[] mAmts = { 120, 120, 120 };
	/**
	 * Segment colors in mAmts order. Only the first can be overridden from XML, through barColor.
	 */
	private int[] mBarColors = { Color.parseColor("#01abe8"), Color.parseColor("#ffa800"), Color.parseColor("#7ac943") };
	/** 中间的总资产 */
	private String mAmtText = "0";
	/** 中间上方的说明文字 */
	private String mText = "总资产(元)";
	private int mTextSize;
	private int mTextColor = Color.parseColor("#333333");
	private boolean mSmallText = false;

	private int mBarWidth;
	private int mRimWidth;
	private int mRimColor = Color.parseColor("#eeeeee");
	private int mCircleColor = Color.TRANSPARENT;
	private int mContourColor = Color.TRANSPARENT;
	private float mContourSize = 0;
	/**
	 * Ring radius in pixels. Any value of 0 or less, including the -1 default, makes onDraw derive
	 * the radius from the view size.
	 */
	private int mRadius = -1;
	private int mSpinSpeed = 1;

	/** 已画的角度 0-360 */
	private volatile int progress = 0;

	private Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mContourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mBounds = new RectF();

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
		if (a.getString(R.styleable.ProgressWheel_text) != null) {
			mText = a.getString(R.styleable.ProgressWheel_text);
		}
		mTextColor = a.getColor(R.styleable.ProgressWheel_textColor, mTextColor);
		mTextSize = a.getDimensionPixelSize(R.styleable.ProgressWheel_textSize, (int) (22 * density));
		mBarColors[0] = a.getColor(R.styleable.ProgressWheel_barColor, mBarColors[0]);
		mRimColor = a.getColor(R.styleable.ProgressWheel_rimColor, mRimColor);
		mRimWidth = a.getDimensionPixelSize(R.styleable.ProgressWheel_rimWidth, (int) (12 * density));
		mSpinSpeed = a.getInt(R.styleable.ProgressWheel_spinSpeed, mSpinSpeed);
		mCircleColor = a.getColor(R.styleable.ProgressWheel_circleColor, mCircleColor);
		mRadius = a.getDimensionPixelSize(R.styleable.ProgressWheel_radius, mRadius);
		// The bar width defaults to the rim width, so without barWidth the colored arcs exactly
		// cover the rim.
		mBarWidth = a.getDimensionPixelSize(R.styleable.ProgressWheel_barWidth, mRimWidth);
		mContourColor = a.getColor(R.styleable.ProgressWheel_contourColor, mContourColor);
		mContourSize = a.getDimension(R.styleable.ProgressWheel_contourSize, mContourSize);
		a.recycle();

		mBarPaint.setStyle(Paint.Style.STROKE);
		mBarPaint.setStrokeWidth(mBarWidth);
		mRimPaint.setStyle(Paint.Style.STROKE);
		mRimPaint.setStrokeWidth(mRimWidth);
		mRimPaint.setColor(mRimColor);
		mCirclePaint.setColor(mCircleColor);
		mContourPaint.setStyle(Paint.Style.STROKE);
		mContourPaint.setStrokeWidth(mContourSize);
		mContourPaint.setColor(mContourColor);
		mTextPaint.setColor(mTextColor);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** 小屏幕上把中间的文字调小 */
	public void setTextSizeForInfo(boolean small) {
		mSmallText = small;
		postInvalidate();
	}

	/** 从头开始画圈 */
	public void resetCount() {
		progress = 0;
		postInvalidate();
	}

	public void incrementProgress() {
		// Clamped at 360. With spinSpeed 7 and progress 357 the next call gives 360, not 364, and
		// later calls keep it there.
		progress = Math.min(360, progress + mSpinSpeed);
		postInvalidate();
	}

	/**
	 * @param usable 可用
	 * @param frozen 冻结
	 * @param bonds 债券
	 * @param amt 中间显示的总资产
	 */
	public void setAmt(float usable, float frozen, float bonds, String amt) {
		mAmts = new float[] { usable, frozen, bonds };
		mAmtText = amt;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The thicker stroke decides how far inside the padded area the circle must sit so neither
		// stroke is clipped.
		float stroke = Math.max(mBarWidth, mRimWidth);
		// Example: a 200x300 px view with no padding, 12 px strokes and no contour gives radius
		// (200 - 12) / 2 = 94. The outer stroke edge then reaches 100, the view edge.
		float radius = mRadius > 0 ? mRadius : (Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) - stroke) / 2f - mContourSize;
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		mBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

		if (mCircleColor != Color.TRANSPARENT) {
			canvas.drawCircle(cx, cy, radius - stroke / 2, mCirclePaint);
		}
		if (mContourSize > 0) {
			canvas.drawCircle(cx, cy, radius + stroke / 2 + mContourSize / 2, mContourPaint);
		}
		// The full rim is drawn first, so any part the arcs have not reached yet shows the rim
		// color.
		canvas.drawArc(mBounds, 360, 360, false, mRimPaint);

		// 三段依次从12点方向顺时针画，总共画到progress度
		float total = mAmts[0] + mAmts[1] + mAmts[2];
		float start = -90;
		float left = progress;
		// The loop stops when progress is used up or all amounts sum to 0. Example: amounts 100,
		// 50, 50 with progress 270 draw 180 degrees from -90 (12 o'clock), then 90 degrees, then
		// stop.
		for (int i = 0; i < 3 && total > 0 && left > 0; i++) {
			float sweep = Math.min(360 * mAmts[i] / total, left);
			mBarPaint.setColor(mBarColors[i]);
			canvas.drawArc(mBounds, start, sweep, false, mBarPaint);
			start += sweep;
			left -= sweep;
		}

		// The caption is drawn above center at 60% of the text size and the amount below center at
		// full size. setTextSizeForInfo(true) scales both by 0.75.
		float scale = mSmallText ? 0.75f : 1f;
		mTextPaint.setTextSize(mTextSize * scale * 0.6f);
		canvas.drawText(mText, cx, cy - mTextSize * scale * 0.4f, mTextPaint);
		mTextPaint.setTextSize(mTextSize * scale);
		canvas.drawText(mAmtText, cx, cy + mTextSize * scale * 0.8f, mTextPaint);
	}
}
