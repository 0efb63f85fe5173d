// Stand-in for the Google Places SDK class AutocompletePrediction. The real SDK (the 2.x/3.x API
// the app calls) is not served here; the stand-in client makes these from the address table
// (standin.AddressTable): primary text = the entry's name, secondary text = its address.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

/** One autocomplete suggestion. */
public final class AutocompletePrediction {
    private final String placeId;
    private final String primaryText;
    private final String secondaryText;
    private final String query;

    /** query is the text the user typed; its occurrences are what the text getters style. */
    public AutocompletePrediction(String placeId, String primaryText, String secondaryText,
            String query) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.query = query;
    }

    public String getPlaceId() {
        return placeId;
    }

    /** The place's name; each match of the query gets the style, unless it is null. */
    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        return styled(primaryText, matchStyle);
    }

    /** The place's address; each match of the query gets the style, unless it is null. */
    public SpannableString getSecondaryText(CharacterStyle matchStyle) {
        return styled(secondaryText, matchStyle);
    }

    /** "primary, secondary"; each match of the query gets the style, unless it is null. */
    public SpannableString getFullText(CharacterStyle matchStyle) {
        return styled(primaryText + ", " + secondaryText, matchStyle);
    }

    private SpannableString styled(String text, CharacterStyle matchStyle) {
        SpannableString s = new SpannableString(text);
        if (matchStyle == null || query == null || query.isEmpty()) {
            return s;
        }
        int i = 0;
        while (i + query.length() <= text.length()) {
            if (text.regionMatches(true, i, query, 0, query.length())) {
                // A span object can be set only once, so each match gets its own wrapper.
                s.setSpan(CharacterStyle.wrap(matchStyle), i, i + query.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                i += query.length();
            } else {
                i++;
            }
        }
        return s;
    }
}
