/*
 * Holds a flat table of named int constants for other code to read by name; it has no methods and
 * no state beyond these values. All but two fields get literal initializers, which makes them
 * compile-time constants that the Java compiler copies into each class that reads them. Changing
 * one of those values therefore has no effect on a caller until that caller is recompiled. The
 * last two fields are set in a static block instead, so callers read them at run time.
 */
package unnamed;

public final class ResourceIds {
	/**
	 * Entries are listed by name in character-code order, not by value, so a new entry goes where
	 * its name sorts and may fall anywhere in the value range.
	 */
	public static final int AppTheme = 2131427563;
	public static final int AppTheme_NoTitleBar = 2131427573;
	public static final int Base_TextAppearance_AppCompat = 2131427480;
	/**
	 * Body1 takes a larger value than Body2, so numbering within a family does not follow the
	 * digit in the name.
	 */
	public static final int Base_TextAppearance_AppCompat_Body1 = 2131427491;
	public static final int Base_TextAppearance_AppCompat_Body2 = 2131427490;
	public static final int Base_TextAppearance_AppCompat_Button = 2131427494;
	public static final int Base_TextAppearance_AppCompat_Caption = 2131427492;
	/**
	 * Display1 to Display4 take descending values (2131427484 down to 2131427481), so code must
	 * pick each one by name rather than by adding an offset to another.
	 */
	public static final int Base_TextAppearance_AppCompat_Display1 = 2131427484;
	public static final int Base_TextAppearance_AppCompat_Display2 = 2131427483;
	public static final int Base_TextAppearance_AppCompat_Display3 = 2131427482;
	public static final int Base_TextAppearance_AppCompat_Display4 = 2131427481;
	public static final int Base_TextAppearance_AppCompat_Headline = 2131427485;
	public static final int Base_TextAppearance_AppCompat_Inverse = 2131427495;
	/**
	 * A plain entry and its _Inverse partner sit one apart here (Large 2131427496, Large_Inverse
	 * 2131427497), but ActionBar_Title 2131427441 and its Inverse 2131427443 further down sit two
	 * apart, so no fixed offset links such pairs.
	 */
	public static final int Base_TextAppearance_AppCompat_Large = 2131427496;
	public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131427497;
	/**
	 * Light variants are separate fields with values of their own, for example 2131427461 here
	 * against 2131427459 for the plain PopupMenu_Large entry.
	 */
	public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131427461;
	public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131427462;
	public static final int Base_TextAppearance_AppCompat_Medium = 2131427498;
	public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131427499;
	public static final int Base_TextAppearance_AppCompat_Menu = 2131427493;
	public static final int Base_TextAppearance_AppCompat_SearchResult = 2131427463;
	public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131427465;
	public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131427464;
	public static final int Base_TextAppearance_AppCompat_Small = 2131427500;
	public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131427501;
	public static final int Base_TextAppearance_AppCompat_Subhead = 2131427488;
	public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131427489;
	public static final int Base_TextAppearance_AppCompat_Title = 2131427486;
	public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131427487;
	/**
	 * The ActionBar and ActionMode entries do not keep their value order either: ActionMode_Title
	 * is 2131427438, which is below every ActionBar entry in this group.
	 */
	public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131427440;
	public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131427442;
	public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131427444;
	public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131427441;
	public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131427443;
	public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131427439;
	public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131427438;
	public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131427451;
	public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131427459;
	public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131427460;
	public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131427479;
	public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131427452;
	public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131427474;
	public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131427473;
	/**
	 * Base_ThemeOverlay sorts before Base_Theme_ because the letter O has a lower character code
	 * than the underscore.
	 */
	public static final int Base_ThemeOverlay_AppCompat = 2131427546;
	public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131427549;
	public static final int Base_ThemeOverlay_AppCompat_Dark = 2131427548;
	public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131427550;
	public static final int Base_ThemeOverlay_AppCompat_Light = 2131427547;
	/**
	 * Each Base_Theme entry is its own field, and nothing in this class links a theme to its
	 * Dialog or Light forms, so any such pairing lives in the code that reads them.
	 */
	public static final int Base_Theme_AppCompat = 2131427535;
	public static final int Base_Theme_AppCompat_CompactMenu = 2131427538;
	public static final int Base_Theme_AppCompat_Dialog = 2131427540;
	public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131427544;
	public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131427542;
	public static final int Base_Theme_AppCompat_Light = 2131427536;
	public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131427537;
	public static final int Base_Theme_AppCompat_Light_Dialog = 2131427541;
	public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131427545;
	public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131427543;
	/**
	 * The V11, V14, V21 and V7 entries are independent fields, and this class holds no rule for
	 * choosing among them.
	 */
	public static final int Base_V11_Theme_AppCompat = 2131427551;
	public static final int Base_V11_Theme_AppCompat_Dialog = 2131427553;
	public static final int Base_V11_Theme_AppCompat_Light = 2131427552;
	public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131427554;
	public static final int Base_V14_Theme_AppCompat = 2131427555;
	public static final int Base_V14_Theme_AppCompat_Dialog = 2131427557;
	public static final int Base_V14_Theme_AppCompat_Light = 2131427556;
	public static final int Base_V14_Theme_AppCompat_Light_Dialog = 2131427558;
	public static final int Base_V21_Theme_AppCompat = 2131427559;
	public static final int Base_V21_Theme_AppCompat_Dialog = 2131427561;
	public static final int Base_V21_Theme_AppCompat_Light = 2131427560;
	public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131427562;
	public static final int Base_V7_Theme_AppCompat = 2131427533;
	public static final int Base_V7_Theme_AppCompat_Dialog = 2131427539;
	public static final int Base_V7_Theme_AppCompat_Light = 2131427534;
	/**
	 * Widget entries follow the same sorting rule, so Light entries appear among the plain ones
	 * rather than in a separate block.
	 */
	public static final int Base_Widget_AppCompat_ActionBar = 2131427423;
	public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131427425;
	public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131427430;
	public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131427434;
	public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131427432;
	public static final int Base_Widget_AppCompat_ActionButton = 2131427427;
	public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131427428;
	public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131427429;
	public static final int Base_Widget_AppCompat_ActionMode = 2131427437;
	public static final int Base_Widget_AppCompat_ActivityChooserView = 2131427468;
	public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131427466;
	public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131427478;
	public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131427477;
	public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131427449;
	public static final int Base_Widget_AppCompat_EditText = 2131427476;
	public static final int Base_Widget_AppCompat_Light_ActionBar = 2131427424;
	public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131427426;
	public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131427431;
	public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131427435;
	public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131427436;
	public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131427433;
	public static final int Base_Widget_AppCompat_Light_ActivityChooserView = 2131427469;
	public static final int Base_Widget_AppCompat_Light_AutoCompleteTextView = 2131427467;
	public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131427458;
	public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131427456;
	public static final int Base_Widget_AppCompat_ListPopupWindow = 2131427454;
	public static final int Base_Widget_AppCompat_ListView_DropDown = 2131427450;
	public static final int Base_Widget_AppCompat_ListView_Menu = 2131427453;
	public static final int Base_Widget_AppCompat_PopupMenu = 2131427457;
	public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131427455;
	public static final int Base_Widget_AppCompat_PopupWindow = 2131427470;
	public static final int Base_Widget_AppCompat_ProgressBar = 2131427446;
	public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131427445;
	public static final int Base_Widget_AppCompat_SearchView = 2131427475;
	public static final int Base_Widget_AppCompat_Spinner = 2131427447;
	public static final int Base_Widget_AppCompat_Spinner_DropDown_ActionBar = 2131427448;
	public static final int Base_Widget_AppCompat_Toolbar = 2131427471;
	public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131427472;
	/**
	 * The Platform entries hold four consecutive values, with Light (2131427530) placed before
	 * Dialog (2131427531).
	 */
	public static final int Platform_AppCompat = 2131427529;
	public static final int Platform_AppCompat_Dialog = 2131427531;
	public static final int Platform_AppCompat_Light = 2131427530;
	public static final int Platform_AppCompat_Light_Dialog = 2131427532;
	/**
	 * Each RtlOverlay entry has its own value, and this class offers no mapping from it to a
	 * counterpart elsewhere in the table.
	 */
	public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131427508;
	public static final int RtlOverlay_Widget_AppCompat_ActionButton_CloseMode = 2131427509;
	public static final int RtlOverlay_Widget_AppCompat_ActionButton_Overflow = 2131427510;
	public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131427511;
	public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131427512;
	public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131427513;
	public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131427502;
	public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131427503;
	public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131427505;
	public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131427506;
	public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131427504;
	public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131427507;
	/**
	 * These entries share their suffixes with the Base_ entries above but are separate fields with
	 * different values, for example Body1 2131427395 here against 2131427491 for the Base_ form.
	 */
	public static final int TextAppearance_AppCompat = 2131427384;
	public static final int TextAppearance_AppCompat_Body1 = 2131427395;
	public static final int TextAppearance_AppCompat_Body2 = 2131427394;
	public static final int TextAppearance_AppCompat_Button = 2131427405;
	public static final int TextAppearance_AppCompat_Caption = 2131427396;
	public static final int TextAppearance_AppCompat_Display1 = 2131427388;
	public static final int TextAppearance_AppCompat_Display2 = 2131427387;
	public static final int TextAppearance_AppCompat_Display3 = 2131427386;
	public static final int TextAppearance_AppCompat_Display4 = 2131427385;
	public static final int TextAppearance_AppCompat_Headline = 2131427389;
	public static final int TextAppearance_AppCompat_Inverse = 2131427398;
	public static final int TextAppearance_AppCompat_Large = 2131427399;
	public static final int TextAppearance_AppCompat_Large_Inverse = 2131427400;
	public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131427411;
	public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131427410;
	public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131427369;
	public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131427370;
	public static final int TextAppearance_AppCompat_Medium = 2131427401;
	public static final int TextAppearance_AppCompat_Medium_Inverse = 2131427402;
	public static final int TextAppearance_AppCompat_Menu = 2131427397;
	public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131427372;
	public static final int TextAppearance_AppCompat_SearchResult_Title = 2131427371;
	public static final int TextAppearance_AppCompat_Small = 2131427403;
	public static final int TextAppearance_AppCompat_Small_Inverse = 2131427404;
	public static final int TextAppearance_AppCompat_Subhead = 2131427392;
	public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131427393;
	public static final int TextAppearance_AppCompat_Title = 2131427390;
	public static final int TextAppearance_AppCompat_Title_Inverse = 2131427391;
	/**
	 * Some _Inverse entries lie far from their plain partners, for instance ActionMode_Subtitle
	 * 2131427352 against its Inverse 2131427414.
	 */
	public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131427349;
	public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131427333;
	public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131427335;
	public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131427332;
	public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131427334;
	public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131427352;
	public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131427414;
	public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131427351;
	public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131427413;
	public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131427353;
	public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131427367;
	public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131427368;
	public static final int TextAppearance_AppCompat_Widget_Switch = 2131427406;
	public static final int TextAppearance_TabPageIndicator = 2131427571;
	public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131427359;
	public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131427383;
	public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131427382;
	public static final int ThemeOverlay_AppCompat = 2131427524;
	public static final int ThemeOverlay_AppCompat_ActionBar = 2131427527;
	public static final int ThemeOverlay_AppCompat_Dark = 2131427526;
	public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131427528;
	public static final int ThemeOverlay_AppCompat_Light = 2131427525;
	/**
	 * Theme_AppCompat entries follow ThemeOverlay_ for the same character-code reason as the Base_
	 * group.
	 */
	public static final int Theme_AppCompat = 2131427514;
	public static final int Theme_AppCompat_CompactMenu = 2131427523;
	public static final int Theme_AppCompat_Dialog = 2131427521;
	public static final int Theme_AppCompat_DialogWhenLarge = 2131427519;
	public static final int Theme_AppCompat_Light = 2131427515;
	public static final int Theme_AppCompat_Light_DarkActionBar = 2131427516;
	public static final int Theme_AppCompat_Light_Dialog = 2131427522;
	public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131427520;
	public static final int Theme_AppCompat_Light_NoActionBar = 2131427518;
	public static final int Theme_AppCompat_NoActionBar = 2131427517;
	public static final int Theme_PageIndicatorDefaults = 2131427568;
	/**
	 * The bare Widget name sorts before every Widget_ name because a shorter prefix comes first.
	 */
	public static final int Widget = 2131427569;
	public static final int Widget_AppCompat_ActionBar = 2131427328;
	public static final int Widget_AppCompat_ActionBar_Solid = 2131427330;
	public static final int Widget_AppCompat_ActionBar_TabBar = 2131427341;
	public static final int Widget_AppCompat_ActionBar_TabText = 2131427345;
	public static final int Widget_AppCompat_ActionBar_TabView = 2131427343;
	public static final int Widget_AppCompat_ActionButton = 2131427338;
	public static final int Widget_AppCompat_ActionButton_CloseMode = 2131427339;
	public static final int Widget_AppCompat_ActionButton_Overflow = 2131427340;
	public static final int Widget_AppCompat_ActionMode = 2131427350;
	public static final int Widget_AppCompat_ActivityChooserView = 2131427375;
	public static final int Widget_AppCompat_AutoCompleteTextView = 2131427373;
	public static final int Widget_AppCompat_CompoundButton_Switch = 2131427379;
	public static final int Widget_AppCompat_DrawerArrowToggle = 2131427346;
	public static final int Widget_AppCompat_DropDownItem_Spinner = 2131427357;
	public static final int Widget_AppCompat_EditText = 2131427378;
	public static final int Widget_AppCompat_Light_ActionBar = 2131427329;
	public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131427331;
	/**
	 * Inverse forms of Light entries also sit apart from their partners, for example Solid
	 * 2131427331 and Solid_Inverse 2131427407.
	 */
	public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131427407;
	public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131427342;
	public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131427408;
	public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131427347;
	public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131427348;
	public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131427344;
	public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131427409;
	public static final int Widget_AppCompat_Light_ActionButton = 2131427417;
	public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131427419;
	public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131427418;
	public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131427412;
	public static final int Widget_AppCompat_Light_ActivityChooserView = 2131427376;
	public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131427374;
	public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131427415;
	public static final int Widget_AppCompat_Light_ListPopupWindow = 2131427422;
	public static final int Widget_AppCompat_Light_ListView_DropDown = 2131427421;
	public static final int Widget_AppCompat_Light_PopupMenu = 2131427364;
	public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131427362;
	public static final int Widget_AppCompat_Light_SearchView = 2131427416;
	public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131427420;
	public static final int Widget_AppCompat_ListPopupWindow = 2131427360;
	public static final int Widget_AppCompat_ListView_DropDown = 2131427358;
	public static final int Widget_AppCompat_ListView_Menu = 2131427365;
	public static final int Widget_AppCompat_PopupMenu = 2131427363;
	public static final int Widget_AppCompat_PopupMenu_Overflow = 2131427361;
	public static final int Widget_AppCompat_PopupWindow = 2131427366;
	public static final int Widget_AppCompat_ProgressBar = 2131427337;
	public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131427336;
	public static final int Widget_AppCompat_SearchView = 2131427377;
	public static final int Widget_AppCompat_Spinner = 2131427354;
	public static final int Widget_AppCompat_Spinner_DropDown = 2131427355;
	public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131427356;
	public static final int Widget_AppCompat_Toolbar = 2131427380;
	public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131427381;
	/**
	 * Entries after the AppCompat block keep the name order, with IconPageIndicator before
	 * TabPageIndicator.
	 */
	public static final int Widget_IconPageIndicator = 2131427572;
	public static final int Widget_TabPageIndicator = 2131427570;
	/**
	 * Declared without an initializer, so Java requires the static block below to assign it
	 * exactly once before the class finishes initializing.
	 */
	public static final int appInfoViewStyle;
	/**
	 * The lowercase names come after all capitalized ones, since lowercase letters have higher
	 * character codes.
	 */
	public static final int marquee = 2131427566;
	public static final int rating_bar_style = 2131427567;
	/**
	 * Also assigned only in the static block. Like appInfoViewStyle, it is therefore not a
	 * compile-time constant and cannot serve as a case label in a switch.
	 */
	public static final int xuanfucengAppsLine;

	static {
		// Because these two fields are set at run time, reading them from another class loads this
		// class and runs this block first.
		appInfoViewStyle = 2131427564;
		xuanfucengAppsLine = 2131427565;
	}
}
