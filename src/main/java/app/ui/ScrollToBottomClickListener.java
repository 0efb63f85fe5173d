/*
 * On click, focuses the extras dialog's message field and shows the keyboard. It then starts a 500
 * ms timer ticking every 250 ms, and each tick and the finish smooth-scroll the dialog's scroll
 * view toward its bottom.
 */
package app.ui;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ScrollView;

import dialog.ExtrasDialog;

public class ScrollToBottomClickListener implements View.OnClickListener {
    public final ExtrasDialog dialog;

    public ScrollToBottomClickListener(ExtrasDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.nachrichtEdit.requestFocus();
        this.dialog.showKeyboard(this.dialog.nachrichtEdit);
        new CountDownTimer(500, 250) {
            @Override
            public void onFinish() {
                ScrollView scrollView = ScrollToBottomClickListener.this.dialog.scrollView;
                int height = scrollView.getHeight();
                // The target y is the scroll view's height plus the field's height. Both are read
                // fresh on each call, so a size change between ticks moves the target.
                scrollView.smoothScrollTo(0, height + ScrollToBottomClickListener.this.dialog.nachrichtEdit.getHeight());
            }

            @Override
            public void onTick(long millisUntilFinished) {
                ScrollView scrollView = ScrollToBottomClickListener.this.dialog.scrollView;
                int height = scrollView.getHeight();
                scrollView.smoothScrollTo(0, height + ScrollToBottomClickListener.this.dialog.nachrichtEdit.getHeight());
            }
        }.start();
    }
}
