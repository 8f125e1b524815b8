/*
 * Holds the integer ids of boolean resources as compile-time constants. Each value must match the
 * id assigned in the built resource table, or a lookup resolves to a different resource.
 */
package unnamed;

/**
 * Fixed values of boolean resources.
 */
public final class LibraryIds {

	/**
	 * The constants are not in numeric order, and each value is distinct from the others.
	 */
	public static final int default_circle_indicator_centered = 2131099654;

	public static final int default_circle_indicator_snap = 2131099655;

	public static final int default_line_indicator_centered = 2131099656;

	public static final int default_title_indicator_selected_bold = 2131099657;

	public static final int default_underline_indicator_fades = 2131099658;

	public static final int abc_action_bar_embed_tabs = 2131099648;

	public static final int abc_action_bar_embed_tabs_pre_jb = 2131099649;

	public static final int abc_action_bar_expanded_action_views_exclusive = 2131099650;

	public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131099651;

	public static final int abc_config_allowActionMenuItemTextWithIcon = 2131099652;

	public static final int abc_config_actionMenuItemAllCaps = 2131099653;
	
}
