/*
 * Validates and normalizes a search response whose data holds an array of Zentrale entries.
 * check() first runs the base check on data and throws a JSONException if no entry exists. It then
 * sets each entry's name from its trimmed title or trimmed name and calls initResId on each
 * Merkmal. Last, it reorders the same array in place so that entries with a URL come first. The
 * getters read that array, so callers see the new names and order only after check() has run.
 */
package response;

import java.util.ArrayList;

import org.json.JSONException;

import response.data.DataZentralen;
import response.data.Merkmal;
import response.data.Zentrale;

public class ZentraleSuchenResponse extends BaseResponse {

    public static final String TAG = "ZentraleSuchenResponse";
    public DataZentralen data;

    public ZentraleSuchenResponse() {
        super();
        // Starts empty, so the message built when no entry exists has an empty prefix unless
        // something sets mMainError first.
        mMainError = "";
    }

    public void check() throws JSONException {
        super.check(data);
        Zentrale[] zenArr = data.getZentralen();
        // 1. Check Zentralen gefunden
        if (zenArr == null || zenArr.length <= 0) {
            String msg = mMainError + ", keine Zentrale vorhanden ";
            throw new JSONException(msg);
        }
        // Name aus Titel, sonst aus Name
        for (Zentrale zen : zenArr) {
            String titel = zen.getTitel();
            String name = zen.getName();
            titel = titel == null ? "" : titel.trim();
            name = name == null ? "" : name.trim();
            // Example: title "  Nord " gives "Nord"; a null or blank title with name " Ost" gives
            // "Ost"; if both are blank the name becomes "".
            zen.setName(titel.length() > 0 ? titel : name);
            Merkmal[] mmArr = zen.getMerkmale();
            if (mmArr != null)
                for (Merkmal mm : mmArr) {
                    mm.initResId();
                }
        }// for zen
        // Sortieren: Zentralen mit URL zuerst
        ArrayList<Zentrale> zArrURL = new ArrayList<>();
        ArrayList<Zentrale> zArrOhneURL = new ArrayList<>();
        for (Zentrale zen : zenArr) {
            String url = zen.getUrl();
            url = url == null ? "" : url;
            // A URL that is absent or shorter than six characters after trimming, such as "abc",
            // counts as no URL.
            if (url.trim().length() < 6)
                zArrOhneURL.add(zen);
            else
                zArrURL.add(zen);
        }
        // Zentralen mit URL hinzufügen
        int count = 0;
        // The two lists together hold every entry exactly once, so count ends at zenArr.length and
        // every slot is overwritten. Entries keep their received order within each group.
        for (Zentrale zen : zArrURL) {
            zenArr[count++] = zen;
        }// for zen
        // Zentralen ohne URL hinzufügen
        for (Zentrale zen : zArrOhneURL) {
            zenArr[count++] = zen;
        }// for zen

    }// check

    public DataZentralen getData() {
        return data;
    }

    public Zentrale getZentrale() {
        // After check(), this is the first entry that has a URL, when any entry has one.
        return data.getZentralen().length > 0 ? data.getZentralen()[0] : null;
    }

    public Zentrale[] getZentralen() {
        return data.getZentralen();
    }

    public void setData(DataZentralen data) {
        this.data = data;
    }

}// class
