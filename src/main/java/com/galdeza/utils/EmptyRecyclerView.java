/*
 * A recycler view that swaps places with a placeholder layout in its parent to show an empty
 * message, an error message, or the list. Each method looks up ll_empty_layout and
 * tv_empty_layout_message in the parent, and setRecyclerView also looks up btn_empty_layout. The
 * view must therefore already sit in a ViewGroup parent holding those ids when any of them is
 * called.
 */
package com.galdeza.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.R;

public class EmptyRecyclerView extends RecyclerView {
    public EmptyRecyclerView(Context context) {
        super(context);
    }


    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the placeholder with the empty icon and text above the message and hides the list; the
     * action button's visibility is left unchanged.
     */
    public void setEmptyView() {

        ViewGroup parentView = (ViewGroup) this.getParent();

        LinearLayout layout = parentView.findViewById(R.id.ll_empty_layout);
        TextView tvMessage = parentView.findViewById(R.id.tv_empty_layout_message);
        tvMessage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
        tvMessage.setText("No Items Yet...!");
        this.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * Like setEmptyView, but with the error icon and text; the button is again left as it was.
     */
    public void setErrorView() {

        ViewGroup parentView = (ViewGroup) this.getParent();

        LinearLayout layout = parentView.findViewById(R.id.ll_empty_layout);
        TextView tvMessage = parentView.findViewById(R.id.tv_empty_layout_message);
        tvMessage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
        tvMessage.setText("Oops! Something went wrong.");
        this.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes either placeholder state: it clears the message, shows the list, and hides both the
     * placeholder and its button.
     */
    public void setRecyclerView() {
        ViewGroup parentView = (ViewGroup) this.getParent();
        LinearLayout layout = parentView.findViewById(R.id.ll_empty_layout);
        TextView tvMessage = parentView.findViewById(R.id.tv_empty_layout_message);
        Button btnAction = parentView.findViewById(R.id.btn_empty_layout);
        tvMessage.setText("");
        this.setVisibility(View.VISIBLE);
        layout.setVisibility(View.GONE);
        btnAction.setVisibility(View.GONE);
    }
}
