/*
 * Stand-in for the taxi centrals' servers (path auft under each central's base URL
 * http://127.0.0.1:PORT/central/<nummer>/): the centrals, a simulated fleet of taxis, the orders
 * and their simulated progress (accepted, taxi found, on the way, near, arrived, finished), the
 * streaming monitor, cancellations, driver messages, ratings and regular drivers. All state is in
 * memory; see StandInServer for the transport.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import static standin.StandInServer.data;
import static standin.StandInServer.error;
import static standin.StandInServer.obj;
import static standin.StandInServer.ok;
import static standin.StandInServer.num;

public class Dispatch {

    // ---- model -------------------------------------------------------------------------------

    /** A taxi central: its number, texts, area (centre, radius, postcode prefixes) and tariff. */
    public static final class Central {
        public final int nummer;
        public final String name;
        public final String titel;
        public final String telefon;
        public final String meldung;
        public final int vermTyp;
        public final double lat;
        public final double lng;
        public final double radiusMeters;
        public final List<String> plzPrefixes;
        public final String platePrefix;
        public final double grundpreis;
        public final double preisProKm;

        Central(int nummer, String name, String titel, String telefon, String meldung, int vermTyp, double lat,
                double lng, double radiusMeters, List<String> plzPrefixes, String platePrefix, double grundpreis,
                double preisProKm) {
            this.nummer = nummer;
            this.name = name;
            this.titel = titel;
            this.telefon = telefon;
            this.meldung = meldung;
            this.vermTyp = vermTyp;
            this.lat = lat;
            this.lng = lng;
            this.radiusMeters = radiusMeters;
            this.plzPrefixes = plzPrefixes;
            this.platePrefix = platePrefix;
            this.grundpreis = grundpreis;
            this.preisProKm = preisProKm;
        }

        public boolean covers(double la, double ln) {
            return AddressTable.distanceMeters(lat, lng, la, ln) <= radiusMeters;
        }

        public boolean coversPlz(String plz) {
            for (String p : plzPrefixes) {
                if (plz.startsWith(p)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Taxi status (txstatus): free is shown on the radar; dispatched, occupied and offline are not. */
    public static final int FREE = 1;
    public static final int DISPATCHED = 14;
    public static final int OCCUPIED = 15;
    public static final int OFFLINE = 30;

    /** A simulated taxi of a central, with its driver and the order features it offers. */
    public static final class Taxi {
        public final int zentrale;
        public final int taxinr;
        public final String fahrer;
        public final boolean weiblich;
        public final String kennzeichen;
        public final String info;
        public final Set<String> merkmale;
        public volatile int txstatus;
        public volatile double lat;
        public volatile double lng;
        /** Where the taxi started its current approach. */
        double fromLat;
        double fromLng;

        Taxi(int zentrale, int taxinr, String fahrer, boolean weiblich, String kennzeichen, String info,
             Set<String> merkmale, int txstatus, double lat, double lng) {
            this.zentrale = zentrale;
            this.taxinr = taxinr;
            this.fahrer = fahrer;
            this.weiblich = weiblich;
            this.kennzeichen = kennzeichen;
            this.info = info;
            this.merkmale = merkmale;
            this.txstatus = txstatus;
            this.lat = lat;
            this.lng = lng;
        }

        public boolean isFree() {
            return txstatus == FREE;
        }
    }

    /** Dispatch status (task_vs_status) and event status (task_status) of each progress step. */
    static final int[] VS = {4, 14, 20, 20, 20, 22, 24, 50};
    static final int[] TS = {1, 2, 3, 3, 3, 4, 5, 6};
    /** How far the taxi has come from its start towards the pickup at each step. */
    static final double[] WAY = {0, 0, 0.25, 0.5, 0.75, 0.92, 1, 1};
    static final int LAST_STEP = VS.length - 1;

    /** An order as written with auftrag_schreiben: every parameter it came with, and its progress. */
    public static final class Order {
        public final int auftnr;
        public final String key;
        public final int zentrale;
        /** All request parameters, device parameters included. */
        public final Map<String, String> params;
        public final double lat;
        public final double lng;
        public final Double zielLat;
        public final Double zielLng;
        public final Set<String> merkmale;
        public final long created;
        /** Pickup time of a pre-booking (epoch ms), or null for an immediate order. */
        public final Long vbZeit;
        public volatile Taxi taxi;
        /** Progress step, 0..7 (see VS/TS); 7 = finished. */
        public volatile int step;
        public volatile boolean cancelled;
        public volatile long statusTime;
        volatile boolean due;
        volatile long nextStepAt;
        volatile int version;

        Order(int auftnr, String key, int zentrale, Map<String, String> params, double lat, double lng, Double zielLat,
              Double zielLng, Set<String> merkmale, Long vbZeit) {
            this.auftnr = auftnr;
            this.key = key;
            this.zentrale = zentrale;
            this.params = params;
            this.lat = lat;
            this.lng = lng;
            this.zielLat = zielLat;
            this.zielLng = zielLng;
            this.merkmale = merkmale;
            this.created = System.currentTimeMillis();
            this.statusTime = created;
            this.vbZeit = vbZeit;
            this.due = vbZeit == null;
        }

        /** The dispatch status: 12 while a pre-booking waits, 17 when cancelled. */
        public int vsStatus() {
            return cancelled ? 17 : !due ? 12 : VS[step];
        }

        public int taskStatus() {
            return cancelled ? 7 : !due ? 1 : TS[step];
        }

        public boolean isOver() {
            return cancelled || step == LAST_STEP;
        }

        /** The customer: the device that ordered, else the orderer's phone. */
        public String customer() {
            String device = params.getOrDefault("device_id", "");
            return device.isEmpty() ? params.getOrDefault("besteller_telefon", "") : device;
        }
    }

    public static final class Rating {
        public final int auftnr;
        public final int sterneFahrer;
        public final int sterneTaxi;
        public final String kommentar;
        /** "1" make regular driver, "0" remove, null when not sent. */
        public final String stammfahrer;
        public final int taxinr;

        Rating(int auftnr, int sterneFahrer, int sterneTaxi, String kommentar, String stammfahrer, int taxinr) {
            this.auftnr = auftnr;
            this.sterneFahrer = sterneFahrer;
            this.sterneTaxi = sterneTaxi;
            this.kommentar = kommentar;
            this.stammfahrer = stammfahrer;
            this.taxinr = taxinr;
        }
    }

    public static final class DriverMessage {
        public final int auftnr;
        public final int taxinr;
        public final String nachricht;
        public final long time;

        DriverMessage(int auftnr, int taxinr, String nachricht) {
            this.auftnr = auftnr;
            this.taxinr = taxinr;
            this.nachricht = nachricht;
            this.time = System.currentTimeMillis();
        }
    }

    // ---- state -------------------------------------------------------------------------------

    public final List<Central> centrals = Collections.unmodifiableList(Arrays.asList(
            new Central(4711, "Taxi Berlin", "Taxi Berlin Zentrale", "+49 30 5550100",
                    "Willkommen bei Taxi Berlin.", 1, 52.5200, 13.4050, 35_000,
                    Arrays.asList("10", "12", "13", "14"), "B-TX", 4.30, 2.20),
            new Central(4712, "Taxi Hamburg", "Hansa Taxi Hamburg", "+49 40 5550200",
                    "", 3, 53.5511, 9.9937, 30_000,
                    Arrays.asList("20", "21", "22"), "HH-TX", 4.50, 2.35),
            new Central(4713, "Taxi M\u00fcnchen", "Taxi M\u00fcnchen Zentrale", "+49 89 5550300",
                    "", 4, 48.1372, 11.5756, 30_000,
                    Arrays.asList("80", "81", "85"), "M-TX", 5.10, 2.30)));

    public final List<Taxi> taxis = Collections.synchronizedList(new ArrayList<>());
    public final Map<Integer, Order> orders = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<Rating> ratings = Collections.synchronizedList(new ArrayList<>());
    public final List<DriverMessage> driverMessages = Collections.synchronizedList(new ArrayList<>());
    /** Regular drivers per customer (see Order.customer()): "zentrale/taxinr". */
    public final Map<String, Set<String>> regularDrivers = Collections.synchronizedMap(new HashMap<>());

    /** Time between two progress steps of an order, and so between two monitor events. */
    public volatile long paceMillis;
    /** A quiet monitor stream repeats the current state this often (the app's read timeout is 40 s). */
    public volatile long heartbeatMillis = 20_000;
    /** A pre-booking is dispatched this long before its pickup time. */
    public volatile long prebookLeadMillis = 15 * 60_000;
    /** Monitor streams opened so far; while dropMonitors is set, each ends at once without an event (a broken stream). */
    public final AtomicInteger monitorsOpened = new AtomicInteger();
    public volatile boolean dropMonitors;

    static final List<String> FEATURES = Arrays.asList("KS", "TI", "GR", "KO");
    private static final String[][] DRIVERS = {
            {"J\u00fcrgen Schulz", "m"}, {"Ay\u015fe Demir", "f"}, {"Marek Nowak", "m"}, {"Sabine Kr\u00fcger", "f"},
            {"Thomas Wagner", "m"}, {"Leyla Yilmaz", "f"}, {"Dimitri Papadopoulos", "m"}, {"Anna Becker", "f"}};

    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Integer> nextTaxinr = new HashMap<>();
    private int nextAuftnr = 100001;
    private final Thread clock;
    private volatile boolean running = true;

    Dispatch(StandInServer server, long paceMillis) {
        this.server = server;
        this.paceMillis = paceMillis;
        clock = new Thread(this::runClock, "standin-dispatch-clock");
        clock.setDaemon(true);
        clock.start();
    }

    void stop() {
        running = false;
        clock.interrupt();
        synchronized (this) {
            notifyAll();
        }
    }

    public Central central(int nummer) {
        for (Central c : centrals) {
            if (c.nummer == nummer) {
                return c;
            }
        }
        return null;
    }

    /** The central whose area holds the position, the nearest centre first. */
    public Central centralAt(double lat, double lng) {
        Central best = null;
        for (Central c : centrals) {
            if (c.covers(lat, lng) && (best == null
                    || AddressTable.distanceMeters(lat, lng, c.lat, c.lng) < AddressTable.distanceMeters(lat, lng, best.lat, best.lng))) {
                best = c;
            }
        }
        return best;
    }

    public Central centralForPlz(String plz) {
        for (Central c : centrals) {
            if (c.coversPlz(plz)) {
                return c;
            }
        }
        return null;
    }

    public Order order(int auftnr) {
        return orders.get(auftnr);
    }

    // ---- fleet -------------------------------------------------------------------------------

    /** Offsets (metres north, east), status and features of the taxis placed around a new spot. */
    private static final double[][] GROUP = {{350, 0}, {-500, 400}, {150, -800}, {-300, -250}, {700, 600}};
    private static final int[] GROUP_STATUS = {FREE, FREE, FREE, OCCUPIED, OFFLINE};
    private static final String[][] GROUP_FEATURES = {{"KS", "TI"}, {"GR", "KS"}, {"KO", "TI"}, {"KS"}, {}};

    /** Puts a group of taxis around a spot of the central where no fitting free taxi is near. */
    private synchronized void ensureTaxis(Central c, double lat, double lng, Set<String> features) {
        for (Taxi t : taxis) {
            if (t.zentrale == c.nummer && t.isFree() && t.merkmale.containsAll(features)
                    && AddressTable.distanceMeters(lat, lng, t.lat, t.lng) <= 1500) {
                return;
            }
        }
        for (int i = 0; i < GROUP.length; i++) {
            int nr = nextTaxinr.merge(c.nummer, 1, Integer::sum) + 100;
            String[] driver = DRIVERS[nr % DRIVERS.length];
            Set<String> merkmale = new HashSet<>(Arrays.asList(GROUP_FEATURES[i]));
            String info = merkmale.contains("GR") ? "VW Touran, 7 Sitze, hellelfenbein"
                    : merkmale.contains("KO") ? "Mercedes E-Klasse T-Modell, hellelfenbein"
                    : "Mercedes E-Klasse, hellelfenbein";
            double dLat = GROUP[i][0] / 111_320.0;
            double dLng = GROUP[i][1] / (111_320.0 * Math.cos(Math.toRadians(lat)));
            taxis.add(new Taxi(c.nummer, nr, driver[0], driver[1].equals("f"), c.platePrefix + " " + nr, info,
                    merkmale, GROUP_STATUS[i], StandInServer.r6(lat + dLat), StandInServer.r6(lng + dLng)));
        }
    }

    /** The nearest free taxi of the central that offers all the features; null if none. */
    synchronized Taxi nearestFree(Central c, double lat, double lng, Set<String> features) {
        ensureTaxis(c, lat, lng, features);
        Taxi best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Taxi t : taxis) {
            double d = AddressTable.distanceMeters(lat, lng, t.lat, t.lng);
            if (t.zentrale == c.nummer && t.isFree() && t.merkmale.containsAll(features) && d < bestDistance) {
                best = t;
                bestDistance = d;
            }
        }
        return best;
    }

    /** The order features named in a request's merkmale ("KS|0|GR|0|"), of those taxis offer. */
    static Set<String> features(String merkmale) {
        Set<String> set = new LinkedHashSet<>();
        String[] parts = (merkmale == null ? "" : merkmale).split("\\|");
        for (int i = 0; i < parts.length; i += 2) {
            if (FEATURES.contains(parts[i].trim())) {
                set.add(parts[i].trim());
            }
        }
        return set;
    }

    // ---- commands (auft) ---------------------------------------------------------------------

    StandInServer.Reply auft(Central c, Map<String, String> q) {
        String cmd = q.getOrDefault("cmd", "");
        switch (cmd) {
            case "taxi_verfuegbarkeit":
            case "zentrale_fixieren":
                return availability(c, q);
            case "taxis_im_umkreis":
                return taxisAround(c, q);
            case "auftrag_schreiben":
                return writeOrder(c, q);
            case "auftrag_status":
                return orderStatus(c, q);
            case "storno":
                return cancel(c, q);
            case "fahrerinfo":
                return driverMessage(c, q);
            case "bewertung":
                return rate(c, q);
            case "ist-kunde-mit-stammfahrer":
                return regularDriverInfo(c, q);
            default:
                return data(404, error(404, "Unbekannter Befehl: " + cmd));
        }
    }

    private static Double position(Map<String, String> q, String name, String alternative) {
        Double v = num(q.get(name));
        if (v == null && alternative != null) {
            v = num(q.get(alternative));
        }
        return v == null || v == 0 ? null : v;
    }

    private StandInServer.Reply availability(Central c, Map<String, String> q) {
        Double lat = position(q, "nord_breite", "latitude");
        Double lng = position(q, "ost_laenge", "longitude");
        if (lat == null || lng == null) {
            return data(200, error(2, "Der Abholort fehlt."));
        }
        if (!c.covers(lat, lng)) {
            return data(200, error(1, "Der Abholort liegt au\u00dferhalb des Gebiets von " + c.name + "."));
        }
        Taxi t = nearestFree(c, lat, lng, features(q.get("merkmale")));
        if (t == null) {
            return data(200, error(1, "Derzeit ist kein passendes Taxi frei."));
        }
        Map<String, Object> d = ok();
        d.put("dispatcher", c.nummer);
        d.put("taxinr", t.taxinr);
        d.put("txstatus", t.txstatus);
        d.put("latitude", t.lat);
        d.put("longitude", t.lng);
        return data(200, d);
    }

    private StandInServer.Reply taxisAround(Central c, Map<String, String> q) {
        Double lat = position(q, "nord_breite", null);
        Double lng = position(q, "ost_laenge", null);
        if (lat == null || lng == null) {
            return data(200, error(2, "Die Position fehlt."));
        }
        Double max = num(q.get("max_entfernung"));
        double radius = max == null || max <= 0 ? 1000 : max;
        if (c.covers(lat, lng)) {
            ensureTaxis(c, lat, lng, Collections.emptySet());
        }
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (taxis) {
            for (Taxi t : taxis) {
                if (t.zentrale == c.nummer && AddressTable.distanceMeters(lat, lng, t.lat, t.lng) <= radius) {
                    list.add(obj("latitude", t.lat, "longitude", t.lng, "taxinr", t.taxinr, "txstatus", t.txstatus));
                }
            }
        }
        Map<String, Object> d = ok();
        d.put("radius", radius);
        d.put("taxis", list);
        return data(200, d);
    }

    private StandInServer.Reply refuse(String errmsg) {
        return data(200, error(10, errmsg));
    }

    private synchronized StandInServer.Reply writeOrder(Central c, Map<String, String> q) {
        if (q.getOrDefault("strasse", "").trim().isEmpty()) {
            return refuse("Bitte gib die Stra\u00dfe des Abholorts an.");
        }
        Double lat = position(q, "nord_breite", null);
        Double lng = position(q, "ost_laenge", null);
        if (lat == null || lng == null) {
            return refuse("Der Abholort fehlt: bitte w\u00e4hle ihn auf der Karte.");
        }
        if (!c.covers(lat, lng)) {
            return refuse("Der Abholort liegt au\u00dferhalb des Gebiets von " + c.name + ".");
        }
        Set<String> features = features(q.get("merkmale"));
        if (features.contains("GR") && features.contains("KO")) {
            return refuse("Gro\u00dfraumtaxi und Kombi lassen sich nicht zusammen bestellen.");
        }
        Long vb = null;
        String vbText = q.getOrDefault("vb_zeit", "").trim();
        if (!vbText.isEmpty()) {
            vb = StandInServer.parseTime(vbText);
            if (vb == null) {
                return refuse("Die Abholzeit \"" + vbText + "\" ist ung\u00fcltig.");
            }
            if (vb < System.currentTimeMillis() - 5 * 60_000) {
                return refuse("Die Abholzeit liegt in der Vergangenheit.");
            }
        }
        Taxi taxi = null;
        if (vb == null) {
            taxi = nearestFree(c, lat, lng, features);
            if (taxi == null) {
                return refuse("Derzeit ist kein passendes Taxi frei.");
            }
            reserve(taxi);
        }
        Order o = new Order(nextAuftnr++, Long.toHexString(random.nextLong() | Long.MIN_VALUE), c.nummer,
                new LinkedHashMap<>(q), lat, lng, position(q, "ziel_nord_breite", null),
                position(q, "ziel_ost_laenge", null), features, vb);
        o.taxi = taxi;
        o.nextStepAt = o.created + paceMillis;
        orders.put(o.auftnr, o);
        Map<String, Object> d = ok();
        d.put("auftnr", o.auftnr);
        d.put("key", o.key);
        if (vb != null) {
            d.put("message", "Deine Vorbestellung f\u00fcr " + StandInServer.time(vb, "dd.MM.yyyy 'um' HH:mm")
                    + " Uhr ist bei " + c.name + " eingegangen (Auftrag " + o.auftnr + ").");
        }
        notifyAll();
        return data(200, d);
    }

    private static void reserve(Taxi t) {
        t.txstatus = DISPATCHED;
        t.fromLat = t.lat;
        t.fromLng = t.lng;
    }

    /** The order named by auftnr (or task) and key, if this central has it. */
    private Order find(Central c, Map<String, String> q) {
        Double nr = num(q.getOrDefault("auftnr", q.get("task")));
        Order o = nr == null ? null : orders.get(nr.intValue());
        return o != null && o.zentrale == c.nummer && o.key.equals(q.get("key")) ? o : null;
    }

    private static StandInServer.Reply notFound() {
        return data(200, error(3, "Auftrag nicht gefunden."));
    }

    private static Map<String, Object> orderAnswer(Order o, int status, String errmsg) {
        Map<String, Object> d = error(status, errmsg);
        d.put("auftnr", o.auftnr);
        d.put("key", o.key);
        return d;
    }

    private StandInServer.Reply orderStatus(Central c, Map<String, String> q) {
        Order o = find(c, q);
        if (o == null) {
            return notFound();
        }
        Map<String, Object> item;
        synchronized (this) {
            item = state(o, false);
        }
        Map<String, Object> d = ok();
        d.put("stati", Arrays.asList(item));
        return data(200, d);
    }

    /** The order's current state, as a monitor event (DataAuftragMonitor) or a status item (AuftragStatusItem). */
    private Map<String, Object> state(Order o, boolean monitor) {
        Map<String, Object> m = new LinkedHashMap<>();
        String statusTime = StandInServer.time(o.statusTime, null);
        if (monitor) {
            m.put("status", 0);
            m.put("errmsg", "");
            m.put("event", o.isOver() ? "approachFinished" : "approach");
            m.put("timestamp", System.currentTimeMillis() / 1000);
            m.put("tasknr", o.auftnr);
            m.put("task_reception_time", StandInServer.time(o.created, null));
        } else {
            m.put("task_number", o.auftnr);
            m.put("nord_breite", o.lat);
            m.put("ost_laenge", o.lng);
        }
        m.put("task_status", o.taskStatus());
        m.put("task_vs_status", o.vsStatus());
        m.put("auft_status_time", statusTime);
        m.put("task_latitude", o.lat);
        m.put("task_longitude", o.lng);
        Taxi t = o.taxi;
        if (t != null && o.step >= 1) {
            m.put("taxi", t.taxinr);
            m.put("taxi_latitude", t.lat);
            m.put("taxi_longitude", t.lng);
            if (!monitor) {
                m.put("taxi_nord_breite", t.lat);
                m.put("taxi_ost_laenge", t.lng);
            }
            m.put("taxi_pos_time", statusTime);
            m.put("taxi_status_time", statusTime);
            m.put("license_plate", t.kennzeichen);
            m.put("amtl_kennzeichen", t.kennzeichen);
            m.put("fahrer_name", t.fahrer);
            m.put("fahrerbild_url", server.url("central/" + t.zentrale) + "fahrerbild/" + t.taxinr + ".png");
            m.put("taxi_info", t.info);
        } else if (!monitor) {
            m.put("taxi", 0);
        }
        if (o.cancelled) {
            m.put("cancel_text", "Der Auftrag wurde storniert.");
        }
        return m;
    }

    private synchronized StandInServer.Reply cancel(Central c, Map<String, String> q) {
        Order o = find(c, q);
        if (o == null) {
            return notFound();
        }
        if (o.cancelled) {
            return data(200, orderAnswer(o, 17, "Der Auftrag ist bereits storniert."));
        }
        if (o.step == LAST_STEP) {
            return data(200, orderAnswer(o, 50, "Der Auftrag ist bereits beendet."));
        }
        o.cancelled = true;
        o.statusTime = System.currentTimeMillis();
        o.version++;
        if (o.taxi != null) {
            o.taxi.txstatus = FREE;
        }
        notifyAll();
        return data(200, orderAnswer(o, 0, ""));
    }

    private synchronized StandInServer.Reply driverMessage(Central c, Map<String, String> q) {
        Order o = find(c, q);
        if (o == null) {
            return notFound();
        }
        String text = q.getOrDefault("nachricht", "").trim();
        if (text.isEmpty()) {
            return data(200, orderAnswer(o, 2, "Die Nachricht ist leer."));
        }
        if (o.isOver()) {
            return data(200, orderAnswer(o, 4, "Der Auftrag ist beendet, die Nachricht kann nicht mehr zugestellt werden."));
        }
        driverMessages.add(new DriverMessage(o.auftnr, o.taxi == null ? 0 : o.taxi.taxinr, text));
        return data(200, orderAnswer(o, 0, ""));
    }

    private static String driverKey(Taxi t) {
        return t.zentrale + "/" + t.taxinr;
    }

    private synchronized StandInServer.Reply rate(Central c, Map<String, String> q) {
        Order o = find(c, q);
        if (o == null) {
            return notFound();
        }
        if (o.cancelled) {
            return data(200, orderAnswer(o, 17, "Ein stornierter Auftrag kann nicht bewertet werden."));
        }
        if (o.vsStatus() < 24 || o.taxi == null) {
            return data(200, orderAnswer(o, 4, "Der Auftrag ist noch nicht beendet."));
        }
        synchronized (ratings) {
            for (Rating r : ratings) {
                if (r.auftnr == o.auftnr) {
                    return data(200, orderAnswer(o, 2, "Dieser Auftrag wurde bereits bewertet."));
                }
            }
        }
        Double fahrer = num(q.getOrDefault("sterne_fahrer", "0"));
        Double taxi = num(q.getOrDefault("sterne_taxi", "0"));
        if (fahrer == null || taxi == null || fahrer < 0 || fahrer > 5 || taxi < 0 || taxi > 5) {
            return data(200, orderAnswer(o, 5, "Bitte vergib 0 bis 5 Sterne."));
        }
        String stammfahrer = q.get("stammfahrer");
        ratings.add(new Rating(o.auftnr, fahrer.intValue(), taxi.intValue(), q.getOrDefault("kommentar", ""),
                stammfahrer, o.taxi.taxinr));
        Set<String> regular = regularDrivers.computeIfAbsent(o.customer(), k -> Collections.synchronizedSet(new HashSet<>()));
        if ("1".equals(stammfahrer)) {
            regular.add(driverKey(o.taxi));
        } else if ("0".equals(stammfahrer)) {
            regular.remove(driverKey(o.taxi));
        }
        return data(200, orderAnswer(o, 0, ""));
    }

    private synchronized StandInServer.Reply regularDriverInfo(Central c, Map<String, String> q) {
        Order o = find(c, q);
        if (o == null) {
            return notFound();
        }
        boolean newCustomer = true;
        synchronized (orders) {
            for (Order other : orders.values()) {
                if (other.auftnr < o.auftnr && other.customer().equals(o.customer()) && !other.cancelled) {
                    newCustomer = false;
                }
            }
        }
        Set<String> regular = regularDrivers.getOrDefault(o.customer(), Collections.emptySet());
        Map<String, Object> d = ok();
        d.put("sperre_fahrer_bis_sterne", 2);
        d.put("sperre_taxi_bis_sterne", 2);
        d.put("fahrer_weiblich", o.taxi != null && o.taxi.weiblich);
        d.put("stammfahrer_moeglich", o.taxi != null && !o.cancelled);
        d.put("stammfahrer_aktiv", o.taxi != null && regular.contains(driverKey(o.taxi)));
        d.put("neukunde", newCustomer);
        d.put("stammfahrer_minimum_sterne", 4);
        return data(200, d);
    }

    // ---- simulation --------------------------------------------------------------------------

    private void runClock() {
        while (running) {
            synchronized (this) {
                long now = System.currentTimeMillis();
                boolean changed = false;
                for (Order o : new ArrayList<>(orders.values())) {
                    if (o.isOver()) {
                        continue;
                    }
                    if (!o.due) {
                        if (now < o.vbZeit - prebookLeadMillis) {
                            continue;
                        }
                        o.due = true;
                        o.nextStepAt = now;
                    }
                    if (now >= o.nextStepAt) {
                        changed |= advance(o, now);
                    }
                }
                if (changed) {
                    notifyAll();
                }
            }
            try {
                Thread.sleep(Math.max(5, Math.min(50, paceMillis / 4)));
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Dispatches a waiting pre-booking now, whatever its pickup time (for tests). */
    public synchronized void dispatchNow(int auftnr) {
        Order o = orders.get(auftnr);
        if (o != null && !o.due) {
            o.due = true;
            o.nextStepAt = System.currentTimeMillis();
        }
    }

    /** One step on: a taxi is found (step 1), drives towards the pickup, arrives, finishes the trip. */
    private boolean advance(Order o, long now) {
        if (o.step == 0 && o.taxi == null) {
            Taxi t = nearestFree(central(o.zentrale), o.lat, o.lng, o.merkmale);
            if (t == null) {
                o.nextStepAt = now + paceMillis;
                return false;
            }
            reserve(t);
            o.taxi = t;
        }
        o.step++;
        Taxi t = o.taxi;
        if (o.step == LAST_STEP) {
            t.lat = o.zielLat != null && o.zielLng != null ? o.zielLat : o.lat;
            t.lng = o.zielLat != null && o.zielLng != null ? o.zielLng : o.lng;
            t.txstatus = FREE;
        } else {
            t.lat = StandInServer.r6(t.fromLat + WAY[o.step] * (o.lat - t.fromLat));
            t.lng = StandInServer.r6(t.fromLng + WAY[o.step] * (o.lng - t.fromLng));
        }
        o.statusTime = now;
        o.nextStepAt = now + paceMillis;
        o.version++;
        return true;
    }

    // ---- monitor (streaming) -----------------------------------------------------------------

    /**
     * cmd=monitor: keeps the response open and writes one JSON document per event (each < 4096
     * chars, ASCII, ending in CR LF, flushed): at once the current state, then each progress step,
     * the current state again when quiet for heartbeatMillis, and after approachFinished it closes.
     */
    void monitor(HttpExchange exchange, Central c, Map<String, String> q) throws IOException {
        Order o = find(c, q);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, 0);
        monitorsOpened.incrementAndGet();
        try (OutputStream out = exchange.getResponseBody()) {
            if (dropMonitors) {
                return;
            }
            if (o == null) {
                write(out, obj("data", error(5, "Auftrag nicht gefunden.")));
                return;
            }
            int sent = -1;
            long lastWrite = 0;
            while (running) {
                Map<String, Object> event;
                synchronized (this) {
                    long deadline = lastWrite + heartbeatMillis;
                    while (running && o.version == sent && System.currentTimeMillis() < deadline) {
                        wait(Math.max(1, deadline - System.currentTimeMillis()));
                    }
                    sent = o.version;
                    event = state(o, true);
                }
                long gap = Math.min(1000, Math.max(50, paceMillis / 2));
                long wait = lastWrite + gap - System.currentTimeMillis();
                if (wait > 0) {
                    Thread.sleep(wait);
                }
                write(out, obj("data", event));
                lastWrite = System.currentTimeMillis();
                if ("approachFinished".equals(event.get("event"))) {
                    return;
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void write(OutputStream out, Map<String, Object> doc) throws IOException {
        StringBuilder s = new StringBuilder();
        for (char ch : StandInServer.GSON.toJson(doc).toCharArray()) {
            if (ch < 128) {
                s.append(ch);
            } else {
                s.append(String.format("\\u%04x", (int) ch));
            }
        }
        s.append("\r\n");
        if (s.length() >= 4096) {
            throw new IllegalStateException("monitor event too long: " + s.length());
        }
        out.write(s.toString().getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }
}
