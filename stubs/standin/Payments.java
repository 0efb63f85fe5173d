/*
 * Stand-in for the payment servers (base http://127.0.0.1:PORT/payment/): PayPal billing
 * agreements (pp/billing_agreement/*), Computop card profiles (ct/profile/*) and the passenger
 * transactions (passenger/transaction/payment/*, also under sandboxed/). PayPal and Computop are
 * billing services, so this stand-in answers UNPAID: a profile's sign-up page ends in "cancel" and
 * a payment is not settled, unless a test's own call to confirmPayments(true) says otherwise. No
 * request parameter and no setting can change that. A fare exists only after a test's own call to
 * releaseFare (the driver's side).
 */
package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.flat;
import static standin.StandInServer.num;
import static standin.StandInServer.obj;

public class Payments {

    /** A payment profile: provider "pp" (PayPal, id = consent_id) or "ct" (card, id = pcnr_id). */
    public static final class Profile {
        public final String provider;
        public final int id;
        public final String token;
        public final String name;
        public final String phone;
        public volatile String email;
        /** Set when the sign-up page was passed while payments were confirmed. */
        public volatile boolean confirmed;
        public volatile boolean deleted;

        Profile(String provider, int id, String token, String name, String phone, String email) {
            this.provider = provider;
            this.id = id;
            this.token = token;
            this.name = name;
            this.phone = phone;
            this.email = email;
        }
    }

    /** A fare released by a driver, and what became of it. */
    public static final class Transaction {
        public final int id;
        public final String paymentid;
        public final int taxi;
        public final long dispatcher;
        public final int fare;
        public final int extras;
        public final int vat;
        /** "open", "settled" or "cancelled". */
        public volatile String state = "open";
        public volatile int tip;
        public volatile int seqno;
        /** The parameters of the settle / retrieve_uri / cancel call that ended it. */
        public volatile Map<String, String> endedWith;

        Transaction(int id, String paymentid, int taxi, long dispatcher, int fare, int extras, int vat) {
            this.id = id;
            this.paymentid = paymentid;
            this.taxi = taxi;
            this.dispatcher = dispatcher;
            this.fare = fare;
            this.extras = extras;
            this.vat = vat;
        }
    }

    public final List<Profile> profiles = Collections.synchronizedList(new ArrayList<>());
    public final List<Transaction> transactions = Collections.synchronizedList(new ArrayList<>());

    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();
    private volatile boolean confirmed;
    private int nextProfileId = 5001;
    private int nextTransactionId = 9001;
    private int nextSeqno = 1;

    Payments(StandInServer server) {
        this.server = server;
    }

    /** Test hook: whether PayPal / Computop take the money (default false: nothing is paid). */
    public void confirmPayments(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public boolean paymentsConfirmed() {
        return confirmed;
    }

    /**
     * Test hook, the driver's side: releases a fare (cents) of the taxi for in-app payment; the
     * dispatcher is the central of the simulated taxi with that number, if there is one.
     */
    public synchronized Transaction releaseFare(int taxi, int fareCents) {
        long dispatcher = 0;
        synchronized (server.dispatch.taxis) {
            for (Dispatch.Taxi t : server.dispatch.taxis) {
                if (t.taxinr == taxi) {
                    dispatcher = t.zentrale;
                    break;
                }
            }
        }
        return releaseFare(taxi, fareCents, 0, dispatcher);
    }

    /** As above with extras (cents) and the dispatching central's number; VAT (7 %) comes on top. */
    public synchronized Transaction releaseFare(int taxi, int fareCents, int extrasCents, long dispatcher) {
        int vat = (int) Math.round((fareCents + extrasCents) * 0.07);
        Transaction t = new Transaction(nextTransactionId++, hex(), taxi, dispatcher, fareCents, extrasCents, vat);
        transactions.add(t);
        return t;
    }

    private String hex() {
        return Long.toHexString(random.nextLong() | Long.MIN_VALUE);
    }

    private static StandInServer.Reply refuse(int code, int status, String errmsg) {
        return flat(code, obj("status", status, "errmsg", errmsg));
    }

    StandInServer.Reply handle(String path, Map<String, String> q) {
        if (path.startsWith("sandboxed/")) {
            path = path.substring("sandboxed/".length());
        }
        String[] p = path.split("/");
        if (path.startsWith("pp/billing_agreement/") || path.startsWith("ct/profile/")) {
            String provider = p[0];
            switch (p.length == 3 ? p[2] : "") {
                case "create":
                    return create(provider, q);
                case "edit":
                    return edit(provider, q);
                case "delete":
                    return delete(provider, q);
                case "success":
                case "cancel":
                    return StandInServer.html(provider.equals("pp") ? "PayPal" : "Kreditkarte",
                            p[2].equals("success") ? "<p>Das Zahlungsprofil ist eingerichtet.</p>"
                                    : "<p>Das Zahlungsprofil wurde nicht best\u00e4tigt.</p>");
                default:
                    if (p.length == 4 && p[2].equals("approve")) {
                        return approve(provider, p[3]);
                    }
            }
        } else if (path.startsWith("passenger/transaction/payment/")) {
            switch (path.substring("passenger/transaction/payment/".length())) {
                case "retrieve":
                    return retrieve(q);
                case "settle":
                    return settle(q);
                case "retrieve_uri":
                    return retrieveUri(q);
                case "cancel":
                    return cancel(q);
                default:
            }
        } else if (p.length >= 3 && p[0].equals("ct") && p[1].equals("pay")) {
            return payPage(p);
        }
        return refuse(404, 404, "Unbekannter Pfad: " + path);
    }

    // ---- profiles ----------------------------------------------------------------------------

    private synchronized StandInServer.Reply create(String provider, Map<String, String> q) {
        String email = q.getOrDefault("email", "").trim();
        String name = q.getOrDefault("name", "").trim();
        if (provider.equals("ct") && (name.isEmpty() || email.isEmpty())) {
            return refuse(400, 2, "Bitte gib Name und E-Mail-Adresse an.");
        }
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return refuse(400, 2, "Die E-Mail-Adresse ist ung\u00fcltig.");
        }
        Profile profile = new Profile(provider, nextProfileId++, hex(), name, q.getOrDefault("phone", ""), email);
        profiles.add(profile);
        String uri = server.url("payment") + provider + (provider.equals("pp") ? "/billing_agreement" : "/profile")
                + "/approve/" + profile.token;
        return flat(200, obj("token", profile.token, "uri", uri, "message", "", "status", 0,
                "consent_id", provider.equals("pp") ? profile.id : 0,
                "pcnr_id", provider.equals("ct") ? profile.id : 0));
    }

    private Profile profile(String provider, String id) {
        Double n = num(id);
        synchronized (profiles) {
            for (Profile p : profiles) {
                if (p.provider.equals(provider) && !p.deleted && n != null && p.id == n.intValue()) {
                    return p;
                }
            }
        }
        return null;
    }

    private StandInServer.Reply edit(String provider, Map<String, String> q) {
        Profile p = profile(provider, q.get("id"));
        if (p == null) {
            return refuse(404, 4, "Zahlungsprofil nicht gefunden.");
        }
        String email = q.getOrDefault("email", "").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return refuse(400, 2, "Die E-Mail-Adresse ist ung\u00fcltig.");
        }
        p.email = email;
        return flat(200, obj("token", p.token, "message", "", "status", 0,
                "consent_id", provider.equals("pp") ? p.id : 0, "pcnr_id", provider.equals("ct") ? p.id : 0));
    }

    private StandInServer.Reply delete(String provider, Map<String, String> q) {
        Profile p = profile(provider, q.get("id"));
        if (p == null) {
            return refuse(404, 4, "Zahlungsprofil nicht gefunden.");
        }
        p.deleted = true;
        return flat(200, obj("token", p.token, "message", "", "status", 0,
                "consent_id", provider.equals("pp") ? p.id : 0, "pcnr_id", provider.equals("ct") ? p.id : 0));
    }

    /** The provider's sign-up page: it ends at .../success when payments are confirmed, else at .../cancel. */
    private StandInServer.Reply approve(String provider, String token) {
        Profile profile = null;
        synchronized (profiles) {
            for (Profile p : profiles) {
                if (p.token.equals(token) && p.provider.equals(provider)) {
                    profile = p;
                }
            }
        }
        if (profile == null) {
            return StandInServer.page(404, "Zahlungsprofil", "<p>Unbekannter Vorgang.</p>");
        }
        String base = server.url("payment") + provider + (provider.equals("pp") ? "/billing_agreement/" : "/profile/");
        String title = provider.equals("pp") ? "PayPal" : "Kreditkarte";
        if (confirmed) {
            profile.confirmed = true;
            return StandInServer.refresh(title, "<p>Das Profil ist best\u00e4tigt.</p>", base + "success?token=" + token);
        }
        return StandInServer.refresh(title, "<p>" + title + " ist hier nur ein Stand-in: das Profil wird nicht "
                + "best\u00e4tigt, es wird nichts abgerechnet.</p>", base + "cancel?token=" + token);
    }

    // ---- transactions ------------------------------------------------------------------------

    private Transaction transaction(String paymentid) {
        synchronized (transactions) {
            for (Transaction t : transactions) {
                if (t.paymentid.equals(paymentid)) {
                    return t;
                }
            }
        }
        return null;
    }

    private StandInServer.Reply notReleased() {
        return refuse(404, 10, "Der Fahrer hat den Fahrpreis noch nicht freigegeben.");
    }

    private StandInServer.Reply retrieve(Map<String, String> q) {
        Double taxi = num(q.get("taxi"));
        if (taxi == null || taxi <= 0) {
            return refuse(400, 2, "Bitte gib die Taxinummer an.");
        }
        Transaction found = null;
        synchronized (transactions) {
            for (Transaction t : transactions) {
                if (t.taxi == taxi.intValue() && t.state.equals("open")) {
                    found = t;
                }
            }
        }
        if (found == null) {
            return notReleased();
        }
        return flat(200, obj("status", 0, "errmsg", "", "message", "", "id", found.id, "paymentid", found.paymentid,
                "fare", found.fare, "tip", 0, "extras", found.extras, "vat", found.vat, "taxi", found.taxi,
                "dispatcher", found.dispatcher));
    }

    private synchronized StandInServer.Reply settle(Map<String, String> q) {
        Transaction t = transaction(q.getOrDefault("paymentid", ""));
        if (t == null) {
            return notReleased();
        }
        if (t.state.equals("settled")) {
            return settled(t);
        }
        if (!t.state.equals("open")) {
            return flat(200, obj("status", 13, "errmsg", "Die Zahlung wurde abgebrochen."));
        }
        if (profile("pp", q.get("pp_consent_id")) == null) {
            return flat(200, obj("status", 11, "errmsg", "Unbekanntes PayPal-Konto."));
        }
        if (!confirmed) {
            return flat(200, obj("status", 12, "errmsg", "Nicht bezahlt: PayPal ist hier nur ein Stand-in, "
                    + "die Zahlung wurde nicht ausgef\u00fchrt."));
        }
        Double tip = num(q.getOrDefault("tip", "0"));
        t.tip = tip == null ? 0 : tip.intValue();
        t.endedWith = q;
        t.seqno = nextSeqno++;
        t.state = "settled";
        return settled(t);
    }

    private static StandInServer.Reply settled(Transaction t) {
        String amount = String.format(java.util.Locale.GERMANY, "%.2f", (t.fare + t.extras + t.vat + t.tip) / 100.0);
        return flat(200, obj("status", 0, "errmsg", "", "message", "Zahlung \u00fcber " + amount
                + " \u20ac erfolgt. Vielen Dank!", "seqno", t.seqno));
    }

    private synchronized StandInServer.Reply retrieveUri(Map<String, String> q) {
        Transaction t = transaction(q.getOrDefault("paymentid", ""));
        if (t == null) {
            return notReleased();
        }
        if (!t.state.equals("open")) {
            return flat(200, obj("status", 13, "errmsg", "Diese Zahlung ist bereits abgeschlossen."));
        }
        if (profile("ct", q.get("pcnr_id")) == null) {
            return flat(200, obj("status", 11, "errmsg", "Unbekanntes Kreditkartenprofil."));
        }
        Double tip = num(q.getOrDefault("tip", "0"));
        t.tip = tip == null ? 0 : tip.intValue();
        return flat(200, obj("status", 0, "errmsg", "", "uri", server.url("payment") + "ct/pay/" + t.paymentid));
    }

    /**
     * The card payment page: it ends at ct/pay/computop_result/success/<paymentid> (settled) when
     * payments are confirmed, else at .../failure/<paymentid>, with the text in Description.
     */
    private synchronized StandInServer.Reply payPage(String[] p) {
        if (p.length > 3) {
            boolean success = p[3].equals("success") || (p.length > 4 && p[4].equals("success"));
            return StandInServer.html("Kreditkarte", success ? "<p>Bezahlt.</p>" : "<p>Nicht bezahlt.</p>");
        }
        Transaction t = transaction(p[2]);
        if (t == null) {
            return StandInServer.page(404, "Kreditkarte", "<p>Unbekannte Zahlung.</p>");
        }
        String base = server.url("payment") + "ct/pay/computop_result/";
        if (confirmed && t.state.equals("open")) {
            t.seqno = nextSeqno++;
            t.state = "settled";
            return StandInServer.refresh("Kreditkarte", "<p>Zahlung wird ausgef\u00fchrt \u2026</p>",
                    base + "success/" + t.paymentid + "?Description=" + StandInServer.encode("Zahlung erfolgreich. Vielen Dank!"));
        }
        String why = t.state.equals("settled") ? "Diese Zahlung ist bereits erfolgt."
                : "Nicht bezahlt: die Kreditkartenzahlung ist hier nur ein Stand-in.";
        return StandInServer.refresh("Kreditkarte", "<p>" + why + "</p>",
                base + "failure/" + t.paymentid + "?Description=" + StandInServer.encode(why));
    }

    private synchronized StandInServer.Reply cancel(Map<String, String> q) {
        Transaction t = transaction(q.getOrDefault("paymentid", ""));
        if (t == null) {
            return notReleased();
        }
        if (t.state.equals("open")) {
            t.state = "cancelled";
            t.endedWith = q;
        }
        return flat(200, obj("status", 0, "errmsg", ""));
    }
}
