/*
 * Shows a status box with an icon and a message in one of four states: loading, processing,
 * success and info. Each show method records status and message first, so it can be called before
 * the view exists. onCreateView then replays the recorded state once the views are bound.
 * viewCreated guards icon and animation changes. hidden tracks visibility, so a show method calls
 * showFragment only when the dialog is not already showing.
 */
package dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.BaseDialog;

import net.gefos.deintaxideutschland.R;

public class ProgressDialog extends BaseDialog {

    public RelativeLayout rootLayout;
    public ImageButton closeButton;
    public ImageView statusImage;
    public TextView messageText;

    public Animation spinAnimation;

    public String message = "";
    /**
     * 0 means no state yet, 1 loading, 2 success, 3 info and 4 processing. onCreateView and the
     * icon's click handler read it.
     */
    public int status = 0;

    /**
     * Set once the views are bound; until then the show methods only record status and message.
     */
    public boolean viewCreated = false;
    /**
     * True until showFragment runs, and set true again by every hide.
     */
    public boolean hidden = true;

    public ProgressDialog(){
        initAnimation();
        String trace = "ProgressDialog() -> " + this;
    }

    @SuppressLint("ValidFragment")
    public ProgressDialog(Activity activity){
        super(activity);
        initAnimation();
        String trace = "ProgressDialog(activity) -> " + this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.dialog_progress, container, false);
        String trace = "activity: " + activity;

        rootLayout = v.findViewById(R.id.rootLayout);

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        closeButton = v.findViewById(R.id.btnClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });

        statusImage = v.findViewById(R.id.imgStatus);
        statusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the icon closes the dialog only in the success or info state, not while
                // the spinner runs.
                if((status == 2) || (status == 3)){
                    closeFragment();
                }
            }
        });

        messageText = v.findViewById(R.id.textMsg);

        viewCreated = true;

        // Replays the state recorded before the view existed; status 0 leaves the layout's
        // defaults.
        switch (status){
            case 1:
                showLoading(message);
                break;
            case 2:
                showSuccess(message);
                break;
            case 3:
                showInfo(message);
                break;
            case 4:
                showProcessing(message);
                break;
        }

        hideKeyboardFrom(messageText);

        return v;
    }

    @Override
    public void closeFragment(){
        hidden = true;
        this.hideFragment(true);
    }

    public final void setStatusIcon(int resId){
        // This setter and setCloseVisibility do nothing before the views are bound.
        if(statusImage != null) {
            statusImage.setImageResource(resId);
        }
    }

    public final void setCloseVisibility(int visibility){
        if(closeButton != null){
            closeButton.setVisibility(visibility);
        }
    }

    public void showLoading(String msg){
        status = 1;
        message = msg;
        if(messageText != null) {
            messageText.setText(message);
        }

        if(viewCreated) {
            // The running animation is cleared before the new icon is set. Loading hides the close
            // button with INVISIBLE, so the layout keeps its space.
            stopAnimation();
            setStatusIcon(R.drawable.progress_animation);
            setCloseVisibility(View.INVISIBLE);
            if(statusImage != null) {
                statusImage.startAnimation(spinAnimation);
            }
        }
        if(hidden) {
            this.showFragment();
        }
    }

    public void showProcessing(String msg){
        status = 4;
        message = msg;
        if(messageText != null) {
            messageText.setText(message);
        }

        if(viewCreated) {
            stopAnimation();
            setStatusIcon(R.drawable.progress_animation);
            // Processing differs from loading only in leaving the close button visible.
            setCloseVisibility(View.VISIBLE);
            if(statusImage != null) {
                statusImage.startAnimation(spinAnimation);
            }
        }
        if(hidden) {
            this.showFragment();
        }
    }

    public void showSuccess(String msg){
        status = 2;
        message = msg;
        if(messageText != null) {
            messageText.setText(message);
        }

        if(viewCreated) {
            stopAnimation();
            // Success shows a static icon, so the spinner is stopped and not restarted; info works
            // the same way.
            setStatusIcon(R.drawable.complete);
            setCloseVisibility(View.VISIBLE);
        }
        if(hidden) {
            this.showFragment();
        }
    }

    @Override
    public void showInfo(String msg){
        status = 3;
        message = msg;
        if(messageText != null) {
            messageText.setText(message);
        }

        if(viewCreated) {
            stopAnimation();
            setStatusIcon(R.drawable.ic_error_outline_yellow_48px);
            setCloseVisibility(View.VISIBLE);
        }
        if(hidden) {
            this.showFragment();
        }
    }

    @Override
    public void showFragment(){
        hidden = false;
        super.showFragment();
    }

    @Override
    public void hideFragment(boolean animate){
        hidden = true;
        super.hideFragment(animate);
    }

    // **********************
    // Hilfsmethoden
    // **********************
    public final void initAnimation() {
        // Both constructors call this, so spinAnimation is ready before any show method runs. The
        // 2500 ms duration and linear interpolator give one cycle at constant speed. This method
        // also sets keepExisting.
        spinAnimation = AnimationUtils.loadAnimation(activity, R.anim.progress_anim);
        spinAnimation.setDuration(2500);
        spinAnimation.setInterpolator(new LinearInterpolator());

        this.keepExisting = true;
    }

    public void stopAnimation() {
        if(statusImage != null) {
            statusImage.clearAnimation();
        }
    }
}
