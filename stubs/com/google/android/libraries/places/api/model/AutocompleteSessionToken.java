// Stand-in for the Google Places SDK class AutocompleteSessionToken. The real SDK (the 2.x/3.x
// API the app calls) is not served here; the stand-in client, which answers from the address
// table (standin.AddressTable), accepts the token and bills nothing.
package com.google.android.libraries.places.api.model;

import java.util.UUID;

/** An opaque token that groups autocomplete queries and the following fetch into one session. */
public final class AutocompleteSessionToken {
    private final String id;

    private AutocompleteSessionToken(String id) {
        this.id = id;
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken(UUID.randomUUID().toString());
    }

    @Override
    public String toString() {
        return "AutocompleteSessionToken{" + id + "}";
    }
}
