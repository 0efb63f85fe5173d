/*
 * Stand-in data: the small address table that the stand-ins for Google's Places SDK and for the
 * Google Geocoding / Directions web APIs answer from (nothing of Google's can be had here).
 */
package standin;

import java.util.Arrays;
import java.util.List;

public final class AddressTable {

    /** One address: a place id, a display name, street and number, zip, city, country, position. */
    public static final class Entry {
        public final String placeId;
        public final String name;
        public final String street;
        public final String number;
        public final String zip;
        public final String city;
        public final String country;
        public final String countryCode;
        public final double lat;
        public final double lng;

        Entry(String placeId, String name, String street, String number, String zip, String city,
              double lat, double lng) {
            this.placeId = placeId;
            this.name = name;
            this.street = street;
            this.number = number;
            this.zip = zip;
            this.city = city;
            // Each entry gets the fixed German country name and code. Google's Geocoding and
            // Places answers give the country name in the language of the request instead, for
            // example Germany in English.
            this.country = "Deutschland";
            this.countryCode = "DE";
            this.lat = lat;
            this.lng = lng;
        }

        /** "Street Number, Zip City, Country", as Google formats an address. */
        public String formattedAddress() {
            return street + " " + number + ", " + zip + " " + city + ", " + country;
        }
    }

    public static final List<Entry> ENTRIES = Arrays.asList(
            new Entry("p-hbf-berlin", "Berlin Hauptbahnhof", "Europaplatz", "1", "10557", "Berlin", 52.52508, 13.36941),
            new Entry("p-alexanderplatz", "Alexanderplatz", "Alexanderplatz", "1", "10178", "Berlin", 52.52190, 13.41321),
            new Entry("p-brandenburger-tor", "Brandenburger Tor", "Pariser Platz", "1", "10117", "Berlin", 52.51628, 13.37770),
            new Entry("p-kudamm", "Kurf\u00fcrstendamm 21", "Kurf\u00fcrstendamm", "21", "10719", "Berlin", 52.50321, 13.33135),
            new Entry("p-potsdamer-platz", "Potsdamer Platz", "Potsdamer Platz", "1", "10785", "Berlin", 52.50947, 13.37595),
            new Entry("p-ostbahnhof", "Berlin Ostbahnhof", "Koppenstra\u00dfe", "3", "10243", "Berlin", 52.51045, 13.43452),
            new Entry("p-ber", "Flughafen BER Terminal 1", "Melli-Beese-Ring", "1", "12529", "Sch\u00f6nefeld", 52.36440, 13.51010),
            new Entry("p-tempelhof", "Tempelhofer Feld", "Tempelhofer Damm", "1", "12101", "Berlin", 52.47310, 13.40160),
            new Entry("p-hamburg-hbf", "Hamburg Hauptbahnhof", "Hachmannplatz", "16", "20099", "Hamburg", 53.55303, 10.00654),
            new Entry("p-muenchen-hbf", "M\u00fcnchen Hauptbahnhof", "Bayerstra\u00dfe", "10A", "80335", "M\u00fcnchen", 48.14026, 11.55841),
            new Entry("p-koeln-dom", "K\u00f6lner Dom", "Domkloster", "4", "50667", "K\u00f6ln", 50.94131, 6.95817),
            new Entry("p-frankfurt-hbf", "Frankfurt Hauptbahnhof", "Am Hauptbahnhof", "1", "60329", "Frankfurt am Main", 50.10705, 8.66372));

    private AddressTable() {
    }

    public static Entry byPlaceId(String placeId) {
        for (Entry e : ENTRIES) {
            if (e.placeId.equals(placeId)) {
                return e;
            }
        }
        return null;
    }

    /** The entry nearest to a position (straight-line distance on the sphere). */
    public static Entry nearest(double lat, double lng) {
        Entry best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Entry e : ENTRIES) {
            double d = distanceMeters(lat, lng, e.lat, e.lng);
            if (d < bestDistance) {
                bestDistance = d;
                best = e;
            }
        }
        return best;
    }

    /** Great-circle distance in metres. */
    public static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
