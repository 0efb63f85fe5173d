package widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * Address input of the search dialog (declared in dialog_search_address.xml): an auto-complete
 * text field whose drop-down shows the Places predictions of the adapter set on it.
 */
public class AutoComplete extends AppCompatAutoCompleteTextView {

    public AutoComplete(Context context) {
        super(context);
    }

    public AutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoComplete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
