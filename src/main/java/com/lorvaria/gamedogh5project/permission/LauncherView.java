/*
 * A RelativeLayout that inflates its own window_launcher layout into itself. Clicks on its cancel
 * button are forwarded to a listener supplied from outside.
 */
package com.lorvaria.gamedogh5project.permission;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lorvaria.gamedogh5project.R;

public class LauncherView extends RelativeLayout implements View.OnClickListener {

    private Button button;

    /**
     * Optional; while it is null, cancel clicks do nothing.
     */
    private OnClickListener mCancelClickListener;

    public LauncherView(Context context) {
        this(context, null);
    }

    public LauncherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LauncherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout's children directly, which lets the
        // findViewById below find the button.
        inflate(context, R.layout.window_launcher, this);
        button = (Button) findViewById(R.id.btn_cancel);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only a click whose source is the cancel button is forwarded.
        if (v == button) {
            if (mCancelClickListener != null) mCancelClickListener.onClick(v);
        }
    }

    public void setCancelClickListener(OnClickListener listener) {
        this.mCancelClickListener = listener;
    }
}
