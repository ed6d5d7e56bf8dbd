// Replacement for SuperTextView (com.allen.library, not served): a row with a left text (and optional left icon), a
// centred text and a right text (and optional right icon), with an optional divider line.
// XML attributes (attrs_stubs.xml): sLeftTextString, sLeftTextColor, sLeftTextSize, sCenterTextString,
// sCenterTextColor, sCenterTextSize, sRightTextString, sRightTextColor, sRightTextSize, sLeftIconRes, sRightIconRes,
// sLeftViewMarginLeft, sRightViewMarginRight, sDividerLineType (none | top | bottom | both), sDividerLineColor.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.renratec.with.R;

/**
 * Lays out a left text, a centred text and a right text, with optional side icons and top or
 * bottom dividers, reading only the attributes listed above. The library's SuperTextView offers
 * many more row options and setters; in this stub, any other attribute is ignored and only the
 * accessors shown here exist.
 */
public class SuperTextView extends RelativeLayout {
    private final TextView leftTextView;
    private final TextView centerTextView;
    private final TextView rightTextView;
    private final ImageView leftIconView;
    private final ImageView rightIconView;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView, defStyleAttr, 0);
        int leftMargin = a.getDimensionPixelSize(R.styleable.SuperTextView_sLeftViewMarginLeft, dp(15));
        int rightMargin = a.getDimensionPixelSize(R.styleable.SuperTextView_sRightViewMarginRight, dp(15));

        leftIconView = new ImageView(context);
        leftIconView.setId(View.generateViewId());
        int leftIcon = a.getResourceId(R.styleable.SuperTextView_sLeftIconRes, 0);
        LayoutParams leftIconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftIconParams.addRule(ALIGN_PARENT_START);
        leftIconParams.addRule(CENTER_VERTICAL);
        leftIconParams.setMarginStart(leftMargin);
        addView(leftIconView, leftIconParams);
        if (leftIcon != 0) {
            leftIconView.setImageResource(leftIcon);
        } else {
            leftIconView.setVisibility(GONE);
        }

        leftTextView = text(a, R.styleable.SuperTextView_sLeftTextString, R.styleable.SuperTextView_sLeftTextColor,
                R.styleable.SuperTextView_sLeftTextSize);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(END_OF, leftIconView.getId());
        leftParams.addRule(CENTER_VERTICAL);
        leftParams.setMarginStart(leftIcon != 0 ? dp(5) : leftMargin);
        addView(leftTextView, leftParams);

        centerTextView = text(a, R.styleable.SuperTextView_sCenterTextString,
                R.styleable.SuperTextView_sCenterTextColor, R.styleable.SuperTextView_sCenterTextSize);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(centerTextView, centerParams);

        rightIconView = new ImageView(context);
        rightIconView.setId(View.generateViewId());
        int rightIcon = a.getResourceId(R.styleable.SuperTextView_sRightIconRes, 0);
        LayoutParams rightIconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightIconParams.addRule(ALIGN_PARENT_END);
        rightIconParams.addRule(CENTER_VERTICAL);
        rightIconParams.setMarginEnd(rightMargin);
        addView(rightIconView, rightIconParams);
        if (rightIcon != 0) {
            rightIconView.setImageResource(rightIcon);
        } else {
            rightIconView.setVisibility(GONE);
        }

        rightTextView = text(a, R.styleable.SuperTextView_sRightTextString, R.styleable.SuperTextView_sRightTextColor,
                R.styleable.SuperTextView_sRightTextSize);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(START_OF, rightIconView.getId());
        rightParams.addRule(CENTER_VERTICAL);
        rightParams.setMarginEnd(rightIcon != 0 ? dp(5) : rightMargin);
        addView(rightTextView, rightParams);

        int dividerType = a.getInt(R.styleable.SuperTextView_sDividerLineType, 0);
        int dividerColor = a.getColor(R.styleable.SuperTextView_sDividerLineColor, 0xFFE8E8E8);
        if ((dividerType & 1) != 0) {
            addDivider(ALIGN_PARENT_TOP, dividerColor);
        }
        if ((dividerType & 2) != 0) {
            addDivider(ALIGN_PARENT_BOTTOM, dividerColor);
        }
        a.recycle();
    }

    private TextView text(TypedArray a, int textIndex, int colorIndex, int sizeIndex) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER_VERTICAL);
        CharSequence text = a.getText(textIndex);
        if (text != null) {
            view.setText(text);
        }
        view.setTextColor(a.getColor(colorIndex, 0xFF373737));
        if (a.hasValue(sizeIndex)) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(sizeIndex, 0));
        } else {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        return view;
    }

    private void addDivider(int rule, int color) {
        View line = new View(getContext());
        line.setBackgroundColor(color);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f)));
        params.addRule(rule);
        addView(line, params);
    }

    private int dp(float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()) + 0.5f);
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public ImageView getLeftIconIV() {
        return leftIconView;
    }

    public ImageView getRightIconIV() {
        return rightIconView;
    }

    public SuperTextView setLeftString(CharSequence text) {
        leftTextView.setText(text);
        return this;
    }

    public String getLeftString() {
        return leftTextView.getText().toString();
    }

    public SuperTextView setCenterString(CharSequence text) {
        centerTextView.setText(text);
        return this;
    }

    public String getCenterString() {
        return centerTextView.getText().toString();
    }

    public SuperTextView setRightString(CharSequence text) {
        rightTextView.setText(text);
        return this;
    }

    public String getRightString() {
        return rightTextView.getText().toString();
    }
}
