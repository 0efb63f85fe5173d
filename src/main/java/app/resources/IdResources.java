/*
 * Holds int identifiers as public static final fields, one per name, and has no methods. Most
 * fields are set where they are declared, and nineteen are blank finals set once in the static
 * block. Across both kinds the values rise with the names in ASCII order, uppercase before
 * lowercase, so no two values are equal.
 */
package app.resources;

public final class IdResources {
	/**
	 * The uppercase names come first, and all of them have smaller values than the lowercase names
	 * below. Language names, number-kind names and LOCALE/NETWORK/SIM names are interleaved by
	 * spelling, not grouped by kind.
	 */
	public static final int AFRIKAANS = 2131296256;
	/**
	 * Values are not consecutive: AFRIKAANS is 2131296256 and ARABIC is 2131296258, a gap of 2. No
	 * id may be computed from another by adding an offset.
	 */
	public static final int ARABIC = 2131296258;
	public static final int BENGALI = 2131296260;
	public static final int CENTER = 2131296272;
	public static final int CHINESE_SIMPLIFIED = 2131296273;
	public static final int CHINESE_TRADITIONAL = 2131296274;
	public static final int CZECH = 2131296276;
	public static final int DANISH = 2131296278;
	public static final int DUTCH = 2131296279;
	public static final int ENGLISH = 2131296281;
	public static final int FARSI = 2131296283;
	/**
	 * FIXED_LINE_OR_MOBILE is its own field with its own value, not something built from
	 * FIXED_LINE and MOBILE.
	 */
	public static final int FIXED_LINE = 2131296284;
	public static final int FIXED_LINE_OR_MOBILE = 2131296285;
	public static final int FRENCH = 2131296286;
	public static final int GERMAN = 2131296291;
	public static final int GREEK = 2131296292;
	public static final int GUJARATI = 2131296293;
	public static final int HEBREW = 2131296294;
	public static final int HINDI = 2131296295;
	public static final int INDONESIA = 2131296296;
	public static final int ITALIAN = 2131296297;
	public static final int JAPANESE = 2131296298;
	public static final int KOREAN = 2131296299;
	/**
	 * LEFT and RIGHT are different fields from the lowercase left and right further down, with
	 * different values, for example 2131296300 against 2131296642. Java names are case-sensitive,
	 * so mixing them up still compiles.
	 */
	public static final int LEFT = 2131296300;
	/**
	 * The fifteen LOCALE, NETWORK and SIM names cover every ordering: three _ONLY names, six pairs
	 * and six triples. Each has its own value, so the word order in a name picks a distinct id.
	 */
	public static final int LOCALE_NETWORK = 2131296301;
	public static final int LOCALE_NETWORK_SIM = 2131296302;
	public static final int LOCALE_ONLY = 2131296303;
	public static final int LOCALE_SIM = 2131296304;
	public static final int LOCALE_SIM_NETWORK = 2131296305;
	public static final int MOBILE = 2131296307;
	public static final int NETWORK_LOCALE = 2131296312;
	public static final int NETWORK_LOCALE_SIM = 2131296313;
	public static final int NETWORK_ONLY = 2131296314;
	public static final int NETWORK_SIM = 2131296315;
	public static final int NETWORK_SIM_LOCALE = 2131296316;
	public static final int PAGER = 2131296317;
	public static final int PERSONAL_NUMBER = 2131296318;
	public static final int POLISH = 2131296319;
	public static final int PORTUGUESE = 2131296320;
	public static final int PREMIUM_RATE = 2131296321;
	public static final int PUNJABI = 2131296322;
	public static final int RIGHT = 2131296328;
	public static final int RUSSIAN = 2131296329;
	public static final int SHARED_COST = 2131296330;
	public static final int SIM_LOCALE = 2131296332;
	public static final int SIM_LOCALE_NETWORK = 2131296333;
	public static final int SIM_NETWORK = 2131296334;
	public static final int SIM_NETWORK_LOCALE = 2131296335;
	public static final int SIM_ONLY = 2131296336;
	public static final int SLOVAK = 2131296337;
	public static final int SPANISH = 2131296338;
	public static final int SWEDISH = 2131296339;
	public static final int TOLL_FREE = 2131296348;
	public static final int TURKISH = 2131296351;
	public static final int UAN = 2131296354;
	public static final int UKRAINIAN = 2131296355;
	public static final int UNKNOWN = 2131296356;
	public static final int UZBEK = 2131296357;
	public static final int VIETNAMESE = 2131296358;
	public static final int VOICEMAIL = 2131296359;
	public static final int VOIP = 2131296360;
	/**
	 * From here the names are lowercase or mixed case, and their values start above the last
	 * uppercase one: VOIP is 2131296360 and action_bar is 2131296396.
	 */
	public static final int action_bar = 2131296396;
	public static final int action_bar_activity_content = 2131296397;
	public static final int action_bar_container = 2131296398;
	public static final int action_bar_root = 2131296399;
	public static final int action_bar_spinner = 2131296400;
	public static final int action_bar_subtitle = 2131296401;
	public static final int action_bar_title = 2131296402;
	public static final int action_container = 2131296403;
	public static final int action_context_bar = 2131296404;
	public static final int action_divider = 2131296405;
	public static final int action_image = 2131296406;
	public static final int action_menu_divider = 2131296407;
	public static final int action_menu_presenter = 2131296408;
	public static final int action_mode_bar = 2131296409;
	public static final int action_mode_bar_stub = 2131296410;
	public static final int action_mode_close_button = 2131296411;
	public static final int action_text = 2131296412;
	public static final int actions = 2131296413;
	public static final int activity_chooser_view_content = 2131296414;
	public static final int add = 2131296415;
	public static final int alertTitle = 2131296424;
	public static final int always = 2131296426;
	public static final int async = 2131296431;
	public static final int beginning = 2131296435;
	public static final int blocking = 2131296448;
	public static final int bottom = 2131296449;
	public static final int buttonPanel = 2131296480;
	public static final int checkbox = 2131296492;
	public static final int chronometer = 2131296496;
	public static final int collapseActionView = 2131296500;
	public static final int content = 2131296503;
	public static final int contentPanel = 2131296504;
	/**
	 * countryCodeHolder has no initializer here. As a blank final it must be assigned exactly once
	 * in the static block, and its value 2131296506 still falls between contentPanel and custom,
	 * which keeps the rising order.
	 */
	public static final int countryCodeHolder;
	public static final int custom = 2131296507;
	public static final int customPanel = 2131296508;
	public static final int decor_content_parent = 2131296513;
	public static final int default_activity_button = 2131296514;
	public static final int disableHome = 2131296524;
	/**
	 * Like the other blank finals, editText_search is not a constant expression. It cannot be a
	 * switch case label or an annotation value, while the fields with initializers can.
	 */
	public static final int editText_search;
	public static final int edit_query = 2131296544;
	public static final int end = 2131296545;
	public static final int expand_activities_button = 2131296550;
	public static final int expanded_menu = 2131296551;
	public static final int fastscroll;
	public static final int forever = 2131296566;
	public static final int group_divider = 2131296571;
	public static final int home = 2131296577;
	public static final int homeAsUp = 2131296578;
	public static final int icon = 2131296585;
	public static final int icon_group = 2131296586;
	public static final int ifRoom = 2131296588;
	public static final int image = 2131296589;
	public static final int imageView_arrow;
	public static final int image_flag;
	public static final int img_clear_query;
	public static final int img_dismiss;
	public static final int info = 2131296610;
	public static final int italic = 2131296612;
	public static final int item_touch_helper_previous_elevation = 2131296613;
	public static final int left = 2131296642;
	public static final int line1 = 2131296645;
	public static final int line3 = 2131296646;
	public static final int linear_flag_border;
	public static final int linear_flag_holder;
	public static final int listMode = 2131296650;
	public static final int list_item = 2131296655;
	public static final int message = 2131296678;
	public static final int middle = 2131296679;
	public static final int multiply = 2131296707;
	public static final int never = 2131296713;
	public static final int none = 2131296715;
	public static final int normal = 2131296716;
	public static final int notification_background = 2131296717;
	public static final int notification_main_column = 2131296718;
	public static final int notification_main_column_container = 2131296719;
	public static final int parentPanel = 2131296726;
	public static final int preferenceDivider;
	public static final int progress_circular = 2131296760;
	public static final int progress_horizontal = 2131296761;
	public static final int radio = 2131296762;
	public static final int recycler_countryDialog;
	public static final int right = 2131296768;
	public static final int right_icon = 2131296769;
	public static final int right_side = 2131296770;
	public static final int rlClickConsumer;
	public static final int rl_holder;
	public static final int rl_query_holder;
	/**
	 * rl_title has an initializer while its neighbours rl_holder and rl_query_holder are blank
	 * finals, so a shared prefix says nothing about which kind a field is.
	 */
	public static final int rl_title = 2131296774;
	public static final int screen = 2131296782;
	public static final int scrollIndicatorDown = 2131296784;
	public static final int scrollIndicatorUp = 2131296785;
	public static final int scrollView = 2131296786;
	public static final int search_badge = 2131296790;
	public static final int search_bar = 2131296791;
	public static final int search_button = 2131296792;
	public static final int search_close_btn = 2131296793;
	public static final int search_edit_frame = 2131296794;
	public static final int search_go_btn = 2131296795;
	public static final int search_mag_icon = 2131296796;
	public static final int search_plate = 2131296797;
	public static final int search_src_text = 2131296798;
	public static final int search_voice_btn = 2131296799;
	public static final int select_dialog_listview = 2131296800;
	public static final int shortcut = 2131296804;
	public static final int showCustom = 2131296805;
	public static final int showHome = 2131296806;
	public static final int showTitle = 2131296807;
	public static final int spacer = 2131296821;
	public static final int split_action_bar = 2131296823;
	public static final int src_atop = 2131296826;
	public static final int src_in = 2131296827;
	public static final int src_over = 2131296828;
	public static final int start = 2131296832;
	public static final int submenuarrow = 2131296834;
	public static final int submit_area = 2131296835;
	public static final int tabMode = 2131296839;
	public static final int tag_transition_group = 2131296845;
	public static final int tag_unhandled_key_event_manager = 2131296846;
	public static final int tag_unhandled_key_listeners = 2131296847;
	public static final int text = 2131296851;
	public static final int text2 = 2131296855;
	public static final int textSpacerNoButtons = 2131296876;
	public static final int textSpacerNoTitle = 2131296877;
	public static final int textView_code;
	public static final int textView_countryName;
	public static final int textView_noresult;
	public static final int textView_selectedCountry;
	public static final int textView_title;
	public static final int time = 2131296901;
	public static final int title = 2131296902;
	public static final int titleDividerNoCustom = 2131296903;
	public static final int title_template = 2131296904;
	public static final int top = 2131296905;
	public static final int topPanel = 2131296906;
	public static final int uniform = 2131296942;
	public static final int up = 2131296944;
	public static final int useLogo = 2131296945;
	public static final int withText = 2131296957;
	/**
	 * wrap_content holds the largest value in the class, 2131296959.
	 */
	public static final int wrap_content = 2131296959;

	// Assigned at class initialization, so these ids are not compile-time constants
	static {
		// Each blank final declared above gets its only assignment here, and leaving one out or
		// assigning one twice is a compile error. These fields are read at run time, so other
		// classes see a changed value without being recompiled. The initialized fields behave
		// differently, because their values are copied into callers at compile time.
		countryCodeHolder = 2131296506;
		editText_search = 2131296543;
		fastscroll = 2131296558;
		imageView_arrow = 2131296595;
		image_flag = 2131296596;
		img_clear_query = 2131296608;
		img_dismiss = 2131296609;
		linear_flag_border = 2131296648;
		linear_flag_holder = 2131296649;
		preferenceDivider = 2131296759;
		recycler_countryDialog = 2131296764;
		rlClickConsumer = 2131296771;
		rl_holder = 2131296772;
		rl_query_holder = 2131296773;
		textView_code = 2131296889;
		textView_countryName = 2131296890;
		textView_noresult = 2131296892;
		textView_selectedCountry = 2131296893;
		// The assignments keep the same rising order as the declarations, from 2131296506 to
		// 2131296894.
		textView_title = 2131296894;
	}
}
