// Replacement for CommonTitleBar (com.wuhenzhizao.titlebar, not served): a title bar with a left button or text, a
// centred title, a right button or text and a bottom line; a tap on any of them calls the listener with its action.
// XML attributes (attrs_stubs.xml): titleBarColor, titleBarHeight, showBottomLine, bottomLineColor,
// leftType (none | textView | imageButton; default imageButton, a back arrow), leftText, leftTextColor, leftTextSize,
// leftImageResource, rightType (none | textView | imageButton; default none), rightText, rightTextColor, rightTextSize,
// rightImageResource, centerType (none | textView; default textView), centerText, centerTextColor, centerTextSize.
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.renratec.with.R;

public class CommonTitleBar extends RelativeLayout implements View.OnClickListener {
    public static final int ACTION_LEFT_TEXT = 1;
    public static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_TEXT = 3;
    public static final int ACTION_RIGHT_BUTTON = 4;
    public static final int ACTION_CENTER_TEXT = 9;

    private static final int TYPE_NONE = 0;
    private static final int TYPE_TEXT_VIEW = 1;
    private static final int TYPE_IMAGE_BUTTON = 2;

    private final TextView leftTextView;
    private final ImageButton leftImageButton;
    private final TextView rightTextView;
    private final ImageButton rightImageButton;
    private final TextView centerTextView;
    private final View bottomLine;
    private final int barHeight;
    private OnTitleBarListener listener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar, defStyleAttr, 0);
        barHeight = a.getDimensionPixelSize(R.styleable.CommonTitleBar_titleBarHeight, dp(44));
        setBackgroundColor(a.getColor(R.styleable.CommonTitleBar_titleBarColor, Color.WHITE));
        setMinimumHeight(barHeight);
        int padding = dp(12);

        leftTextView = text(a, R.styleable.CommonTitleBar_leftText, R.styleable.CommonTitleBar_leftTextColor,
                R.styleable.CommonTitleBar_leftTextSize, 0xFF333333, 16);
        leftTextView.setPadding(padding, 0, padding, 0);
        leftImageButton = button(a.getResourceId(R.styleable.CommonTitleBar_leftImageResource,
                androidx.appcompat.R.drawable.abc_ic_ab_back_material));
        int leftType = a.getInt(R.styleable.CommonTitleBar_leftType, TYPE_IMAGE_BUTTON);
        place(leftTextView, barHeight, RelativeLayout.ALIGN_PARENT_START, leftType == TYPE_TEXT_VIEW);
        place(leftImageButton, barHeight, RelativeLayout.ALIGN_PARENT_START, leftType == TYPE_IMAGE_BUTTON);

        rightTextView = text(a, R.styleable.CommonTitleBar_rightText, R.styleable.CommonTitleBar_rightTextColor,
                R.styleable.CommonTitleBar_rightTextSize, 0xFF333333, 16);
        rightTextView.setPadding(padding, 0, padding, 0);
        rightImageButton = button(a.getResourceId(R.styleable.CommonTitleBar_rightImageResource, 0));
        int rightType = a.getInt(R.styleable.CommonTitleBar_rightType, TYPE_NONE);
        place(rightTextView, barHeight, RelativeLayout.ALIGN_PARENT_END, rightType == TYPE_TEXT_VIEW);
        place(rightImageButton, barHeight, RelativeLayout.ALIGN_PARENT_END, rightType == TYPE_IMAGE_BUTTON);

        centerTextView = text(a, R.styleable.CommonTitleBar_centerText, R.styleable.CommonTitleBar_centerTextColor,
                R.styleable.CommonTitleBar_centerTextSize, 0xFF333333, 18);
        centerTextView.setSingleLine(true);
        centerTextView.setEllipsize(TextUtils.TruncateAt.END);
        centerTextView.setMaxEms(12);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(centerTextView, centerParams);
        // Any centerType but textView only hides the title here, while the library's bar can show
        // a search box in its place.
        centerTextView.setVisibility(a.getInt(R.styleable.CommonTitleBar_centerType, TYPE_TEXT_VIEW) == TYPE_TEXT_VIEW
                ? View.VISIBLE : View.GONE);

        bottomLine = new View(context);
        bottomLine.setBackgroundColor(a.getColor(R.styleable.CommonTitleBar_bottomLineColor, 0xFFDDDDDD));
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f)));
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(bottomLine, lineParams);
        bottomLine.setVisibility(a.getBoolean(R.styleable.CommonTitleBar_showBottomLine, true) ? View.VISIBLE : View.GONE);
        a.recycle();

        leftTextView.setOnClickListener(this);
        leftImageButton.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        rightImageButton.setOnClickListener(this);
        centerTextView.setOnClickListener(this);
    }

    private TextView text(TypedArray a, int textIndex, int colorIndex, int sizeIndex, int defaultColor, int defaultSp) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        CharSequence text = a.getText(textIndex);
        if (text != null) {
            view.setText(text);
        }
        view.setTextColor(a.getColor(colorIndex, defaultColor));
        if (a.hasValue(sizeIndex)) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(sizeIndex, 0));
        } else {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultSp);
        }
        return view;
    }

    private ImageButton button(int drawableRes) {
        ImageButton view = new ImageButton(getContext());
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setPadding(dp(12), 0, dp(12), 0);
        if (drawableRes != 0) {
            view.setImageResource(drawableRes);
        }
        return view;
    }

    private void place(View view, int height, int rule, boolean visible) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        params.addRule(rule);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(view, params);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private int dp(float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()) + 0.5f);
    }

    /** The bar is as tall as its bar height, unless its parent gives it an exact height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == leftTextView) {
            listener.onClicked(v, ACTION_LEFT_TEXT, null);
        } else if (v == leftImageButton) {
            listener.onClicked(v, ACTION_LEFT_BUTTON, null);
        } else if (v == rightTextView) {
            listener.onClicked(v, ACTION_RIGHT_TEXT, null);
        } else if (v == rightImageButton) {
            listener.onClicked(v, ACTION_RIGHT_BUTTON, null);
        } else if (v == centerTextView) {
            listener.onClicked(v, ACTION_CENTER_TEXT, null);
        }
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public ImageButton getLeftImageButton() {
        return leftImageButton;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public ImageButton getRightImageButton() {
        return rightImageButton;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public View getBottomLine() {
        return bottomLine;
    }

    /** Called with the tapped view and its action (ACTION_LEFT_TEXT, ACTION_LEFT_BUTTON, ...). */
    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }
}
