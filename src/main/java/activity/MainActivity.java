/*
 * Runs the main ordering screen: onCreate binds the layout's views, builds every dialog once and
 * pairs each request object with its callback, after a setup check that can redirect first. A
 * pickup point comes from startLocating, the map or a chosen address into onNewLocation or
 * applyAddress, then is geocoded through MapController into handleGeocodeResult and passed to
 * searchZentrale, which disables ordering while the central is looked up. Ordering runs
 * onClickOrder into the confirm dialog, sendOrder into the central-fixing request, then
 * startSendDelay and writeOrder with auftragSchreibenRequest; orderPending and sendTimer mark that
 * phase and stopAllTimers ends it. The public fields and static helpers are the state the callback
 * classes read and drive, while session holds what outlives the screen. The nested TrackingPanel
 * starts the TrackingService for a followed order and shows its texts and dialogs.
 */
package activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;

import org.jboss.aerogear.android.unifiedpush.RegistrarManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import adapter.MenuItemAdapter;
import app.callbacks.CallZentraleClickListener;
import app.callbacks.AgreementCallback;
import app.callbacks.AgreementResponseCallback;
import app.callbacks.AppRateTimer;
import app.callbacks.BaseActivity;
import app.callbacks.BillingAgreementHandler;
import app.callbacks.ComputopResponseCallback;
import app.callbacks.DeepLinkZentraleCallback;
import app.callbacks.DriverInfoCallback;
import app.callbacks.DrawerOptionsMenuListener;
import app.callbacks.FavoritDialogListener;
import app.callbacks.FuturePaymentsHandler;
import app.callbacks.DeleteFavoriteClickListener;
import app.callbacks.HideKeyboardClickListener;
import app.callbacks.LogoClickListener;
import app.callbacks.OpenDrawerClickListener;
import app.callbacks.ApkDownloadLongClickListener;
import app.callbacks.MessageSendClickListener;
import app.callbacks.NewsResponseCallback;
import app.callbacks.OrderCancelCallback;
import app.callbacks.OrderWriteCallback;
import app.callbacks.PaymentCancelCallback;
import app.callbacks.PaymentRetrieveHandler;
import app.callbacks.PaymentSettleCallback;
import app.callbacks.PoiMarkerHandler;
import app.callbacks.ResolutionDialogListener;
import app.callbacks.RevokeAgreementListener;
import app.callbacks.ShowDialogClickListener;
import app.callbacks.StopPositionHandler;
import app.callbacks.TaxiAvailabilityCallback;
import app.callbacks.TaxiAvailabilityHandler;
import app.callbacks.TaxiRadarHandler;
import app.callbacks.WirelessSettingsListener;
import app.callbacks.ZentralePriceCallback;
import app.callbacks.ZentraleSearchCallback;
import app.data.entity.OrderRecord;
import app.data.entity.PaymentProfile;
import app.network.NetworkChangeReceiver;
import app.request.AgreementRequest;
import app.request.AuftragSchreibenRequest;
import app.request.AuftragStornoRequest;
import app.request.CentralPriceRequest;
import app.request.CentralSearchRequest;
import app.request.ComputopProfileRequest;
import app.request.DriverInfoRequest;
import app.request.FuturePaymentsRequest;
import app.request.GoogleGeocodeRequest;
import app.request.HpZuPosRequest;
import app.request.NewsRequest;
import app.request.PaymentCancelRequest;
import app.request.PaymentRetrieveRequest;
import app.request.PaymentSettleRequest;
import app.request.PaypalBillingAgreementRequest;
import app.request.PoiRetrieveRequest;
import app.request.TaxiVerfuegbarkeitRequest;
import app.request.TaxisImUmkreisRequest;
import app.request.ZentraleFixierenRequest;
import app.ui.BaseDialog;
import app.ui.EinstellungenDialog;
import app.ui.EnableGpsDialog;
import app.ui.TrackingCancelConfirmationDialog;
import app.ui.TrackingCancelOrderDialog;
import app.ui.TrackingDriverArrivedDialog;
import data.Adresse;
import data.MenuItem;
import data.MerkmalStatus;
import dialog.AgreementDialog;
import dialog.BewertungDialog;
import dialog.BezahlenAddDialog;
import dialog.BezahlenCreditDialog;
import dialog.BezahlenPayPalDialog;
import dialog.BezahlenSelectDialog;
import dialog.ConfirmDialog;
import dialog.ExtrasDialog;
import dialog.FavoritDialog;
import dialog.FeedbackDialog;
import dialog.FehlerMeldenDialog;
import dialog.MeineBestellungenDialog;
import dialog.MeineDatenDialog;
import dialog.PaypalConfirmDialog;
import dialog.PaypalPayNowDialog;
import dialog.PinDialog;
import dialog.PoiDialog;
import dialog.SearchAddressDialog;
import dialog.TrackingDialog;
import dialog.WebViewDialog;
import map.MapController;
import map.MapReadyCallback;
import response.GoogleGeocodeResponse;
import response.PaymentRetrieveResponse;
import response.data.Merkmal;
import response.data.Zentrale;
import response.data.google.model.AddressComponent;
import response.data.google.model.GeocodingResult;
import services.TrackingService;

import net.gefos.deintaxideutschland.R;

import push.PushNotificationHandler;

/**
 * The main screen and launcher: the map with the pickup pin and its address, the responsible
 * central, the order options, ordering, tracking and the drawer menu. A user who has not finished
 * setup (onboarding != 1) is sent to the first setup screen.
 */
public class MainActivity extends BaseActivity implements SearchAddressDialog.AddressSelectionListener {

    /**
     * Intent extra read in onCreate and onNewIntent; the value 3 opens the add-payment dialog, any
     * other value or none does nothing.
     */
    public static final String NAV_MODE = "net.gefos.taxi_deutschland_android.NAV_MODE";

    // views
    public DrawerLayout drawerLayout;
    /**
     * Its rows come from menuItems, and a tapped row's position indexes straight into that list.
     */
    public ListView drawerContent;
    public View mapViewLayout;
    public ImageView moveTrackerImage;
    public LinearLayout container;
    public LinearLayout contentLayout;
    public View bugReportButton;
    public ImageView favButton;
    public ImageView clearButton;
    public TextView startAddressText;
    public TextView pickupInfo;
    public TextView zielAddressText;
    public TextView routeText;
    public TextView zentraleText;
    public Button paymentButton;
    public Button orderButton;
    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;
    /**
     * Cleared and refilled by populateMenu; its order is the drawer's row order, which the item
     * click handler depends on.
     */
    public ArrayList<MenuItem> menuItems = new ArrayList<>();

    // dialogs
    public WebViewDialog webViewDialog;
    public AgreementDialog agreementDialog;
    public ExtrasDialog extrasDialog;
    public ConfirmDialog confirmDialog;
    public SearchAddressDialog searchAddressDialog;
    public FavoritDialog favoritDialog;
    public PoiDialog poiDialog;
    public BewertungDialog bewertungDialog;
    public PinDialog pinDialog;
    public MeineDatenDialog meineDatenDialog;
    public MeineBestellungenDialog myOrdersDialog;
    public FeedbackDialog feedbackDialog;
    public FehlerMeldenDialog fehlerMeldenDialog;
    public EinstellungenDialog einstellungenDialog;
    public BezahlenSelectDialog paymentSelectDialog;
    public BezahlenAddDialog addPaymentDialog;
    public BezahlenPayPalDialog paypalDialog;
    public BezahlenCreditDialog creditCardDialog;
    public PaypalConfirmDialog paypalConfirmDialog;
    public PaypalPayNowDialog paymentInfoDialog;
    /**
     * Built in onCreate as not cancelable, so the user cannot dismiss it with back.
     */
    public AlertDialog noConnectionDialog;
    public Dialog connectionDialog;
    public AlertDialog locationSettingsDialog;

    // requests
    public CentralSearchRequest centralSearchRequest;
    /**
     * Same request class as centralSearchRequest, but its answers go to DeepLinkZentraleCallback,
     * so a lookup by central number from a tracking link stays apart from the pickup-point search.
     */
    public CentralSearchRequest deepLinkSearchRequest;
    public CentralPriceRequest centralPriceRequest;
    public TaxiVerfuegbarkeitRequest taxiVerfuegbarkeitRequest;
    public ZentraleFixierenRequest zentraleFixierenRequest;
    /**
     * Its params map lives as long as the activity and is reused by each order, so writeOrder
     * overwrites every key or removes the destination ones.
     */
    public AuftragSchreibenRequest auftragSchreibenRequest;
    public TaxisImUmkreisRequest taxisImUmkreisRequest;
    public HpZuPosRequest hpZuPosRequest;
    public PoiRetrieveRequest poiRetrieveRequest;
    public NewsRequest newsRequest;
    public AgreementRequest agreementLoader;
    public PaypalBillingAgreementRequest billingAgreementRequest;
    public ComputopProfileRequest creditCardRequest;
    public PaymentRetrieveRequest paymentRetrieveRequest;
    public PaymentSettleRequest paymentSettleRequest;
    public PaymentCancelRequest paymentCancelRequest;
    public FuturePaymentsRequest futurePaymentsRequest;

    // state
    public MapController mapController;
    public TrackingPanel trackingPanel;
    public map.TtsHelper ttsHelper;
    /**
     * Null while no central is known; sendOrder checks it, while requestMerkmale and writeOrder
     * expect their callers to have done so.
     */
    public Zentrale currentZentrale;
    public Zentrale selectedZentrale;
    public HashMap<String, Merkmal> merkmaleMap = new HashMap<>();
    /**
     * The chosen order features as one string, sent with the availability, fixing and order
     * requests; an empty string means none and is what resetExtras restores.
     */
    public String merkmale = "";
    /**
     * After setStartAddress this is the same object as session.startAdresse; handleGeocodeResult
     * fills its fields in place.
     */
    public Adresse startAddress = new Adresse();
    /**
     * Only latitude and longitude are set on it; it is the point requestAddress hands to the
     * geocoder.
     */
    public Location lastLocation = new Location("app");
    public List<Adresse> favorites = new ArrayList<>();
    public List<Adresse> pois = new ArrayList<>();
    /**
     * Holds the rows of the address search's stored list; onStoredAddressSelected indexes it by
     * row position.
     */
    public List<Adresse> favPoiList = new ArrayList<>();
    public PlacesClient placesClient;
    public ConnectionResult connectionResult;
    public ConnectivityManager connectivityManager;
    public TelephonyManager telephonyManager;
    public NetworkChangeReceiver networkChangeReceiver;
    public CountDownTimer markerMoveTimer;
    public CountDownTimer sendTimer;
    public CountDownTimer appRateTimer;
    /**
     * Adds the TEST_ drawer entries and sets the devel flag in applyServerUrl.
     */
    public boolean debugEnabled;
    public long clickCount;
    public long firstClickTime;
    public boolean initialized;
    /**
     * Set true by sendOrder and cleared by startLocating.
     */
    public boolean isLocationPaused;
    public boolean networkConnected = true;
    public boolean cancelled;
    /**
     * True from sendOrder until writeOrder runs or stopAllTimers drops the order; together with
     * sendTimer it makes up hasPendingOrder.
     */
    public boolean orderPending;
    public int pendingPaypalId;
    public int pendingComputopId;
    /**
     * Last price from showPriceRange; setLabels adds a price only while this is above zero, so 0
     * means none.
     */
    public double preisApp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The setup check runs before setContentView, so a user who has not finished setup gets no
        // layout, dialogs or requests; the early return leaves those fields null, which the null
        // checks in onDestroy allow for.
        if (session.onboarding != 1) {
            Intent intent = new Intent(this, SetupStartActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        setContentView(R.layout.activity_main);
        // The static reference is set before MapController is built, so map code holding that
        // field reaches this activity from its first callback.
        MapController.mainActivity = this;

        drawerLayout = findViewById(R.id.drawerLayout);
        drawerContent = findViewById(R.id.drawerContent);
        mapViewLayout = findViewById(R.id.mapViewLayout);
        moveTrackerImage = findViewById(R.id.imgMoveTracker);
        container = findViewById(R.id.container);
        contentLayout = findViewById(R.id.contentLayout);
        bugReportButton = findViewById(R.id.btnBugReport);
        favButton = findViewById(R.id.btnFav);
        clearButton = findViewById(R.id.btnClear);
        startAddressText = findViewById(R.id.txtStartAddress);
        pickupInfo = findViewById(R.id.txtPickupInfo);
        zielAddressText = findViewById(R.id.txtZielAddress);
        routeText = findViewById(R.id.txtRoute);
        zentraleText = findViewById(R.id.txtZentrale);
        paymentButton = findViewById(R.id.btnPayment);
        orderButton = findViewById(R.id.btnOrder);
        fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);

        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // Dialogs and requests must exist before the listeners and intent handling below use them;
        // TrackingPanel follows setContentView because its constructor looks up views.
        initDialogs();
        initRequests();
        trackingPanel = new TrackingPanel(this);
        ttsHelper = new map.TtsHelper(getApplicationContext());

        // drawer, logo, address fields and buttons
        drawerLayout.addDrawerListener(new DrawerOptionsMenuListener(this));
        findViewById(R.id.btnMenu).setOnClickListener(new OpenDrawerClickListener(this));
        View logo = findViewById(R.id.txtLogo);
        logo.setOnClickListener(new LogoClickListener(this));
        logo.setOnLongClickListener(new ApkDownloadLongClickListener(this));
        bugReportButton.setOnClickListener(v -> fehlerMeldenDialog.showFragment());
        // The drawer closes first; the row position is looked up in menuItems, so the adapter has
        // to be built from that same list, as populateMenu does.
        drawerContent.setOnItemClickListener((parent, view, position, id) -> {
            drawerLayout.closeDrawers();
            onMenuItem(menuItems.get(position).getMenuId());
        });
        populateMenu();

        findViewById(R.id.layoutStart).setOnClickListener(v -> openAddressSearch(false));
        zielAddressText.setOnClickListener(v -> openAddressSearch(true));
        // Only the destination is cleared; updateAddressViews then empties the destination and
        // route texts and hides this button.
        clearButton.setOnClickListener(v -> {
            session.currentTo = null;
            updateAddressViews();
        });
        favButton.setOnClickListener(v -> updateFavorit(true));
        findViewById(R.id.btnExtras).setOnClickListener(v -> extrasDialog.showFragment());
        paymentButton.setOnClickListener(v -> checkPinAndShow());
        orderButton.setOnClickListener(v -> onClickOrder());

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.main_no_connection).setCancelable(false);
        noConnectionDialog = builder.create();
        locationSettingsDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.main_location_settings)
                .setPositiveButton(R.string.main_open_settings, new WirelessSettingsListener(this, this))
                .setOnCancelListener(dialog -> cancelled = true)
                .create();

        // the map
        mapController = new MapController(this);
        MapFragment mapFragment = new MapFragment();
        mapController.mapFragment = mapFragment;
        getFragmentManager().beginTransaction().add(R.id.mapContainer, mapFragment).commit();
        mapFragment.getMapAsync(new MapReadyCallback(mapController));

        // The stored payment method and address show before any location or map result arrives.
        updatePaymentButton();
        updateAddressViews();

        int navMode = getIntent().getIntExtra(NAV_MODE, 0);
        if (navMode == 3) {
            addPaymentDialog.showFragment();
        }
        handleDeepLink(getIntent());
        // a tapped push notification: its text
        String alert = getIntent().getStringExtra("alert");
        if (alert != null) {
            new AlertDialog.Builder(this).setMessage(alert).setPositiveButton(R.string.btn_ok, null).show();
        }
        initPush();
        initialized = true;
    }

    public final void initDialogs() {
        webViewDialog = new WebViewDialog(this);
        agreementDialog = new AgreementDialog(this);
        agreementDialog.callback = new AgreementCallback(this, this);
        extrasDialog = new ExtrasDialog(this);
        confirmDialog = new ConfirmDialog(this);
        searchAddressDialog = new SearchAddressDialog(this);
        favoritDialog = new FavoritDialog(this);
        favoritDialog.callback = new FavoritDialogListener(this);
        poiDialog = new PoiDialog(this);
        bewertungDialog = new BewertungDialog(this);
        pinDialog = new PinDialog(this);
        meineDatenDialog = new MeineDatenDialog(this);
        myOrdersDialog = new MeineBestellungenDialog(this);
        myOrdersDialog.listener = new app.callbacks.MyOrdersDialogListener(this);
        feedbackDialog = new FeedbackDialog(this);
        fehlerMeldenDialog = new FehlerMeldenDialog(this);
        einstellungenDialog = new EinstellungenDialog(this);
        paymentSelectDialog = new BezahlenSelectDialog(this);
        addPaymentDialog = new BezahlenAddDialog(this);
        paypalDialog = new BezahlenPayPalDialog(this);
        creditCardDialog = new BezahlenCreditDialog(this);
        paypalConfirmDialog = new PaypalConfirmDialog(this);
        paymentInfoDialog = new PaypalPayNowDialog(this);
        paymentInfoDialog.listener = new app.callbacks.PaypalPayNowCallback(this);
    }

    public final void initRequests() {
        centralSearchRequest = new CentralSearchRequest(this, new ZentraleSearchCallback(this));
        deepLinkSearchRequest = new CentralSearchRequest(this, new DeepLinkZentraleCallback(this));
        centralPriceRequest = new CentralPriceRequest(this, new ZentralePriceCallback(this));
        taxiVerfuegbarkeitRequest = new TaxiVerfuegbarkeitRequest(this, new TaxiAvailabilityCallback(this));
        zentraleFixierenRequest = new ZentraleFixierenRequest(this, new TaxiAvailabilityHandler(this));
        auftragSchreibenRequest = new AuftragSchreibenRequest(this, new OrderWriteCallback(this));
        taxisImUmkreisRequest = new TaxisImUmkreisRequest(this, new TaxiRadarHandler(this));
        hpZuPosRequest = new HpZuPosRequest(this, new StopPositionHandler(this));
        poiRetrieveRequest = new PoiRetrieveRequest(this, new PoiMarkerHandler(this));
        newsRequest = new NewsRequest(this, new NewsResponseCallback(this));
        agreementLoader = new AgreementRequest(this, new AgreementResponseCallback(this));
        billingAgreementRequest = new PaypalBillingAgreementRequest(this, new BillingAgreementHandler(this));
        creditCardRequest = new ComputopProfileRequest(this, new ComputopResponseCallback(this));
        paymentRetrieveRequest = new PaymentRetrieveRequest(this, new PaymentRetrieveHandler(this));
        paymentSettleRequest = new PaymentSettleRequest(this, new PaymentSettleCallback(this));
        paymentCancelRequest = new PaymentCancelRequest(this, new PaymentCancelCallback(this));
        futurePaymentsRequest = new FuturePaymentsRequest(this, new FuturePaymentsHandler(this));
        // A stored agreement id goes with every central search from the start; resetAgreementState
        // removes it again.
        if (session.agreementId != null && session.agreementId.length() > 0) {
            centralSearchRequest.request.params.put("agreement_id", session.agreementId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the screen; the null check registers the connectivity
        // receiver only once, and onDestroy unregisters it and nulls the field.
        if (networkChangeReceiver == null) {
            networkChangeReceiver = new NetworkChangeReceiver();
            registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        // the rating prompt is considered once the main screen has been in front for a while
        if (appRateTimer != null) {
            appRateTimer.cancel();
        }
        // A new 10 000 ms timer with 1 000 ms ticks replaces the old one, so leaving and returning
        // restarts the count.
        appRateTimer = new AppRateTimer(this, 10000, 1000, this).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (networkChangeReceiver != null) {
            unregisterReceiver(networkChangeReceiver);
            networkChangeReceiver = null;
        }
        stopAllTimers();
        if (ttsHelper != null) {
            // The null check covers an activity that finished during the setup redirect and never
            // built the helper.
            ttsHelper.tts.shutdown();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent, not the one that started the
        // activity.
        setIntent(intent);
        // The null check guards against an activity whose dialogs were never built.
        if (intent.getIntExtra(NAV_MODE, 0) == 3 && addPaymentDialog != null) {
            addPaymentDialog.showFragment();
        }
        handleDeepLink(intent);
    }

    // ---- drawer menu -------------------------------------------------------------------------

    /**
     * Fills the drawer with the entries whose action the app holds; the TEST_ entries only in
     * debug mode.
     */
    public void populateMenu() {
        menuItems.clear();
        menuItems.add(new MenuItem(MenuItem.MEINE_BESTELLUNGEN, getString(R.string.main_menu_meine_bestellungen)));
        menuItems.add(new MenuItem(MenuItem.MEINE_DATEN, getString(R.string.main_menu_meine_daten)));
        menuItems.add(new MenuItem(MenuItem.BEZAHLEN, getString(R.string.main_menu_bezahlen)));
        menuItems.add(new MenuItem(MenuItem.EINSTELLUNGEN, getString(R.string.main_menu_einstellungen)));
        menuItems.add(new MenuItem(MenuItem.FEEDBACK, getString(R.string.main_menu_feedback)));
        menuItems.add(new MenuItem(MenuItem.FEHLER_MELDEN, getString(R.string.main_menu_fehler_melden)));
        menuItems.add(new MenuItem(MenuItem.INFO, getString(R.string.info)));
        menuItems.add(new MenuItem(MenuItem.IMPRESSUM, getString(R.string.main_menu_impressum)));
        menuItems.add(new MenuItem(MenuItem.DATENSCHUTZ, getString(R.string.datenschutz)));
        // The revoke entry exists only while agreementStatus is 1; updateAgreementState,
        // checkGooglePlayServices and reloadState rebuild the menu so it follows changes.
        if (session.agreementStatus == 1) {
            menuItems.add(new MenuItem(MenuItem.AGREEMENT_REVOKE_CONSENT, getString(R.string.main_menu_revoke)));
        }
        // Debug entries go last, so the normal entries keep their row positions.
        if (debugEnabled) {
            menuItems.add(new MenuItem(MenuItem.TEST_SETUP, "TEST_SETUP"));
            menuItems.add(new MenuItem(MenuItem.TEST_FIREBASE_AUTH, "TEST_FIREBASE_AUTH"));
            menuItems.add(new MenuItem(MenuItem.TEST_ZENTRALE_FIXIEREN, "TEST_ZENTRALE_FIXIEREN"));
            menuItems.add(new MenuItem(MenuItem.TEST_START_TRACKING_SERVICE, "TEST_START_TRACKING_SERVICE"));
            menuItems.add(new MenuItem(MenuItem.TEST_STOP_TRACKING_SERVICE, "TEST_STOP_TRACKING_SERVICE"));
            menuItems.add(new MenuItem(MenuItem.TEST_DRIVER_IMG, "TEST_DRIVER_IMG"));
        }
        // A new adapter on each rebuild picks up the changed list.
        drawerContent.setAdapter(new MenuItemAdapter(this, menuItems));
    }

    public void onMenuItem(int menuId) {
        switch (menuId) {
            case MenuItem.MEINE_BESTELLUNGEN:
                myOrdersDialog.showFragment();
                break;
            case MenuItem.MEINE_DATEN:
                meineDatenDialog.showFragment();
                break;
            case MenuItem.BEZAHLEN:
                checkPinAndShow();
                break;
            case MenuItem.EINSTELLUNGEN:
                einstellungenDialog.showFragment();
                break;
            case MenuItem.FEEDBACK:
                feedbackDialog.showFragment();
                break;
            case MenuItem.FEHLER_MELDEN:
                fehlerMeldenDialog.showFragment();
                break;
            case MenuItem.INFO:
                // The info page URL comes from session.buildUrl, the legal pages from homeUrl plus
                // a fixed path; all open in the shared web view dialog.
                webViewDialog.showUrl(getString(R.string.info), session.buildUrl(), true, false);
                break;
            case MenuItem.IMPRESSUM:
                webViewDialog.showUrl(getString(R.string.main_menu_impressum), session.homeUrl + "impressum", true, true);
                break;
            case MenuItem.DATENSCHUTZ:
                webViewDialog.showUrl(getString(R.string.datenschutz), session.homeUrl + "datenschutz", true, true);
                break;
            case MenuItem.AGREEMENT_REVOKE_CONSENT:
                // Revoking asks first; only the yes button acts, through RevokeAgreementListener.
                new AlertDialog.Builder(this)
                        .setMessage(R.string.main_revoke_question)
                        .setPositiveButton(R.string.btn_yes, new RevokeAgreementListener(this))
                        .setNegativeButton(R.string.btn_no, null)
                        .show();
                break;
            case MenuItem.TEST_SETUP:
                openActivity(SetupStartActivity.class);
                break;
            case MenuItem.TEST_FIREBASE_AUTH:
                openActivity(FirebaseAuthInputPhoneActivity.class);
                break;
            case MenuItem.TEST_ZENTRALE_FIXIEREN:
                // The debug entries call the same methods the real flows use; the tracking test
                // uses the order already stored in the session.
                zentraleFixierenRequest.sendRequest(true);
                break;
            case MenuItem.TEST_START_TRACKING_SERVICE:
                trackingPanel.startTracking(session.centralUrl, session.trackingOrderNr, session.trackingOrderKey);
                break;
            case MenuItem.TEST_STOP_TRACKING_SERVICE:
                trackingPanel.hideTracking();
                break;
            case MenuItem.TEST_DRIVER_IMG:
                new TrackingDriverArrivedDialog(this).showFragment();
                break;
        }
    }

    /**
     * In debug mode the requests ask the servers' development side (devel = 1).
     */
    public void applyServerUrl() {
        // Also stored in preferences under "devel", so the choice survives a restart.
        session.develMode = debugEnabled ? 1 : 0;
        session.prefsEditor.putInt("devel", session.develMode).apply();
    }

    public void showServerInfo() {
        showToast(getString(R.string.main_server_info, session.centralUrl), false, Gravity.CENTER_VERTICAL);
    }

    public void enableDebugViews() {
        bugReportButton.setVisibility(View.VISIBLE);
        // Rebuilding the menu shows the TEST_ entries when debugEnabled is already true.
        populateMenu();
    }

    /**
     * Long press on the logo opens the app's download page on the home server.
     */
    public static void openApkDownload(MainActivity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.session.homeUrl + "download"));
        // Without an app that can view the URL, resolveActivity returns null and nothing opens,
        // instead of startActivity throwing.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    // ---- location, address, central ----------------------------------------------------------

    /**
     * The map is ready: locate the user.
     */
    public void onAppReady() {
        startLocating();
    }

    /**
     * Takes the last known position of the device (GPS, then network) as the pickup point; without
     * one the location prompt shows and the user places the pin on the map.
     */
    public void startLocating() {
        isLocationPaused = false;
        Location location = null;
        // Without fine location permission no provider is asked, and the prompt path below is
        // taken.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Only stored fixes are read: GPS first, the network provider when GPS has none; no
            // new fix is requested here.
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
        if (location == null) {
            // With no fix the map stays as it is and no address or central lookup starts.
            EnableGpsDialog prompt = new EnableGpsDialog(this);
            prompt.keepExisting = true;   // on top of a dialog already open (e.g. add payment after setup)
            prompt.showFragment();
            return;
        }
        LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
        // The camera moves only once the map exists; the marker and onNewLocation run either way.
        if (mapController.map != null) {
            mapController.moveCamera(position, 16.0f);
        }
        mapController.setKdMarker(position);
        onNewLocation(position, null);
    }

    /**
     * A new pickup point from the location, a tap on the map, the pin being dragged or a taxi
     * stand; title names the place (e.g. "Taxistand: ...") or is null.
     */
    public void onNewLocation(LatLng position, Object title) {
        lastLocation.setLatitude(position.latitude);
        lastLocation.setLongitude(position.longitude);
        Adresse address = new Adresse();
        address.lat = position.latitude;
        address.lng = position.longitude;
        // Six decimals in US format, so the separator is always a dot whatever the device locale:
        // 50.1109, 8.6821 gives "50.110900,8.682100".
        address.key = String.format(Locale.US, "%.6f,%.6f", position.latitude, position.longitude);
        if (title != null) {
            address.poiName = title.toString();
        }
        setStartAddress(address);
        // The new address carries no favourite name, so the star switches to not saved.
        updateFavorit(false);
        // Both flags go to MapController.requestAddress together with lastLocation, which was set
        // just above.
        requestAddress(true, true);
        // Taxi stops near the point are asked for only with the setting on; otherwise any shown
        // stops are cleared.
        if (session.showTaxiStops) {
            hpZuPosRequest.request.params.put("nord_breite", Double.toString(position.latitude));
            hpZuPosRequest.request.params.put("ost_laenge", Double.toString(position.longitude));
            hpZuPosRequest.sendRequest(true);
        } else if (mapController.stopManager != null) {
            mapController.stopManager.clear();
        }
    }

    public final void setStartAddress(Adresse address) {
        startAddress = address;
        // Activity and session share one address object, so later in-place changes are seen by
        // both.
        session.startAdresse = address;
    }

    /**
     * Asks for the street address of the last location (Google Geocoding).
     */
    public void requestAddress(boolean createSpeech, boolean storeResult) {
        // Clearing the text first keeps the old address from standing while the new lookup runs.
        startAddressText.setText("");
        mapController.requestAddress(lastLocation, createSpeech, storeResult);
    }

    /**
     * The street address of the pickup point: fills the start address from the first result and
     * looks up the responsible central for it.
     */
    public void handleGeocodeResult(GoogleGeocodeRequest request, GoogleGeocodeResponse response) {
        GeocodingResult[] results = response.results;
        // No results leave the address and views unchanged and start no central search.
        if (results == null || results.length == 0) {
            return;
        }
        GeocodingResult result = results[0];
        Adresse address = startAddress;
        // Only the first result is read; every type of every component is matched, and fields the
        // result lacks keep what the address already had. A component typed route and political
        // sets strasse only.
        for (AddressComponent component : result.address_components) {
            for (String type : component.types) {
                switch (type) {
                    case "route":
                        address.strasse = component.long_name;
                        break;
                    case "street_number":
                        address.hausnr = component.long_name;
                        break;
                    case "postal_code":
                        address.plz = component.long_name;
                        break;
                    case "locality":
                        address.ort = component.long_name;
                        break;
                    case "country":
                        address.land = component.long_name;
                        address.land_kzl = component.short_name;
                        break;
                    default:
                        break;
                }
            }
        }
        updateAddressViews();
        // an address asked for with createSpeech (the pin was moved) is read out when voice output is on
        if (request.createSpeech && session.voiceOutput) {
            ttsHelper.speak(startAddressText.getText().toString());
        }
        searchZentrale();
    }

    /**
     * Looks up the central responsible for the pickup point (zentrale_suchen).
     */
    public void searchZentrale() {
        // Ordering is disabled at the start of every central search.
        showDeactivated(true);
        // With a destination set, a new pickup point also asks for the route again.
        if (session.currentTo != null) {
            // a new pickup point: the route to the destination is asked again
            mapController.requestRoute(new LatLng(startAddress.getLat(), startAddress.getLng()),
                    new LatLng(session.currentTo.getLat(), session.currentTo.getLng()));
        }
        centralSearchRequest.setPostcode(startAddress.getPlz());
        String land = startAddress.getLand_kzl();
        // A null or empty country code is sent as DE; onPlaceSelected sets no code of its own.
        centralSearchRequest.setCountry(land != null && land.length() > 0 ? land : "DE");
        centralSearchRequest.request.params.put("nord_breite", Double.toString(startAddress.getLat()));
        centralSearchRequest.request.params.put("ost_laenge", Double.toString(startAddress.getLng()));
        centralSearchRequest.sendRequest(true);
    }

    public void updateAddressViews() {
        // Joining with a space and trimming means an empty house number gives "Hauptstraße", not
        // "Hauptstraße " with a trailing space.
        String street = (startAddress.getStrasse() + " " + startAddress.getHausnr()).trim();
        String place = (startAddress.getPlz() + " " + startAddress.getOrt()).trim();
        // A favourite name wins over a POI name; with either, the name is the title and street
        // plus place the second line, e.g. "Home" above "Hauptstraße 5, 10115 Berlin".
        String name = startAddress.getFavName().length() > 0 ? startAddress.getFavName() : startAddress.getPoiName();
        if (name.length() > 0) {
            startAddressText.setText(name);
            pickupInfo.setText((street + ", " + place).trim());
        } else {
            startAddressText.setText(street);
            pickupInfo.setText(place);
        }
        Adresse ziel = session.currentTo;
        if (ziel != null) {
            // The destination shows its POI name, else street and house number.
            String zielName = ziel.getPoiName().length() > 0 ? ziel.getPoiName() : (ziel.getStrasse() + " " + ziel.getHausnr()).trim();
            zielAddressText.setText(zielName);
            clearButton.setVisibility(View.VISIBLE);
        } else {
            zielAddressText.setText("");
            clearButton.setVisibility(View.INVISIBLE);
            routeText.setText("");
        }
        // The central line changes only while a central is known; onZentraleNotFound writes its
        // own text.
        if (currentZentrale != null) {
            zentraleText.setText(getString(R.string.main_zentrale, currentZentrale.getName()));
        }
    }

    public void updateZentraleMarkers() {
        // Refreshes taxis around, POIs and availability; availability gets the pickup point both
        // as fields and as parameters, plus the chosen features.
        taxisImUmkreisRequest.sendRequest(true);
        poiRetrieveRequest.sendRequest(true);
        taxiVerfuegbarkeitRequest.latitude = startAddress.getLat();
        taxiVerfuegbarkeitRequest.longitude = startAddress.getLng();
        taxiVerfuegbarkeitRequest.request.params.put("nord_breite", Double.toString(startAddress.getLat()));
        taxiVerfuegbarkeitRequest.request.params.put("ost_laenge", Double.toString(startAddress.getLng()));
        taxiVerfuegbarkeitRequest.setMerkmale(merkmale);
        taxiVerfuegbarkeitRequest.sendRequest(true);
    }

    /**
     * The central's order features are known: the options dialog shows them; a destination asks
     * for the price.
     */
    public void requestMerkmale() {
        // A price is asked for only with a destination; currentZentrale must be set, which
        // applyAddress checks before calling.
        if (session.currentTo != null) {
            centralPriceRequest.request.params.put("zentrale", String.valueOf(currentZentrale.getNummer()));
            centralPriceRequest.request.params.put("start_nord_breite", Double.toString(startAddress.getLat()));
            centralPriceRequest.request.params.put("start_ost_laenge", Double.toString(startAddress.getLng()));
            centralPriceRequest.request.params.put("ziel_nord_breite", Double.toString(session.currentTo.getLat()));
            centralPriceRequest.request.params.put("ziel_ost_laenge", Double.toString(session.currentTo.getLng()));
            centralPriceRequest.sendRequest(true);
        }
    }

    public void hideLoading() {
        progressDialog.hideFragment(false);
    }

    /**
     * While the central is unknown ordering is not possible.
     */
    public void showDeactivated(boolean deactivated) {
        orderButton.setEnabled(!deactivated);
        // Half transparency shows the disabled state.
        orderButton.setAlpha(deactivated ? 0.5f : 1.0f);
    }

    public void refreshKdMarker(boolean visible) {
        // Nothing happens while hidden or before the map exists.
        if (visible && mapController.map != null) {
            mapController.setKdMarker(new LatLng(startAddress.getLat(), startAddress.getLng()));
        }
    }

    public void onZentraleNotFound() {
        currentZentrale = null;
        // An empty central URL means none; ordering stays disabled and any loading overlay closes.
        session.centralUrl = "";
        zentraleText.setText(R.string.main_no_zentrale);
        showDeactivated(true);
        hideLoading();
    }

    /**
     * The order features of the central the options were chosen for no longer apply.
     */
    public void resetExtras() {
        merkmale = "";
        // The order request's features are reset as well, so no order carries options chosen for
        // another central.
        auftragSchreibenRequest.setMerkmale(merkmale);
    }

    /**
     * After a pre-booking the order options start empty again.
     */
    public void resetOptionsView() {
        extrasDialog.reset();
        resetExtras();
        // An empty pre-booking time means order now, which onClickOrder reads when labelling the
        // confirm dialog.
        auftragSchreibenRequest.setVbZeit("");
        orderButton.setText(R.string.main_order_now);
    }

    // ---- privacy agreement -------------------------------------------------------------------

    /**
     * The server asks for (new) consent: the stored consent no longer counts.
     */
    public void resetAgreementState() {
        // Consent is cleared in memory and in preferences, and the id parameter is dropped so the
        // next central search goes out without it.
        session.setAgreementStatus(0);
        session.agreementId = "";
        session.prefsEditor.putString("agreement_id", "").apply();
        centralSearchRequest.request.params.remove("agreement_id");
    }

    public void updateAgreementState() {
        // Ordering is enabled only with agreementStatus 1, and the menu is rebuilt for the revoke
        // entry.
        showDeactivated(session.agreementStatus != 1);
        populateMenu();
    }

    /**
     * The agree button while no text is shown ("try again"): the agreement text is loaded again.
     */
    public static void onUserConsent(MainActivity activity) {
        activity.agreementDialog.open();
    }

    /**
     * The user confirmed the consent: it is sent for the text shown (agreement/new).
     */
    public static void showSendingAnswer(MainActivity activity) {
        activity.progressDialog.showLoading(activity.getString(R.string.deine_antwort_wird_gesendet));
        AgreementRequest request = activity.agreementLoader;
        request.requestText(activity.agreementDialog.agreeCount);
    }

    /**
     * After consent the lookup of the central goes on with the stored agreement.
     */
    public void checkGooglePlayServices() {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int code = availability.isGooglePlayServicesAvailable(this);
        // Only errors the user can resolve get the dialog; any other result goes on without one.
        if (code != ConnectionResult.SUCCESS && availability.isUserResolvableError(code)) {
            // kept for the address search, which offers its resolution again
            connectionResult = new ConnectionResult(code, availability.getErrorResolutionPendingIntent(this, code, 3));
            connectionDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.api_client_not_available)
                    .setPositiveButton(R.string.main_resolve, new ResolutionDialogListener(this, this))
                    .create();
            connectionDialog.show();
        }
        // Whatever the Play services check found, the menu is rebuilt, the agreement dialog closed
        // and the central search started.
        populateMenu();
        agreementDialog.hideFragment(false);
        searchZentrale();
    }

    /**
     * After the consent was revoked the main screen starts over: no central, the agreement dialog
     * opens again on the next central search.
     */
    public void reloadState() {
        currentZentrale = null;
        showDeactivated(true);
        populateMenu();
        // The agreement dialog opens only while consent is missing.
        if (session.agreementStatus != 1) {
            agreementDialog.open();
        }
    }

    // ---- address search, favourites ----------------------------------------------------------

    public final void openAddressSearch(boolean destination) {
        searchAddressDialog.useAlternate = destination;
        searchAddressDialog.showFragment();
    }

    /**
     * A stored favourite or POI row was chosen in the address search.
     */
    @Override
    public void onStoredAddressSelected(int position, boolean destination) {
        // A position outside the list, such as one from a list that changed meanwhile, is ignored.
        if (position < 0 || position >= favPoiList.size()) {
            return;
        }
        Adresse address = favPoiList.get(position);
        applyAddress(address, destination);
    }

    /**
     * A Places prediction was chosen and fetched.
     */
    @Override
    public void onPlaceSelected(Place place, boolean destination) {
        Adresse address = new Adresse();
        LatLng latLng = place.getLatLng();
        address.lat = latLng.latitude;
        address.lng = latLng.longitude;
        address.key = String.format(Locale.US, "%.6f,%.6f", latLng.latitude, latLng.longitude);
        address.poiName = place.getName();
        // A place without a formatted address is parsed as an empty string, which still gives one
        // part, so street and house number become empty.
        String formatted = place.getAddress() != null ? place.getAddress() : "";
        // Example: "Hauptstraße 5, 10115 Berlin, Germany" gives strasse "Hauptstraße", hausnr "5",
        // plz "10115", ort "Berlin", land "Germany".
        String[] parts = formatted.split(", ");
        if (parts.length > 0) {
            // The split at the last space keeps multi-word streets whole: "Am Ring 7" gives "Am
            // Ring" and "7", while "Marienplatz" has no space and leaves the house number empty.
            int space = parts[0].lastIndexOf(' ');
            address.strasse = space > 0 ? parts[0].substring(0, space) : parts[0];
            address.hausnr = space > 0 ? parts[0].substring(space + 1) : "";
        }
        if (parts.length > 1) {
            // The split at the first space keeps multi-word towns whole: "60311 Frankfurt am Main"
            // gives "60311" and "Frankfurt am Main"; a part without a space becomes the town with
            // an empty postcode.
            int space = parts[1].indexOf(' ');
            address.plz = space > 0 ? parts[1].substring(0, space) : "";
            address.ort = space > 0 ? parts[1].substring(space + 1) : parts[1];
        }
        if (parts.length > 2) {
            address.land = parts[2];
        }
        applyAddress(address, destination);
    }

    public final void applyAddress(Adresse address, boolean destination) {
        // A destination leaves the pickup data alone; only the views, price, travel time and route
        // follow.
        if (destination) {
            session.currentTo = address;
            updateAddressViews();
            if (currentZentrale != null) {
                requestMerkmale();
            }
            mapController.showTravelTime(new LatLng(startAddress.getLat(), startAddress.getLng()),
                    new LatLng(address.getLat(), address.getLng()));
            mapController.requestRoute(new LatLng(startAddress.getLat(), startAddress.getLng()),
                    new LatLng(address.getLat(), address.getLng()));
        } else {
            LatLng position = new LatLng(address.getLat(), address.getLng());
            // lastLocation follows the new pickup address, and the chosen address is used as it
            // is: no geocoding runs, the central search starts directly.
            lastLocation.setLatitude(position.latitude);
            lastLocation.setLongitude(position.longitude);
            setStartAddress(address);
            mapController.setKdMarker(position);
            mapController.moveCamera(position, 16.0f);
            updateFavorit(false);
            updateAddressViews();
            searchZentrale();
        }
    }

    /**
     * With save true the pickup address is offered for saving as a favourite, or a stored
     * favourite for deleting; otherwise the star shows whether the pickup is a stored favourite.
     */
    public void updateFavorit(boolean save) {
        // An address counts as a favourite exactly when it carries a favourite name.
        boolean isFavorite = startAddress.getFavName().length() > 0;
        if (save) {
            // A favourite offers deletion; any other address opens the save dialog for the current
            // pickup address.
            if (isFavorite) {
                favButton.setImageResource(R.drawable.fav_selected_icon);
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.main_favorite_delete_question, startAddress.getFavName()))
                        .setPositiveButton(R.string.btn_yes, new DeleteFavoriteClickListener(this))
                        .setNegativeButton(R.string.btn_no, null)
                        .show();
            } else {
                favoritDialog.adresse = startAddress;
                favoritDialog.showFragment();
            }
            return;
        }
        favButton.setImageResource(isFavorite ? R.drawable.fav_selected_icon : android.R.drawable.star_off);
        // The tag keeps the shown state on the view.
        favButton.setTag(Boolean.valueOf(isFavorite));
    }

    /**
     * Deletes the pickup address's favourite entry.
     */
    public static void deleteFavorite(MainActivity activity) {
        String favName = activity.startAddress.getFavName();
        if (favName.length() > 0) {
            // Deletes every row of the favoriten table with that name, then clears the name on the
            // pickup address so the star and the title fall back.
            activity.session.dbHelper.getWritableDatabase().delete("favoriten", "fav_name = ?", new String[]{favName});
            activity.startAddress.favName = "";
            activity.updateFavorit(false);
            activity.updateAddressViews();
        }
    }

    // ---- route and price ---------------------------------------------------------------------

    public void setLabels(String distance, String time, String price) {
        // Distance and time are joined by ", "; with preisApp 12.5 the price text with "12,50"
        // follows, with preisApp 0 nothing does.
        routeText.setText(distance + ", " + time + (preisApp > 0 ? ", " + getString(R.string.main_price, formatPrice(preisApp)) : ""));
    }

    public void updateRoute(double distanceKm, long seconds) {
        // Distance and driving time go out with the next order request.
        auftragSchreibenRequest.request.params.put("entfernung", String.valueOf(distanceKm));
        auftragSchreibenRequest.request.params.put("fahrzeit", String.valueOf(seconds));
    }

    public void showPriceRange(double price) {
        preisApp = price;
        String text = routeText.getText().toString();
        // Everything from ", ca." on is cut before the new price is appended, so repeated calls
        // replace the price; an empty route text gets the price alone.
        int comma = text.indexOf(", ca.");
        if (comma >= 0) {
            text = text.substring(0, comma);
        }
        routeText.setText((text.length() > 0 ? text + ", " : "") + getString(R.string.main_price, formatPrice(price)));
    }

    public static String formatPrice(double price) {
        // German formatting gives a decimal comma: 12.5 becomes "12,50".
        return String.format(Locale.GERMANY, "%.2f", price);
    }

    // ---- ordering ----------------------------------------------------------------------------

    public final void onClickOrder() {
        if (!isClickAllowed()) {
            return;
        }
        // The confirm dialog shows the texts as they stand on screen; the destination is included
        // only when one is set.
        confirmDialog.adresse = startAddressText.getText().toString();
        confirmDialog.adresseSub = pickupInfo.getText().toString();
        confirmDialog.abholzeit = auftragSchreibenRequest.vbZeit;
        confirmDialog.setZielAdresse(session.currentTo != null ? zielAddressText.getText().toString() : "");
        confirmDialog.setNachricht(extrasDialog.getNachricht());
        confirmDialog.setMerkmale(extrasDialog.merkmalStatuses);
        if (currentZentrale != null) {
            confirmDialog.setZentraleMeldung(currentZentrale.getMeldung());
        }
        // A non-empty pre-booking time labels the confirmation as a pre-booking.
        confirmDialog.setOrderLabel(auftragSchreibenRequest.vbZeit.length() > 0 ? R.string.main_prebook : R.string.main_order_now);
        confirmDialog.showFragment();
    }

    /**
     * Sends the order: the central is fixed first (zentrale_fixieren); its answer continues with
     * startSendDelay.
     */
    public void sendOrder() {
        // Without a central the user gets an info, and nothing is sent or marked pending.
        if (currentZentrale == null) {
            progressDialog.showInfo(getString(R.string.main_no_zentrale));
            return;
        }
        // The order counts as pending from here, and isLocationPaused stays true until
        // startLocating clears it.
        orderPending = true;
        isLocationPaused = true;
        progressDialog.showLoading(getString(R.string.einen_moment_bitte));
        // The fixing request gets the pre-booking time, features and pickup point of the coming
        // order.
        zentraleFixierenRequest.setVbZeit(auftragSchreibenRequest.vbZeit);
        zentraleFixierenRequest.request.params.put("merkmale", merkmale);
        zentraleFixierenRequest.request.params.put("nord_breite", Double.toString(startAddress.getLat()));
        zentraleFixierenRequest.request.params.put("ost_laenge", Double.toString(startAddress.getLng()));
        zentraleFixierenRequest.sendRequest(true);
    }

    /**
     * Uses the central the availability answer chose (session.assignedCentralNr = its number) when it
     * is one of the found centrals; else the central found for the pickup point.
     */
    public void selectDefaultZentrale() {
        Zentrale chosen = currentZentrale;
        // With no central list or an assigned number of 0 the current central stays.
        if (session.centrals != null && session.assignedCentralNr > 0) {
            // The loop has no break, so among several matches the last one with a URL wins; a
            // central without a URL is never taken.
            for (Zentrale zentrale : session.centrals) {
                if (zentrale.getNummer() == session.assignedCentralNr && zentrale.getUrl() != null && zentrale.getUrl().length() > 0) {
                    chosen = zentrale;
                }
            }
        }
        // Central, URL, number and name go to the session together.
        if (chosen != null) {
            currentZentrale = chosen;
            session.centralUrl = chosen.getUrl();
            session.centralNr = chosen.getNummer();
            session.centralName = chosen.getName();
        }
    }

    /**
     * Writes the order after a short delay (the progress overlay stays), so that the fixed central
     * is in place.
     */
    public void startSendDelay() {
        if (sendTimer != null) {
            sendTimer.cancel();
        }
        // With a 500 ms total and a 500 ms interval onFinish fires once after half a second; the
        // old timer is cancelled first, so at most one write waits.
        sendTimer = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The field is nulled before writeOrder, which clears orderPending too, so
                // hasPendingOrder is false once the order request is under way.
                sendTimer = null;
                writeOrder();
            }
        }.start();
    }

    public final void writeOrder() {
        // writeOrder expects currentZentrale to be set, as sendOrder checks before fixing the
        // central.
        orderPending = false;
        AuftragSchreibenRequest request = auftragSchreibenRequest;
        Adresse start = startAddress;
        // Every pickup key is put afresh on each order, since the params map is shared across
        // orders.
        request.setMerkmale(merkmale);
        request.request.params.put("strasse", start.getStrasse());
        request.request.params.put("hausnr", start.getHausnr());
        request.request.params.put("plz", start.getPlz());
        request.request.params.put("ort", start.getOrt());
        request.request.params.put("land", start.getLand_kzl());
        request.request.params.put("nord_breite", Double.toString(start.getLat()));
        request.request.params.put("ost_laenge", Double.toString(start.getLng()));
        request.request.params.put("poi_name", start.getPoiName());
        request.request.params.put("fav_name", start.getFavName());
        request.request.params.put("fahrgast_name", session.customerName);
        request.request.params.put("besteller_telefon", session.telephone);
        request.request.params.put("nachricht", extrasDialog.getNachricht());
        request.request.params.put("zentrale", String.valueOf(currentZentrale.getNummer()));
        request.strasse = start.getStrasse();
        request.startLatitude = start.getLat();
        request.startLongitude = start.getLng();
        request.notes = extrasDialog.getNachricht();
        request.contactName = session.customerName;
        request.contactPhone = session.telephone;
        Adresse ziel = session.currentTo;
        if (ziel != null) {
            request.request.params.put("ziel_strasse", ziel.getStrasse());
            request.request.params.put("ziel_hausnr", ziel.getHausnr());
            request.request.params.put("ziel_plz", ziel.getPlz());
            request.request.params.put("ziel_ort", ziel.getOrt());
            request.request.params.put("ziel_nord_breite", Double.toString(ziel.getLat()));
            request.request.params.put("ziel_ost_laenge", Double.toString(ziel.getLng()));
            request.destinationAddress = (ziel.getStrasse() + " " + ziel.getHausnr()).trim();
            request.destinationCity = ziel.getOrt();
            request.destinationZip = ziel.getPlz();
            request.destinationLatitude = ziel.getLat();
            request.destinationLongitude = ziel.getLng();
        } else {
            // Without a destination its keys are removed, so an earlier order's destination is not
            // sent again.
            request.request.params.remove("ziel_strasse");
            request.request.params.remove("ziel_hausnr");
            request.request.params.remove("ziel_plz");
            request.request.params.remove("ziel_ort");
            request.request.params.remove("ziel_nord_breite");
            request.request.params.remove("ziel_ost_laenge");
            request.destinationAddress = null;
        }
        PaymentProfile payment = session.findActivePayment();
        // The payment type goes out as a number string, or empty without an active profile.
        request.paymentMethod = payment != null ? String.valueOf(payment.type) : "";
        request.request.params.put("zahlungsart", request.paymentMethod);
        request.sendRequest(true);
    }

    /**
     * True while an order is being sent.
     */
    public boolean hasPendingOrder() {
        // Covers both the wait for the fixing answer (orderPending) and the send delay
        // (sendTimer).
        return orderPending || sendTimer != null;
    }

    public void stopAllTimers() {
        if (markerMoveTimer != null) {
            markerMoveTimer.cancel();
            markerMoveTimer = null;
        }
        // The pending check comes before the timer and flag are reset, since hasPendingOrder reads
        // both; after the reset it would always be false and the overlay would stay.
        if (hasPendingOrder()) {
            // the order is not sent: its progress overlay goes
            hideLoading();
        }
        if (sendTimer != null) {
            sendTimer.cancel();
            sendTimer = null;
        }
        orderPending = false;
    }

    // ---- payment -----------------------------------------------------------------------------

    /**
     * The payment button names the selected payment method.
     */
    public void updatePaymentButton() {
        PaymentProfile profile = session.findActivePayment();
        if (profile == null) {
            // Type 1 gets the PayPal label, every other type the card label, each with the profile
            // name after a colon.
            paymentButton.setText(R.string.main_payment_none);
        } else if (profile.type == 1) {
            paymentButton.setText(getString(R.string.main_payment_paypal) + ": " + profile.profileName);
        } else {
            paymentButton.setText(getString(R.string.main_payment_card) + ": " + profile.profileName);
        }
    }

    /**
     * The payment methods are shown after the payment PIN was entered (or created).
     */
    public void checkPinAndShow() {
        if (pinDialog.needsPinCheck()) {
            // When a PIN check is due, the select dialog is handed to the PIN dialog as its
            // callback instead of opening now.
            pinDialog.callback = paymentSelectDialog;
            pinDialog.showFragment();
        } else {
            // Profiles are loaded before the dialog shows.
            paymentSelectDialog.loadProfiles();
            paymentSelectDialog.showFragment();
        }
    }

    /**
     * Cancels a started payment at the transaction server (closing the pay dialog unpaid).
     */
    public void submitPaymentCancel(PaymentRetrieveResponse response) {
        if (response == null) {
            return;
        }
        paymentCancelRequest.request.params.put("id", String.valueOf(response.getId()));
        paymentCancelRequest.request.params.put("paymentid", response.getPaymentid());
        paymentCancelRequest.sendRequest(true);
    }

    // ---- calls -------------------------------------------------------------------------------

    /**
     * Opens the dialer with the central's number.
     */
    public void callZentrale() {
        // Without a central or a phone number the tap does nothing.
        if (currentZentrale != null && currentZentrale.getTelefon() != null) {
            dialNumber(currentZentrale.getTelefon());
        }
    }

    public void dialNumber(String number) {
        // ACTION_DIAL only fills in the dialer; the user places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        startActivity(intent);
    }

    // ---- tracking ----------------------------------------------------------------------------

    /**
     * A tracking deep link (…?auftnr=N&key=K&nr=Z): the central Z is looked up and then the order
     * is tracked.
     */
    public final void handleDeepLink(Intent intent) {
        Uri data = intent != null ? intent.getData() : null;
        // Without an auftnr parameter the intent is no tracking link; an order stored with number,
        // key and central URL is then followed again.
        if (data == null || data.getQueryParameter("auftnr") == null) {
            if (session.trackingOrderNr > 0 && session.trackingOrderKey != null && session.trackingOrderKey.length() > 0
                    && session.centralUrl != null && session.centralUrl.length() > 0) {
                // an order that was tracked when the app stopped
                trackingPanel.startTracking(session.centralUrl, session.trackingOrderNr, session.trackingOrderKey);
            }
            return;
        }
        try {
            // Example: ?auftnr=4711&key=ab12&nr=35 stores order 4711 with key ab12 and looks up
            // central 35; a missing or non-numeric auftnr or nr makes parseInt throw
            // NumberFormatException, which only shows an error toast.
            session.trackingOrderNr = Integer.parseInt(data.getQueryParameter("auftnr"));
            session.trackingOrderKey = data.getQueryParameter("key");
            deepLinkSearchRequest.setStationNumber(Integer.parseInt(data.getQueryParameter("nr")));
            deepLinkSearchRequest.sendRequest(true);
        } catch (NumberFormatException e) {
            showErrorToast("Track-Deep-Link: " + data);
        }
    }

    /**
     * Continues tracking an order from "My orders".
     */
    public void resumeOrder(OrderRecord order) {
        if (myOrdersDialog != null) {
            myOrdersDialog.hideFragment(false);
        }
        session.lastInsertAuftId = order.id;
        // The order number is narrowed to int for the tracking calls.
        trackingPanel.startTracking(order.centralUrl, (int) order.orderNumber, order.key);
    }

    public void moveTaxiMarker(LatLng position, boolean animate, boolean center) {
        // The first position creates the taxi marker through showTaxi together with the pickup
        // point; later ones only move it.
        if (mapController.taxiMarker == null) {
            mapController.showTaxi(new LatLng(startAddress.getLat(), startAddress.getLng()), position);
        } else {
            mapController.taxiMarker.setPosition(position);
        }
        if (center && mapController.map != null) {
            // Centering keeps the current zoom.
            mapController.moveCamera(position, mapController.map.getCameraPosition().zoom);
        }
    }

    /**
     * The dialog that is shown on top of the main screen, or null.
     */
    public BaseDialog getCurrentFragment() {
        return getTopDialog();
    }

    /**
     * A dialog over the tracking opened: the tracking texts pause.
     */
    public static void pauseTracking(MainActivity activity) {
        activity.trackingPanel.disabled = true;
    }

    public static void resumeTracking(MainActivity activity) {
        activity.trackingPanel.disabled = false;
        // Clearing the flag and refreshing shows the stored state again.
        activity.trackingPanel.refresh();
    }

    public static void stopTimers(MainActivity activity) {
        activity.stopAllTimers();
    }

    public static void triggerRefresh(MainActivity activity) {
        activity.updatePaymentButton();
        activity.updateAddressViews();
    }

    /**
     * Sets up push: the push library hands its messages to PushNotificationHandler (registered
     * once); and asks for the news that came in since the last one shown: when the main screen
     * starts and once the connection is back.
     */
    public void initPush() {
        // Unregistering before registering means repeated calls, such as from a recreated
        // activity, leave one registration.
        RegistrarManager.unregisterMainThreadHandler(PushNotificationHandler.INSTANCE);
        RegistrarManager.registerMainThreadHandler(PushNotificationHandler.INSTANCE);
        newsRequest.retrieve();
    }

    /**
     * The tracking panel on the main screen: starts the TrackingService for an order, shows its
     * texts and the tracking dialog, and holds the driver-message and cancel requests.
     */
    public static class TrackingPanel {
        public final MainActivity activity;
        public final Context context;
        public TrackingDialog trackingDialog;
        public TrackingListener trackingListener;
        /**
         * Holds the last service intent; hideTracking stops the service only when one was started
         * through this panel.
         */
        public Intent intentTrackingService;
        public boolean trackingActive;
        public boolean isTrackingShown;
        /**
         * Set true by startTracking and pauseTracking, false by hideTracking and resumeTracking.
         */
        public boolean disabled;
        public LatLng customerPosition;
        public DriverInfoRequest fahrerInfoRequest;
        public AuftragStornoRequest stornoRequest;
        public AlertDialog messageDialog;
        /** The order a message from "My orders" goes to; null: the tracked order. */
        public OrderRecord messageOrder;
        public TrackingCancelConfirmationDialog cancelSheet;
        public TrackingDriverArrivedDialog driverArrivedDialog;
        public View panelView;
        public TextView statusView;
        public TextView infoView;
        public int trackedCount;
        public int sentCount;
        public int pendingCount;

        public TrackingPanel(MainActivity activity) {
            this.activity = activity;
            this.context = activity;
            // The views are looked up in the activity's layout, so the panel must be built after
            // setContentView.
            panelView = activity.findViewById(R.id.layoutTracking);
            statusView = activity.findViewById(R.id.txtTrackingStatus);
            infoView = activity.findViewById(R.id.txtTrackingInfo);
            trackingDialog = new TrackingDialog(activity);
            trackingListener = new TrackingListener(this);
            trackingDialog.trackingListener = trackingListener;
            fahrerInfoRequest = new DriverInfoRequest(activity, new DriverInfoCallback(this));
            stornoRequest = new AuftragStornoRequest(activity, new OrderCancelCallback(this));
            cancelSheet = new TrackingCancelConfirmationDialog(activity);
            driverArrivedDialog = new TrackingDriverArrivedDialog(activity);

            // One input field serves every message; the send listener gets it to read the text,
            // and the cancel listener gets it as well.
            EditText input = new EditText(activity);
            input.setHint(R.string.main_message_hint);
            messageDialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.main_message_driver)
                    .setView(input)
                    .setPositiveButton(R.string.main_send, new MessageSendClickListener(this, input))
                    .setNegativeButton(R.string.btn_cancel, new HideKeyboardClickListener(this, input))
                    .create();

            activity.findViewById(R.id.btnTrackingCall).setOnClickListener(new CallZentraleClickListener(this));
            activity.findViewById(R.id.btnTrackingMessage).setOnClickListener(new ShowDialogClickListener(this));
            // The panel's storno button goes through askStorno on the listener.
            activity.findViewById(R.id.btnTrackingStorno).setOnClickListener(v -> trackingListener.askStorno());
            // Status broadcasts with this action reach a TrackingUpdateReceiver for this panel; it
            // is registered once, when the panel is built.
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).registerReceiver(new app.callbacks.TrackingUpdateReceiver(this),
                    new IntentFilter("net.gefos.taxi_deutschland_android.services.BROADCAST"));
        }

        /**
         * Follows the order: the TrackingService streams its status, the panel and the tracking
         * dialog show it.
         */
        public void startTracking(String url, int auftNr, String key) {
            // The order goes to the session, whose number, key and URL handleDeepLink checks, and
            // to preferences under trackingAuftNr, trackingAuftKey and tracking_url.
            activity.session.centralUrl = url;
            activity.session.trackingOrderNr = auftNr;
            activity.session.trackingOrderKey = key;
            activity.session.prefsEditor.putInt("trackingAuftNr", auftNr)
                    .putString("trackingAuftKey", key)
                    .putString("tracking_url", url)
                    .apply();
            intentTrackingService = new Intent(context, TrackingService.class);
            intentTrackingService.putExtra("net.gefos.taxi_deutschland_android.services.RESULT_TRACKING_URL", url);
            // The order number is passed as a long extra.
            intentTrackingService.putExtra("net.gefos.taxi_deutschland_android.services.RESULT_TRACKING_AUFTNR", (long) auftNr);
            intentTrackingService.putExtra("net.gefos.taxi_deutschland_android.services.RESULT_TRACKING_KEY", key);
            // ContextCompat chooses startForegroundService or startService according to the
            // platform version.
            ContextCompat.startForegroundService(context, intentTrackingService);
            trackingActive = true;
            isTrackingShown = true;
            disabled = true;
            trackingDialog.auftragNr = auftNr;
            trackingDialog.key = key;
            trackingDialog.dismissed = false;
            panelView.setVisibility(View.VISIBLE);
            // The info line shows "#" and the order number, e.g. "#4711".
            showTrackingTexts(activity.getString(R.string.auftrag_wird_vom_disponenten_bearbeitet), "#" + auftNr);
            // the tracking takes over from the order's progress overlay
            activity.hideLoading();
            trackingDialog.showFragment();
        }

        /**
         * Ends tracking: the service stops, the panel hides, the stored order is cleared and the
         * main screen takes orders again.
         */
        public void hideTracking() {
            if (intentTrackingService != null) {
                context.stopService(intentTrackingService);
            }
            trackingActive = false;
            isTrackingShown = false;
            disabled = false;
            panelView.setVisibility(View.GONE);
            trackingDialog.hideFragment(true);
            activity.session.trackingOrderNr = 0;
            activity.session.trackingOrderKey = "";
            // Session and preferences are cleared; a null string value removes the key in
            // SharedPreferences.
            activity.session.prefsEditor.putInt("trackingAuftNr", 0).putString("trackingAuftKey", null).apply();
        }

        /**
         * Shows the stored order's state again (after a resume or a dialog closed).
         */
        public void refresh() {
            // Once tracking has ended this does nothing.
            if (trackingActive) {
                panelView.setVisibility(View.VISIBLE);
                refreshViews();
            }
        }

        public void refreshViews() {
            // An empty text hides its view instead of leaving an empty line.
            statusView.setVisibility(statusView.getText().length() > 0 ? View.VISIBLE : View.GONE);
            infoView.setVisibility(infoView.getText().length() > 0 ? View.VISIBLE : View.GONE);
        }

        public void showTrackingTexts(String status, String info) {
            statusView.setText(status);
            infoView.setText(info);
            refreshViews();
        }

        public void showMessage(String title, String message) {
            showTrackingTexts(title, message);
        }

        /**
         * Cancels the tracked order at the central; message shows while it is sent.
         */
        public void cancelOrder(String message) {
            activity.progressDialog.showLoading(message);
            // Number and key come from the session, that is, the order startTracking stored.
            stornoRequest.setAuftragNr(activity.session.trackingOrderNr);
            stornoRequest.setKey(activity.session.trackingOrderKey);
            stornoRequest.sendRequest(true);
        }

        /**
         * The order was cancelled: the cancel confirmation shows.
         */
        public void showCancelAnimation() {
            cancelSheet.message = activity.getString(R.string.taxifahrt_storniert);
            cancelSheet.showFragment();
        }

        public static void hideDriverArrivedDialog(TrackingPanel panel) {
            panel.driverArrivedDialog.hideFragment(false);
        }
    }

    /**
     * Answers the tracking dialog: OK closes the tracking, storno asks and then cancels the
     * order.
     */
    public static class TrackingListener implements TrackingDialog.TrackingListener {
        public final TrackingPanel panel;
        public final MainActivity activity;
        public final TrackingDialog trackingDialog;

        public TrackingListener(TrackingPanel panel) {
            this.panel = panel;
            this.activity = panel.activity;
            this.trackingDialog = panel.trackingDialog;
        }

        @Override
        public void onConfirmed(android.app.DialogFragment dialog) {
            // OK ends tracking fully through hideTracking: the service stops and the stored order
            // is cleared.
            panel.hideTracking();
        }

        /**
         * The tracking dialog asks with its own yes/no and sends the storno itself.
         */
        @Override
        public void onStornoRequested(android.app.DialogFragment dialog) {
        }

        /**
         * The panel's storno: asks once, then cancels the tracked order.
         */
        public void askStorno() {
            // A new cancel dialog is built on each call with the storno text and button label; its
            // callback wraps this listener.
            TrackingCancelOrderDialog cancelDialog = new TrackingCancelOrderDialog(activity);
            cancelDialog.message = activity.getString(R.string.dialog_message_storno);
            cancelDialog.buttonText = activity.getString(R.string.main_storno);
            cancelDialog.setCallback(new CancelOrderCallback(this));
        }

        /**
         * Links the cancel dialog to this listener; its cancel button cancels the order.
         */
        public static class CancelOrderCallback implements TrackingCancelOrderDialog.Callback {
            public final TrackingListener outer;

            public CancelOrderCallback(TrackingListener outer) {
                this.outer = outer;
            }
        }
    }
}
