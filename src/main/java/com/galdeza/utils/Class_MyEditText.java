/*
 * An edit text that, when built from XML attributes, loads a font from the app's assets and turns
 * a trailing asterisk in its hint red. All three constructors go through init, but the code-only
 * one passes null and so gets neither effect.
 */
package com.galdeza.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.galdeza.R;

public class Class_MyEditText extends AppCompatEditText {
    public Class_MyEditText(Context context) {
        super(context);
        init(null);
    }

    public Class_MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public Class_MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.Class_MyTextView);
            // Null means no font was set, so the default typeface stays.
            String fontName = a.getString(R.styleable.Class_MyTextView_fontName);
            if (fontName != null) {
                // The attribute is a file name under assets/fonts; for example, "x.ttf" loads
                // fonts/x.ttf.
                Typeface myTypeface = Typeface.createFromAsset(getContext()
                        .getAssets(), "fonts/" + fontName);
                setTypeface(myTypeface);
            }



            String hint = getHint() != null ? getHint().toString() : null;
            // Example: the hint "Email*" becomes "Email" followed by a red "*". An empty or
            // missing hint, or one without a trailing '*', is left as it is.
            if (hint != null && hint.length() > 0 && hint.charAt(hint.length() - 1) == '*') {
                setHint(Html.fromHtml(hint.substring(0,hint.length()-1)+"<font color=#ff0000>*</font>"));
            }
            // The TypedArray is not used after the font read, so it goes back to the pool here.
            a.recycle();
        }
    }
}
