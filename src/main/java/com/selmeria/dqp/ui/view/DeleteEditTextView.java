/*
 * EditText that shows the system ic_input_delete icon as its right compound drawable whenever it
 * holds text, and clears itself when a touch is released over that icon. A TextWatcher toggles the
 * icon after each change, and onTouchEvent finds the release by its x position.
 */
package com.selmeria.dqp.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有内容时右侧显示清除图标，点击图标清空内容。
 */
public class DeleteEditTextView extends EditText {

    private Drawable deleteDrawable;

    public DeleteEditTextView(Context context) {
        super(context);
        init();
    }

    public DeleteEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeleteEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        deleteDrawable = getResources().getDrawable(android.R.drawable.ic_input_delete);
        // Bounds must be set here because setCompoundDrawables, unlike its IntrinsicBounds
        // variant, draws the drawable at whatever bounds it already has.
        deleteDrawable.setBounds(0, 0, deleteDrawable.getIntrinsicWidth(), deleteDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setDeleteIcon(s.length() > 0);
            }
        });
        // Covers text already present at construction, such as android:text from XML, before any
        // change fires the watcher.
        setDeleteIcon(getText().length() > 0);
    }

    private void setDeleteIcon(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Indices 0 to 3 are left, top, right and bottom; only the right one changes.
        setCompoundDrawables(drawables[0], drawables[1], visible ? deleteDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A release over the clear icon (the right compound drawable) empties the field.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            float x = event.getX();
            // The icon spans from width minus total right padding to width minus plain right
            // padding; e.g. width 300, padding 10, a 48 px icon and no drawable padding give x
            // from 242 to 290.
            if (x >= getWidth() - getTotalPaddingRight() && x <= getWidth() - getPaddingRight()) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }
}
