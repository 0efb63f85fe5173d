/*
 * Lets the user type the comment for a rating and passes it back to the rating dialog.
 * onCreateView binds the text field and the character counter, then starts a BewertungCommentTimer
 * and attaches a CommentTextWatcher, both given this dialog. The apply button writes the text into
 * the rating dialog reached through commentListener, updates the comment shown there and closes
 * this dialog.
 */
package dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import net.gefos.deintaxideutschland.R;

import app.resources2.TaxiDataManager;

import app.ui.BaseDialog;
import app.ui.BewertungCommentHandler;
import app.ui.BewertungCommentTimer;
import app.ui.CommentTextWatcher;

public class BewertungKommentarDialog extends BaseDialog {

    /**
     * Declares no methods; the apply handler casts commentListener to BewertungCommentHandler to
     * reach its dialog, so only that implementation works here.
     */
    public interface CommentListener {
    }

    public Button applyButton;
    public CommentListener commentListener;
    public EditText commentInput;
    public TextView charCounter;

    public BewertungKommentarDialog() {
        String message = "PaypalPayNowDialog() -> " + this;
        keepExisting = true;
        TaxiDataManager appState = TaxiDataManager.instance;
    }

    @SuppressLint("ValidFragment")
    public BewertungKommentarDialog(Activity activity) {
        super(activity);
        String message = "PaypalPayNowDialog(activity) -> " + this;
        keepExisting = true;
        TaxiDataManager appState = TaxiDataManager.instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.dialog_bewertung_kommentar, container, false);
        bindBackButton(rootView);
        String message = "activity: " + activity;
        final RelativeLayout rootLayout = (RelativeLayout) rootView.findViewById(R.id.rootLayout);
        final ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        final TextView title = (TextView) rootView.findViewById(R.id.txtTitel);

        applyButton = (Button) rootView.findViewById(R.id.btnKommentarUebernehmen);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // When no listener is set, a tap does nothing and the dialog stays open.
                if (commentListener != null) {
                    String comment = commentInput.getText().toString();
                    // Hand the comment back to the rating dialog
                    BewertungDialog ratingDialog = ((BewertungCommentHandler) commentListener).dialog;
                    ratingDialog.comment = comment;
                    // Empty input stores "" as the comment but shows the bew_text string in the
                    // rating dialog instead of a blank line.
                    if (comment != null && comment.length() > 0) {
                        ratingDialog.commentText.setText(comment);
                    } else {
                        ratingDialog.commentText.setText(R.string.bew_text);
                    }
					hideFragment(true);
				}
            }
        });
        commentInput = (EditText) rootView.findViewById(R.id.kommentar);
        // With saving disabled, Android does not restore the typed text from saved instance state,
        // so the field starts from its layout content.
        commentInput.setSaveEnabled(false);
		charCounter = (TextView) rootView.findViewById(R.id.textAnzahl);
        // The timer gets this dialog and 250L twice, and is started before the text watcher is
        // attached.
        new BewertungCommentTimer(this, 250L, 250L).start();
        commentInput.addTextChangedListener(new CommentTextWatcher(this));
        return rootView;
    }

}
