/*
 * Image view that draws a percentage as a ring with centered text until an image resource is set;
 * after that it draws the image like a plain ImageView. Stroke width and colors come from the
 * CircleProgressBar styleable attributes, read once in the constructor and built into three
 * Paints. setProgress stores a value meant to be 0 to 100 and requests a redraw.
 */
package mobi.renrodor.appbackup.backup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import ars.apk.SmartConverterapk.R;

public class CircleProgressBar extends AppCompatImageView {

    // once an image resource is set, it is drawn instead of the progress ring
    private int imageResId = -1;

    private int strokeWidth;
    private int progressColor;
    private int textColor;
    private int backgroundColor;

    private float textWidth;
    private float textHeight;

    private Paint progressPaint;
    private Paint backgroundPaint;
    private Paint textPaint;

    private int progress; // 0-100

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    private void readAttributes(Context context, AttributeSet attrs){
        // Load attributes
        final TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CircleProgressBar,
                0, 0
        );
         // Attributes missing from the XML fall back to the defaults given here: stroke 5 and the
         // three colors.
         strokeWidth = attributes.getInteger(R.styleable.CircleProgressBar_stroke_width, 5);
         progressColor = attributes.getColor(R.styleable.CircleProgressBar_progress_color, 0xFFFF0000);
         textColor = attributes.getColor(R.styleable.CircleProgressBar_text_color, 0xFFFFFFFF);
         backgroundColor = attributes.getColor(R.styleable.CircleProgressBar_background_color, 0xFFe8e8e8);
         attributes.recycle();
    }

    private void initPaints(){
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        // A fixed size in pixels, not scaled for screen density.
        textPaint.setTextSize(36);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Full line height, since ascent is negative; used in onDraw to place the text vertically.
        textHeight = fontMetrics.descent + Math.abs(fontMetrics.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The initial -1 keeps the ring path; a positive resource id from setImageResource
        // switches to the image.
        if(imageResId > 0){
            super.onDraw(canvas);
        }else{
            // The stroke width is subtracted so the ring fits inside the view: a view 200 pixels
            // wide with stroke 5 gives radius 95.
            int radius = (getWidth() / 2) - strokeWidth;
            // Negative progress draws nothing at all.
            if(progress >= 0){
                RectF smallRect = new RectF(getWidth() / 2 - radius, getHeight() / 2 - radius,
                        getWidth() / 2 + radius, getHeight() / 2 + radius);

                canvas.drawArc(smallRect, 0, 360, false, backgroundPaint);

                // -90 starts the arc at the top; progress 25 gives a sweep of 90, a clockwise
                // quarter ring.
                float startAngle = -90;
                float p = (float)progress / 100;
                float sweep = 360f * p;

                canvas.drawArc(smallRect, startAngle, sweep, false, progressPaint);

                String progressString = progress + "%";
                textWidth = textPaint.measureText(progressString, 0, progressString.length());
                // The text is centered horizontally by half its measured width, and its baseline
                // sits a quarter of the line height below the center.
                canvas.drawText(progressString, getWidth() / 2 - textWidth / 2, getHeight() / 2 + textHeight / 4, textPaint);
            }
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate allows this to be called from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        this.imageResId = resId;
    }
}
