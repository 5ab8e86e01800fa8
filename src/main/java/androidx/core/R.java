package androidx.core;

public final class R {
    private R() {}

    public static final class attr {
        public static final int alpha = 2130903083;
        public static final int font = 2130903228;
        public static final int fontProviderAuthority = 2130903230;
        public static final int fontProviderCerts = 2130903231;
        public static final int fontProviderFetchStrategy = 2130903232;
        public static final int fontProviderFetchTimeout = 2130903233;
        public static final int fontProviderPackage = 2130903234;
        public static final int fontProviderQuery = 2130903235;
        public static final int fontStyle = 2130903236;
        public static final int fontVariationSettings = 2130903237;
        public static final int fontWeight = 2130903238;
        public static final int ttcIndex = 2130903451;
        private attr() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034205;
        public static final int notification_icon_bg_color = 2131034206;
        public static final int ripple_material_light = 2131034223;
        public static final int secondary_text_default_material_light = 2131034225;
        private color() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099783;
        public static final int compat_button_inset_vertical_material = 2131099784;
        public static final int compat_button_padding_horizontal_material = 2131099785;
        public static final int compat_button_padding_vertical_material = 2131099786;
        public static final int compat_control_corner_material = 2131099787;
        public static final int compat_notification_large_icon_max_height = 2131099788;
        public static final int compat_notification_large_icon_max_width = 2131099789;
        public static final int notification_action_icon_size = 2131099812;
        public static final int notification_action_text_size = 2131099813;
        public static final int notification_big_circle_margin = 2131099814;
        public static final int notification_content_margin_start = 2131099815;
        public static final int notification_large_icon_height = 2131099816;
        public static final int notification_large_icon_width = 2131099817;
        public static final int notification_main_column_padding_top = 2131099818;
        public static final int notification_media_narrow_margin = 2131099819;
        public static final int notification_right_icon_size = 2131099820;
        public static final int notification_right_side_padding_top = 2131099821;
        public static final int notification_small_icon_background_padding = 2131099822;
        public static final int notification_small_icon_size_as_large = 2131099823;
        public static final int notification_subtext_size = 2131099824;
        public static final int notification_top_pad = 2131099825;
        public static final int notification_top_pad_large_text = 2131099826;
        private dimen() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165691;
        public static final int notification_bg = 2131165692;
        public static final int notification_bg_low = 2131165693;
        public static final int notification_bg_low_normal = 2131165694;
        public static final int notification_bg_low_pressed = 2131165695;
        public static final int notification_bg_normal = 2131165696;
        public static final int notification_bg_normal_pressed = 2131165697;
        public static final int notification_icon_background = 2131165698;
        public static final int notification_template_icon_bg = 2131165699;
        public static final int notification_template_icon_low_bg = 2131165700;
        public static final int notification_tile_bg = 2131165701;
        public static final int notify_panel_notification_icon_bg = 2131165702;
        private drawable() {}
    }

    public static final class id {
        public static final int action_container = 2131230737;
        public static final int action_divider = 2131230739;
        public static final int action_image = 2131230741;
        public static final int action_text = 2131230751;
        public static final int actions = 2131230753;
        public static final int async = 2131230769;
        public static final int blocking = 2131230775;
        public static final int chronometer = 2131230884;
        public static final int forever = 2131230963;
        public static final int icon = 2131230979;
        public static final int icon_group = 2131230980;
        public static final int info = 2131231019;
        public static final int italic = 2131231033;
        public static final int line1 = 2131231074;
        public static final int line3 = 2131231075;
        public static final int normal = 2131231157;
        public static final int notification_background = 2131231158;
        public static final int notification_main_column = 2131231159;
        public static final int notification_main_column_container = 2131231160;
        public static final int right_icon = 2131231188;
        public static final int right_side = 2131231189;
        public static final int tag_transition_group = 2131231259;
        public static final int tag_unhandled_key_event_manager = 2131231260;
        public static final int tag_unhandled_key_listeners = 2131231261;
        public static final int text = 2131231264;
        public static final int text2 = 2131231266;
        public static final int time = 2131231279;
        public static final int title = 2131231280;
        private id() {}
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131296266;
        private integer() {}
    }

    public static final class layout {
        public static final int notification_action = 2131427482;
        public static final int notification_action_tombstone = 2131427483;
        public static final int notification_template_custom_big = 2131427490;
        public static final int notification_template_icon_group = 2131427491;
        public static final int notification_template_part_chronometer = 2131427495;
        public static final int notification_template_part_time = 2131427496;
        private layout() {}
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131558834;
        private string() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131624181;
        public static final int TextAppearance_Compat_Notification_Info = 2131624182;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131624184;
        public static final int TextAppearance_Compat_Notification_Time = 2131624187;
        public static final int TextAppearance_Compat_Notification_Title = 2131624189;
        public static final int Widget_Compat_NotificationActionContainer = 2131624310;
        public static final int Widget_Compat_NotificationActionText = 2131624311;
        private style() {}
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int[] ColorStateListItem = new int[]{
            16843173, 16843551, 2130903083
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int[] FontFamilyFont = new int[]{
            16844082, 16844083, 16844095, 16844143, 16844144, 2130903228, 2130903236, 2130903237, 2130903238, 2130903451
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = new int[]{
            2130903230, 2130903231, 2130903232, 2130903233, 2130903234, 2130903235
        };
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int[] GradientColorItem = new int[]{
            16843173, 16844052
        };
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        public static final int[] GradientColor = new int[]{
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
        };
        private styleable() {}
    }
}
