/*
 * Shows the toolbar title in its own centered, single-line TextView instead of the standard title.
 * Both setTitle overloads, getTitle and setTypeface reach that view through
 * getCenteredTitleTextView, which builds and attaches it on first use and returns the same
 * instance afterwards, so these calls may come in any order.
 */
package com.garvolix.we_kpop.Extras;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.garvolix.we_kpop.R;

public class CenteredToolbar extends Toolbar {
    /**
     * Null until the first setTitle, getTitle or setTypeface call creates it.
     */
    private TextView centeredTitleTextView;

    public CenteredToolbar(Context context) {
        super(context);
    }

    public CenteredToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenteredToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getResources().getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Does not call super, so this path never sets the standard Toolbar title.
        getCenteredTitleTextView().setText(title);
    }

    @Override
    public CharSequence getTitle() {
        return getCenteredTitleTextView().getText().toString();
    }

    public void setTypeface(Typeface typeface) {
        getCenteredTitleTextView().setTypeface(typeface);
    }

    private TextView getCenteredTitleTextView() {
        // Built only once; without this check the addView below would stack another child on every
        // call.
        if (centeredTitleTextView == null) {
            centeredTitleTextView = new TextView(getContext());
            centeredTitleTextView.setSingleLine();
            centeredTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
            centeredTitleTextView.setGravity(Gravity.CENTER);
            centeredTitleTextView.setTextColor(getResources().getColor(R.color.black));
            centeredTitleTextView.setTextSize(getResources().getDimension(R.dimen._7sdp));
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(
                    Toolbar.LayoutParams.WRAP_CONTENT,
                    Toolbar.LayoutParams.WRAP_CONTENT);
            // Asks the parent Toolbar to center this child.
            params.gravity = Gravity.CENTER;
            centeredTitleTextView.setLayoutParams(params);
            addView(centeredTitleTextView);
        }
        return centeredTitleTextView;
    }
}
