/*
 * Holds a BewertungDialog as a BewertungKommentarDialog.CommentListener and declares no methods of
 * its own.
 */
package app.ui;

import dialog.BewertungDialog;
import dialog.BewertungKommentarDialog;

public class BewertungCommentHandler implements BewertungKommentarDialog.CommentListener {

    public final BewertungDialog dialog;

    public BewertungCommentHandler(final BewertungDialog dialog) {
        this.dialog = dialog;
    }
}
