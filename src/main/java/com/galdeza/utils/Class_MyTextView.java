/*
 * A text view that, when inflated with attributes, applies an asset font named by fontName and
 * turns a trailing asterisk in its text red. Only the text present at construction is checked;
 * text set later in code is shown unchanged.
 */
package com.galdeza.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galdeza.R;

public class Class_MyTextView extends AppCompatTextView {
    public Class_MyTextView(Context context) {
        super(context);
        init(null);
    }

    public Class_MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public Class_MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.Class_MyTextView);
            // Reuses the Class_MyTextView styleable; a missing attribute gives null and the
            // default typeface stays.
            String fontName = a.getString(R.styleable.Class_MyTextView_fontName);
            if (fontName != null) {
                Typeface myTypeface = Typeface.createFromAsset(getContext()
                        .getAssets(), "fonts/" + fontName);
                setTypeface(myTypeface);
            }

            String text = getText().toString();
            if (text != null && text.length() > 0 && text.charAt(text.length() - 1) == '*') {
                // Example: "Name*" is shown as "Name" with a red "*"; text without a trailing '*'
                // is not touched.
                setText(Html.fromHtml(text.substring(0,text.length()-1)+"<font color=#ff0000>*</font>"));
            }

            a.recycle();
        }
    }
}
