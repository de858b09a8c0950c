package androidx.browser;

/**
 * Resource ids for the browser library's dimensions. Most are compile-time constants, but the two
 * browser_actions values are set in a static block, so they are not inlined into callers and are
 * resolved when the class loads.
 */
public final class R$dimen
{
    public static final int browser_actions_context_menu_max_width;
    public static final int browser_actions_context_menu_min_padding;
    public static final int compat_button_inset_horizontal_material = 2131099770;
    public static final int compat_button_inset_vertical_material = 2131099771;
    public static final int compat_button_padding_horizontal_material = 2131099772;
    public static final int compat_button_padding_vertical_material = 2131099773;
    public static final int compat_control_corner_material = 2131099774;
    public static final int compat_notification_large_icon_max_height = 2131099775;
    public static final int compat_notification_large_icon_max_width = 2131099776;
    public static final int notification_action_icon_size = 2131100047;
    public static final int notification_action_text_size = 2131100048;
    public static final int notification_big_circle_margin = 2131100049;
    public static final int notification_content_margin_start = 2131100050;
    public static final int notification_large_icon_height = 2131100051;
    public static final int notification_large_icon_width = 2131100052;
    public static final int notification_main_column_padding_top = 2131100053;
    public static final int notification_media_narrow_margin = 2131100054;
    public static final int notification_right_icon_size = 2131100055;
    public static final int notification_right_side_padding_top = 2131100056;
    public static final int notification_small_icon_background_padding = 2131100057;
    public static final int notification_small_icon_size_as_large = 2131100058;
    public static final int notification_subtext_size = 2131100059;
    public static final int notification_top_pad = 2131100060;
    public static final int notification_top_pad_large_text = 2131100061;
    
    static {
        // Assigned here instead of inline, which keeps these two ids out of constant folding in
        // code that reads them.
        browser_actions_context_menu_max_width = 2131099734;
        browser_actions_context_menu_min_padding = 2131099735;
    }
}
