/*
 * A DialogFragment base class that opens either as a full-screen fragment over
 * android.R.id.content or, when useDialog is set, as a real dialog. While it is open, it keeps
 * itself in the host BaseActivity's dialogStack. showFragment notifies listener, adds this object
 * to the stack once, then commits an add or replace, or calls show. hideFragment undoes this in
 * reverse: it takes the entry off the stack, hides the keyboard, and removes or cancels the
 * fragment. It then reopens parentFragment and fires the one-shot pendingListener. The stopped
 * flag is set in onSaveInstanceState and cleared in onStart; while it is set, hideFragment skips
 * all of its fragment work.
 */
package app.ui;

import app.callbacks.BaseActivity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import net.gefos.deintaxideutschland.R;

import app.resources2.TaxiDataManager;

public class BaseDialog extends DialogFragment {

    /**
     * The host activity, set by the constructor and by both onAttach overloads. The toast helpers
     * and dialogStack access cast it to BaseActivity.
     */
    public Activity activity;

    /**
     * The image shown on headerBackView while it is not pressed. The touch handler in
     * bindBackButton swaps it with backPressedDrawableId, so a subclass can assign other ids.
     */
    public int backDrawableId = R.drawable.ic_back;
    public int backPressedDrawableId = R.drawable.ic_back_pressed;

    /**
     * onShow runs first in showFragment, before any check, so it fires even when the activity is
     * null or the fragment is already visible. onHide runs first in hideFragment, even while
     * stopped.
     */
    public interface BaseDialogListener {
        void onShow();
        void onHide();
    }

    public BaseDialogListener listener;
    /**
     * Fired once at the very end of hideFragment and then set to null, unlike listener, which
     * stays set.
     */
    public BaseDialogListener pendingListener;


    /**
     * Set by bindBackButton, possibly to null. When it is set, hideKeyboard uses its window token.
     */
    public ImageView headerBackView;
    /**
     * When true, the fragment opens through DialogFragment.show and closes through
     * getDialog().cancel(). When false, it opens and closes through fragment transactions on
     * android.R.id.content.
     */
    public boolean useDialog = false;
    public boolean slideAnimation = false;
    /**
     * Makes showFragment use add instead of replace, but only while getId() is 0, which means the
     * fragment has not yet been placed in a container.
     */
    public boolean keepExisting = false;
    /**
     * Shown again at the end of hideFragment and then set to null, so it reopens only once per
     * hide.
     */
    public BaseDialog parentFragment = null;

    public boolean stopped = false;
    /**
     * The shared TaxiDataManager instance. Subclass code uses it, for example to store order
     * statuses by timestamp.
     */
    public TaxiDataManager mode = TaxiDataManager.instance;

    public BaseDialog() {
    }

    /**
     * For slide_in_right, loads the animator from that resource itself; for any other nextAnim,
     * returns the value from super unchanged.
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, final int nextAnim) {
        Animator o = super.onCreateAnimator(transit, enter, nextAnim);

        if (R.animator.slide_in_right == (nextAnim)) {

            o = AnimatorInflater.loadAnimator(getActivity(), nextAnim);

            if (null != o && enter) {
                o.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
            }
        }

        return o;
    }

    @SuppressLint("ValidFragment")
    public BaseDialog(final Activity activity) {
        this();
        this.activity = activity;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * The context is cast to Activity; a context of any other kind throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Clears stopped, so hideFragment runs its transaction again after a restart.
     */
    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // no super call: only marks the state as saved, so hideFragment skips its transaction
    @Override
    public void onSaveInstanceState(Bundle outState) {
        stopped = true;
    }


    /**
     * This and the two helpers below need activity to be a BaseActivity; otherwise the cast
     * throws. Toasts from this method appear at the top right.
     */
    public void showInfo(String msg) {
        ((BaseActivity)activity).showToast(msg, true, Gravity.TOP | Gravity.RIGHT);
    }

    public void showMessageFlag(String msg, boolean flag) {
        ((BaseActivity)activity).showToast(msg, flag, Gravity.CENTER_VERTICAL);
    }

    public void showMessageCode(String msg, boolean flag, int code) {
        ((BaseActivity)activity).showToast(msg, flag, code);
    }

    /**
     * Never throws: any exception is printed, and the stack entry is removed again.
     */
    public void showFragment() {
        try {
            if (null != listener) {
                listener.onShow();
            }

            // Returns after listener.onShow has already fired. The isVisible check keeps an open
            // fragment from being added a second time.
            if ((null == activity) || isVisible()) return;
            if (activity instanceof BaseActivity) {
                BaseActivity ba = (BaseActivity)activity;
                boolean found = false;
                // Compares with equals, so the same dialog never appears in dialogStack twice,
                // even if showFragment is called repeatedly.
                for (BaseDialog dia : ba.dialogStack) {
                    if (dia.equals(this)) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    ba.dialogStack.add(this);
                    // Called after each change to dialogStack, here and in hideFragment.
                    ba.isClickAllowed();
                }
            }

            if (!useDialog) {
                FragmentTransaction t = activity.getFragmentManager().beginTransaction();
                if (slideAnimation) {
                    t.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left);
                }
                t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                try {

                    // A fragment that already has a container id falls through to replace, even
                    // when keepExisting is set.
                    if (keepExisting && (getId() == 0)) {
                        t.add(android.R.id.content, this);
                    } else {
                        t.replace(android.R.id.content, this);
                    }

                    // A commit after state saving throws IllegalStateException and is only
                    // printed; the entry dialogStack got above is taken out again.
                    t.commit();
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).dialogStack.remove(this);
                    }
                }
            } else {
                // Every subclass uses the same tag, "BaseDialog".
                show(activity.getFragmentManager(), "BaseDialog");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // not shown, e.g. show after state saving: no entry stays in dialogStack
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).dialogStack.remove(this);
            }
        }
    }

    /**
     * Used by the back button; always hides with animation.
     */
    public void closeFragment() {
        hideFragment(true);
    }

    /**
     * listener.onHide fires first, whether or not the fragment work below runs.
     */
    public void hideFragment(boolean bAnimated) {
        if (null != listener) {
            listener.onHide();
        }

        // When activity is null or the state is saved, this block is skipped, but parentFragment
        // and pendingListener below still run.
        if ((null != activity) && !stopped) {
            if (activity instanceof BaseActivity) {
                BaseActivity ba = (BaseActivity)activity;
                ba.dialogStack.remove(this);
                ba.isClickAllowed();
            }
            hideKeyboard();
            if (!useDialog) {
                FragmentTransaction t = activity.getFragmentManager().beginTransaction();

                // Without animation, the transition is 0, so no close transition is applied.
                int closeStyle = bAnimated ? FragmentTransaction.TRANSIT_FRAGMENT_CLOSE : 0;
                if (bAnimated && slideAnimation) {
                    t.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left);
                }

                t.setTransition(closeStyle);
                try {
                    t.remove(this).commit();
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }
            } else {
                getDialog().cancel();
            }
        }

        // showFragment adds the parent back to dialogStack if it is not there already.
        if (null != parentFragment) {
            parentFragment.showFragment();
            parentFragment = null;
        }


        if (null != pendingListener) {
            pendingListener.onHide();
            pendingListener = null;
        }

    }

    /**
     * Uses the back button's window token when one is bound. Otherwise it acts only in dialog
     * mode, using the root view's token. A full-screen fragment with no back button is left
     * unchanged.
     */
    public void hideKeyboard() {
        if (null != activity && null != headerBackView) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(headerBackView.getWindowToken(), 0);
        } else if (useDialog) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    public void showKeyboard(View v) {
        if (null != activity) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            imm.showSoftInput(v, 0);
        }
    }

    public void hideKeyboardFrom(View v) {
        if (null != activity && null != v) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Looks up R.id.headerBtnBack in rootView and stores the result even when it is null, so
     * hideKeyboard can then use its other branch.
     */
    public void bindBackButton(View rootView) {
        ImageView btn =(ImageView)rootView.findViewById(R.id.headerBtnBack);
        headerBackView = btn;
        if (null != btn) {
            btn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                        // ACTION_DOWN sets backPressedDrawableId and ACTION_UP sets
                        // backDrawableId again, then closes with animation.
                        headerBackView.setImageResource(backPressedDrawableId);

                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                        headerBackView.setImageResource(backDrawableId);
                        view.playSoundEffect(SoundEffectConstants.CLICK);
                        closeFragment();
                    }
                    // Returning true consumes every touch, so no click listener on the button
                    // runs. Actions other than DOWN and UP leave the image as it is.
                    return true;
                }
            });
        }
    }

}
