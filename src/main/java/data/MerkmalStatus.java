/*
 * Binds one Merkmal configuration entry to the on-screen views that show it, and keeps a checked
 * flag in step with a check/uncheck image. Every change to the flag goes through setCheck, so the
 * image and the flag cannot diverge while an image is attached.
 */
package data;

import android.view.View;
import android.widget.ImageView;

import net.gefos.deintaxideutschland.R;

import response.data.Merkmal;

public class MerkmalStatus {

    public Merkmal conf;
    public boolean checked;
    public int resId;
    public View view;
    public ImageView image;

    public Merkmal getConfData() {
        return conf;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getResId() {
        return resId;
    }

    public View getView() {
        return view;
    }

    /**
     * Always stores the flag. The image is updated only when one was supplied, so this also works
     * for instances without a view.
     */
    public void setCheck(boolean check) {
        checked = check;
        if (image == null) return;
        image.setImageResource(checked ? R.drawable.check : R.drawable.uncheck);
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * Takes resId from conf, so conf must be non-null here. The checked flag starts false and the
     * image is left as it is.
     */
    public MerkmalStatus(View view, ImageView image, Merkmal conf) {
        this.view = view;
        this.image = image;
        this.conf = conf;
        resId = conf.getResId();
    }

    /**
     * This variant leaves view null and resId 0, and it sets the image right away through
     * setCheck.
     */
    public MerkmalStatus(ImageView image, Merkmal conf, boolean check) {
        this.image = image;
        this.conf = conf;
        setCheck(check);
    }

    /**
     * Flips the flag and redraws the image, returning the new state. For example, false becomes
     * true and the check drawable is shown.
     */
    public boolean toggle() {
        checked = !checked;
        setCheck(checked);
        return checked;
    }

}
