/*
 * Draws a clickable rounded rectangle filled with a two-color horizontal gradient, with centered
 * text or, in icon or chosen mode, that text beside a country flag in brackets. onSizeChanged
 * builds the gradient for the view's width, and touches rebuild it with the pressed colors while
 * held. startShimmer starts a background thread that steps gradientOffset and posts redraws;
 * onDraw applies that offset as the gradient's local matrix, so the mirrored gradient appears to
 * slide. stopShimmer only flips the flag that the thread polls.
 */
package com.eldezo.eachvpn.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.flag.CountryFlags;

import com.eldezo.eachvpn.R;

public class GradientRoundButton extends View
{
    private RectF bounds;
    private LinearGradient gradient;
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint();

    private int startColor;   //渐变开始颜色
    private int endColor;     //渐变结束颜色
    private int pressedStartColor;
    private int pressedEndColor;
    private boolean touchGradient;    //点击时是否触发渐变
    private String text;
    private int textColor;
    private float textSize;    //文字大小
    private int currentStartColor;
    private int currentEndColor;
    private float cornerRadius;

    /**
     * Written on the UI thread and polled by the animation thread, hence volatile.
     */
    private volatile Boolean animationStopped = true;
    private Boolean reserved = false;
    /**
     * Horizontal shift of the gradient in pixels, advanced by the animation thread and read in
     * onDraw.
     */
    private int gradientOffset;
    /**
     * Set by setIconText and cleared by setText; in onDraw it takes precedence over chosen.
     */
    private boolean iconMode = false;
    private String iconName;

    private boolean chosen = false;
    private String chosenText;
    /**
     * Set in onSizeChanged under an RTL layout and used in onDraw to put the padded text on the
     * right of the flag group.
     */
    private boolean rightToLeft = false;


    public GradientRoundButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if (attrs != null)
        {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientRoundButton);
            startColor    = typedArray.getColor(R.styleable.GradientRoundButton_colorStart, getResources().getColor(R.color.btn_color_start));
            endColor      = typedArray.getColor(R.styleable.GradientRoundButton_colorEnd, getResources().getColor(R.color.btn_color_end));
            // Default radius is 10dp converted to pixels.
            cornerRadius  = typedArray.getDimension(R.styleable.GradientRoundButton_roundRadius, dpToPx(context, 10));
            touchGradient = typedArray.getBoolean(R.styleable.GradientRoundButton_btnTouchGradient, false);
            pressedStartColor = typedArray.getColor(R.styleable.GradientRoundButton_colorPressedStart, getResources().getColor(R.color.btn_color_p_start));
            pressedEndColor   = typedArray.getColor(R.styleable.GradientRoundButton_colorPressedEnd, getResources().getColor(R.color.btn_color_p_end));
            text          = typedArray.getString(R.styleable.GradientRoundButton_btnText);
            textColor     = typedArray.getColor(R.styleable.GradientRoundButton_btnTextColor, getResources().getColor(R.color.black));
            // The fallback 16 is passed through as pixels, without density scaling.
            textSize      = typedArray.getDimension(R.styleable.GradientRoundButton_btnTextSize, 16);
            // The current colors start as the normal pair; onTouchEvent swaps them for the pressed
            // pair and back.
            currentStartColor = startColor;
            currentEndColor   = endColor;
            typedArray.recycle();
        }
        setClickable(true);
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
    }

    private int dpToPx(Context context, int dp)
    {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10dp at density 2.75
        // gives 27.5 + 0.5, which becomes 28.
        return (int) (dp * density + .5f);
    }

    public void startShimmer(){
        // A second call while a thread is still running returns here, so at most one shimmer loop
        // is started per stop/start cycle.
        if (animationStopped == true) {
            animationStopped = false;
        } else {
            return;
        }
        AnimationTask animationTask = new AnimationTask();
        new Thread(animationTask).start();
    }

    public void setIconText(String text, String iconName){
        iconMode = true;
        this.text = text;
        this.iconName = iconName;

        postInvalidate();
    }

    public void stopShimmer(){
        animationStopped = true;

    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Set on every draw so the latest gradient from onSizeChanged or onTouchEvent is used.
        fillPaint.setShader(gradient);
        if (bounds != null) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
        }
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Centers the font's top-to-bottom box in bounds: height 100, top -40 and bottom 10 give
        // (100 - 10 - 40) / 2 + 40 = 65, so the text spans 25 to 75.
        float baseline = bounds.top + (bounds.bottom - bounds.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        boolean isDrawableText = false;
        if (iconMode || chosen ){
            isDrawableText = true;
        }
        String name = "";
        if (iconMode){
            name = iconName;
        } else if (chosen){
            name = chosenText;
        }
        if (isDrawableText == true){
            // The flag comes from iconName in icon mode, otherwise from chosenText.
            Drawable drawable = getResources().getDrawable(CountryFlags.flagForCountry(name), null);
            float iconHeight = fontMetrics.descent - fontMetrics.ascent + fontMetrics.leading;
            //保持宽高比
            int height = (int)iconHeight - 8;
            int width = (height * drawable.getIntrinsicWidth()) / drawable.getIntrinsicHeight();
            int iconWidth = width + 32;
            //计算左右两个区域宽度
            Rect frontBounds = new Rect();
            Rect openBracketBounds = new Rect();
            Rect backTextBounds = new Rect();
            String backText = " " + name + " )  ";
            String paddedText = "  " + text + "  ";
            int spaceSize = (int) textPaint.measureText(" ");
            textPaint.getTextBounds(paddedText, 0, paddedText.length(), frontBounds);
            // getTextBounds measures inked pixels, so edge spaces may add no width; two space
            // widths are added back.
            frontBounds.right = frontBounds.right + spaceSize * 2;
            textPaint.getTextBounds("  ( ", 0, 4, openBracketBounds);
            textPaint.getTextBounds(backText, 0, backText.length(), backTextBounds);

            // The bracket, icon and back text sit side by side centered on the canvas; with width
            // 400, total 200, bracket 20 and iconWidth 92, iconCenterX is 200 - 100 + 20 + 46 =
            // 166.
            float totalWidth = openBracketBounds.width() + iconWidth + backTextBounds.width();
            int iconCenterX = (canvas.getWidth() / 2) - ((int)totalWidth / 2) + openBracketBounds.width() + (iconWidth / 2);
            // The icon is centered 4px below the canvas's vertical middle.
            int top   = (canvas.getHeight() / 2) + 4;
            drawable.setBounds(iconCenterX - width / 2, top - height / 2, iconCenterX + width / 2, top + height / 2);
            // mod is -1 for left-to-right and 1 for right-to-left; the translation then moves the
            // flag group right by half the front text width in LTR, or left in RTL.
            int mod = rightToLeft ? 1 : - 1;
            //修正布局
            canvas.save();
            canvas.translate(-mod * frontBounds.width() / 2, 0);

            drawable.draw(canvas);
            canvas.drawText("  ( ", (canvas.getWidth() / 2) - totalWidth / 2 + openBracketBounds.width() / 2, baseline, textPaint);
            canvas.drawText(backText, (canvas.getWidth() / 2) + totalWidth / 2 - backTextBounds.width() / 2 , baseline, textPaint);
            canvas.restore();
            // With center alignment, the padded text is centered on the group's left edge in LTR,
            // or its right edge in RTL, before the group's shift.
            canvas.drawText(paddedText, (canvas.getWidth() / 2) + mod * totalWidth / 2, baseline, textPaint);

        }
        else{
            canvas.drawText(this.text, canvas.getWidth() / 2, baseline, textPaint);
        }
        // The offset takes effect on the next draw; MIRROR tiling fills the shifted-in area with a
        // mirrored copy, so no gap appears.
        Matrix matrix = new Matrix();
        matrix.setTranslate(gradientOffset,0);
        gradient.setLocalMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        //params:当前宽高，变化前宽高
        super.onSizeChanged(w, h, oldw, oldh);
        bounds = new RectF(0, 0, w, h);
        // The gradient runs from x = 0 to the full width, using whichever color pair is current.
        gradient = new LinearGradient(0, 0, w, 0,
                new int[]{currentStartColor, currentEndColor},
                null,
                Shader.TileMode.MIRROR);
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
        {
            rightToLeft = true;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Without touchGradient, touches keep the normal colors and only the default handling
        // runs.
        if (touchGradient)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    // A view disabled through setEnable is not clickable, so it keeps its normal
                    // colors when pressed.
                    if(isClickable())
                    {
                        currentStartColor = pressedStartColor;
                        currentEndColor   = pressedEndColor;
                        this.gradient = new LinearGradient(0, 0, getMeasuredWidth(), 0,
                                new int[]{currentStartColor, currentEndColor},
                                null,
                                Shader.TileMode.MIRROR);
                        fillPaint.setShader(this.gradient);
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if(isClickable())
                    {
                        currentStartColor = startColor;
                        currentEndColor   = endColor;
                        this.gradient = new LinearGradient(0, 0, getMeasuredWidth(), 0,
                                new int[]{currentStartColor, currentEndColor},
                                null,
                                Shader.TileMode.MIRROR);
                        fillPaint.setShader(this.gradient);
                    }
                    break;
                default:
                    break;
            }
            invalidate();
        }
        // The superclass still handles clicks, so click listeners fire whether or not the colors
        // change.
        return super.onTouchEvent(event);
    }

    public void setChosen(String flag){
        // A null or empty flag leaves chosen mode; any other value draws that country's flag.
        chosen = !TextUtils.isEmpty(flag);
        chosenText = flag;

        postInvalidate();
    }

    public void setEnable(boolean enable){
        // Turning clickability off stops both click handling and the pressed recoloring.
        setClickable(enable);
    }

    public void setText(String text){
        iconMode = false;
        // Even when empty text is ignored, icon mode has already been cleared.
        if (TextUtils.isEmpty(text)){
            return;
        }
        this.text = text;
        invalidate();

    }

    /**
     * Moves the offset 2 px about every millisecond. Past the width it wraps to -width, rounded
     * down to an even number so that the offset stays even and can land on 0; one cycle covers
     * twice the width.
     */
    class AnimationTask implements Runnable{
        @Override
        public void run(){
            try {
                while(animationStopped == false){

                    gradientOffset += 2;
                    if(gradientOffset > getMeasuredWidth()){
                        gradientOffset = -(getMeasuredWidth() / 2 * 2);
                    }
                    // postInvalidate is used because this loop runs off the UI thread.
                    postInvalidate();
                    Thread.sleep(1);
                }
                // After stopping, keeps stepping until the offset lands back on 0, unless a new
                // shimmer starts meanwhile and its own thread takes over.
                while (animationStopped && gradientOffset != 0){
                    gradientOffset += 2;
                    if(gradientOffset > getMeasuredWidth()){
                        gradientOffset = -(getMeasuredWidth() / 2 * 2);
                    }
                    postInvalidate();
                    Thread.sleep(1);
                }
            }catch (InterruptedException e){
                // An interrupt ends both loops, leaving the offset wherever it was.
                e.printStackTrace();
            }
        }
    }
}
