// Stand-in for VerifyEditText (com.github.cirno-poi:VerifyEditText): a row of one-digit code cells.
package com.github.cirno_poi.verifyedittextlibrary;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Four cells of one digit each. A digit moves the focus to the next cell, Delete in an empty cell
 * clears the previous one and moves back, and once every cell holds a digit the listener gets the
 * code.
 */
public class VerifyEditText extends LinearLayout {
    public interface inputCompleteListener {
        void inputComplete(VerifyEditText et, String content);
    }

    /**
     * The library takes its cell count and look from XML attributes; this stub reads none of them,
     * so there are always four cells styled as set below.
     */
    private static final int CELL_COUNT = 4;

    private final List<EditText> cells = new ArrayList<>();
    private inputCompleteListener listener;

    public VerifyEditText(Context context) {
        this(context, null);
    }

    public VerifyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        int margin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));
        for (int i = 0; i < CELL_COUNT; i++) {
            EditText cell = new EditText(context);
            cell.setInputType(InputType.TYPE_CLASS_NUMBER);
            cell.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            cell.setSingleLine(true);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(margin, 0, margin, 0);
            addView(cell, params);
            cells.add(cell);
            final int index = i;
            cell.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 1) {
                        if (index < cells.size() - 1) {
                            cells.get(index + 1).requestFocus();
                        }
                        checkComplete();
                    }
                }
            });
            cell.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && index > 0 && cells.get(index).length() == 0) {
                        EditText previous = cells.get(index - 1);
                        previous.setText("");
                        previous.requestFocus();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public void setInputCompleteListener(inputCompleteListener listener) {
        this.listener = listener;
    }

    private void checkComplete() {
        StringBuilder content = new StringBuilder();
        for (EditText cell : cells) {
            if (cell.length() != 1) {
                return;
            }
            content.append(cell.getText());
        }
        if (listener != null) {
            listener.inputComplete(this, content.toString());
        }
    }
}
