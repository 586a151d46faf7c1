package com.samsung.android.sdk.professionalaudio.widgets;

public final class R {
    public static final class attr {
        public static final int layoutManager = 2130772041;
        public static final int spanCount = 2130772042;
        public static final int reverseLayout = 2130772043;
        public static final int stackFromEnd = 2130772044;
        public static final int max_width = 2130772034;

        //ControlBar
        //Open_button's style
        public static final int open_btn_style = 2130772040;

        //Orientation of the bar
        public static final int orientation = 2130772036;

        // Alignment of the bar
        public static final int bar_alignment = 2130772035;

        //Type-version of the bar
        public static final int type = 2130772037;

        //Thickness of the bar
        public static final int bar_thickness = 2130772038;

        //Handle Drawable for the bar
        public static final int handle_drawable = 2130772039;

        public static final int floating_controller_style = 2130771977;

        public static final int main_margin = 2130771983;

        public static final int mainl = 2130771984;

        public static final int content_style = 2130771972;

        public static final int numberIconWidthAsPercentOfAppIcon = 2130771988;

        public static final int numberIconHeightAsPercentOfAppIcon = 2130771987;

        public static final int mainScreen = 2130772021;


    }

    public static final class layout {
        //ControlBar
        public static final int controlbar = 2130903067;
        public static final int only_action = 2130903105;
        public static final int left_action = 2130903089;
        public static final int right_action = 2130903113;
        public static final int action_button = 2130903041;
        public static final int bypass_action_button = 2130903060;
        public static final int open_buttons_layout = 2130903108;
        public static final int open_btn_view = 2130903126;
        public static final int application_action = 2130903051;
        public static final int open_btn = 2130903107;

        //AppButton and other
        public static final int app_btn = 2130903049;
        public static final int app_view = 2130903119;
        public static final int main_jam_layout = 2130903093;
        public static final int main_app_btn = 2130903092;
        public static final int jam_control_view = 2130903086;
        public static final int last_action_view = 2130903122;
        public static final int first_action_view = 2130903121;
        public static final int middle_action_view = 2130903124;
        public static final int only_action_view = 2130903125;
        public static final int current_layout = 2130903120;
        public static final int corner_jam_control_view = 2130903069;
        public static final int main_app_view = 2130903123;
        public static final int center_action = 2130903061;
        public static final int deviceactions = 2130903070;

        //Corner controller
        public static final int corner_controlbar = 2130903068;

        //FloatingControllerLayout
        public static final int floating_controller_layout = 2130903079;


        public static final int fc_control_bar = 2130903072;
        public static final int fc_item_spacer = 2130903075;
        public static final int fc_item_main = 2130903073;
        public static final int fc_item_ordinal = 2130903074;
        public static final int fc_main_action_button = 2130903076;
        public static final int fc_ordinal_action_button = 2130903077;
        public static final int fc_ordinal_open_app_button = 2130903078;


    }

    public static final class id {

        //ControlBar
        public static final int control_bar_root_layout = 2131624013;
        public static final int device_buttons = 2131624019;
        public static final int devices_layout = 2131624016;
        public static final int device_root_layout = 2131624017;
        public static final int device_volumes = 2131624026;
        public static final int device_volumes_layout = 2131624020;
        public static final int device_action_layout = 2131624018;
        public static final int device_actions = 2131624023;
        public static final int device_app_button = 2131624021;
        public static final int device_open_actions = 2131624022;
        public static final int device_volume_actions = 2131624024;
        public static final int device_volume_label = 2131624025;
        public static final int item_touch_helper_previous_elevation = 2131623936;


        public static final int option_app_image = 2131623966;
        public static final int option_app_name = 2131623967;

        //for center on edges scrolling
        public static final int leftTopScroll = 2131624006;
        public static final int rightTopScroll = 2131624007;
        public static final int leftBottomScroll = 2131624008;
        public static final int rightBottomScroll = 2131624009;
        public static final int leftScroll = 2131624040;
        public static final int rightScroll = 2131624041;
        public static final int topScroll = 2131624043;
        public static final int bottomScroll = 2131624042;
        public static final int for_content = 2131624005;
        public static final int main_scroll_view = 2131624004;
        public static final int action_button = 2131623957;

        public static final int main_app_image = 2131624015;
        public static final int floating_controller_bar_handler = 2131624014;

        public static final int barhandler = 2131624001;

        public static final int fc_action_button = 2131624027;

        public static final int jam_control = 2131624052;
        public static final int left = 2131623944;
        public static final int right = 2131623945;
        public static final int vertical = 2131623950;
        public static final int horizontal = 2131623949;
        public static final int top = 2131623946;
        public static final int topLeft = 2131623947;
        public static final int topRight = 2131623948;
        public static final int in_corners = 2131623952;
        public static final int center_on_edges = 2131623951;
        public static final int bottomLeft = 2131623942;
        public static final int bottomRight = 2131623943;
        public static final int bottom = 2131623941;
        public static final int control_bar_layout = 2131624028;
        public static final int main_panel = 2131624000;
        public static final int total_panel = 2131624003;
        public static final int end = 2131624002;
        public static final int open_soundcamp_button = 2131624100;


    }

    public static final class drawable {
        //static ControlBarbutton drawable
        public static final int floating_controller_actions_group_frame = 2130837770;
        public static final int ic_global_pause = 2130837808;

        public static final int floating_controller_active_app_frame = 2130837771;

        public static final int icon_bubble_goto = 2130837810;

        public static final int white_bg_t = 2130838017;
        public static final int action_button_background_center = 2130837507;
        public static final int action_button_background_end = 2130837508;
        public static final int action_button_background_only = 2130837509;
        public static final int action_button_background_start = 2130837510;
        public static final int action_button_background_with_no_frame_around = 2130837511;
        public static final int action_button_bg_press = 2130837512;
        public static final int app_bg = 2130837521;
        public static final int bg_btn_press_bottom = 2130837683;
        public static final int bg_btn_press_left = 2130837684;
        public static final int bg_btn_press_right = 2130837685;
        public static final int bg_btn_press_top = 2130837686;
        public static final int bg_control_box = 2130837687;
        public static final int bg_floating_contr = 2130837688;
        public static final int bg_floating_controller = 2130837689;
        public static final int bg_floating_controller_bottom = 2130837690;
        public static final int bg_floating_controller_bottom_img = 2130837691;
        public static final int bg_floating_controller_center = 2130837692;
        public static final int bg_floating_controller_center_img = 2130837693;
        public static final int bg_floating_controller_center_vert_img = 2130837694;
        public static final int bg_floating_controller_left = 2130837695;
        public static final int bg_floating_controller_left_img = 2130837696;
        public static final int bg_floating_controller_right = 2130837697;
        public static final int bg_floating_controller_right_img = 2130837698;
        public static final int bg_floating_controller_top = 2130837699;
        public static final int bg_floating_controller_top_img = 2130837700;
        public static final int bg_floating_controller_vert = 2130837701;
        public static final int bg_goto_press = 2130837702;
        public static final int bg_menu_middle_press = 2130837703;
        public static final int bg_menu_press = 2130837704;
        public static final int blue_bar = 2130837705;
        public static final int freeze_multitrack_icon = 2130837774;
        public static final int arrow_open = 2130837523;
        public static final int app_bg_tmp = 2130837522;
        public static final int controlbar_bg = 2130838019;
        public static final int actionbar_gradient = 2130837513;
        public static final int btn_action_box_press = 2130837706;
        public static final int btn_floating_controller_bottom = 2130837707;
        public static final int btn_floating_controller_left = 2130837708;
        public static final int btn_floating_controller_right = 2130837709;
        public static final int btn_floating_controller_top = 2130837710;
        public static final int ctrl_action_horiz_end = 2130837724;
        public static final int ctrl_action_vert_end = 2130837727;
        public static final int fc_action_button_bg_center = 2130837760;
        public static final int fc_action_button_bg_end = 2130837761;
        public static final int fc_action_button_bg_only = 2130837762;
        public static final int fc_action_button_bg_start = 2130837763;
        public static final int fc_recycler_shadow = 2130837764;
        public static final int first_action_bg = 2130837766;
        public static final int floating_controller_bottom_divider = 2130837772;
        public static final int floating_controller_left_divider = 2130837773;
        public static final int goto_bg = 2130837785;
        public static final int icon_controller_bg = 2130837811;
        public static final int icon_controller_close = 2130837812;
        public static final int icon_controller_close_vert = 2130837813;
        public static final int icon_controller_open = 2130837814;
        public static final int icon_controller_open_vert = 2130837815;
        public static final int icon_global_end = 2130837816;
        public static final int icon_global_pause = 2130837817;
        public static final int icon_global_play = 2130837818;
        public static final int icon_global_precount = 2130837819;
        public static final int icon_global_record_off = 2130837820;
        public static final int icon_global_record_on = 2130837821;
        public static final int icon_global_return_end = 2130837822;
        public static final int icon_global_stop = 2130837823;
        public static final int icon_vol_add = 2130837824;
        public static final int icon_vol_minus = 2130837825;
        public static final int inner_action_bg = 2130837826;
        public static final int invisible_home = 2130837827;
        public static final int last_action_bg = 2130837857;
        public static final int main_app_bg = 2130837867;
        public static final int number_1 = 2130837893;
        public static final int number_2 = 2130837894;
        public static final int number_3 = 2130837895;
        public static final int number_4 = 2130837896;
        public static final int number_5 = 2130837897;
        public static final int number_6 = 2130837898;
        public static final int number_7 = 2130837899;
        public static final int number_8 = 2130837900;
        public static final int number_9 = 2130837901;
        public static final int number_round = 2130837902;
        public static final int only_ac_bg = 2130837903;
        public static final int sc_btn_floating_controller_center = 2130837949;
        public static final int sc_btn_floating_controller_center_vert = 2130837950;
        public static final int sc_floating_3rd_app_bg = 2130837951;
        public static final int sc_floating_3rd_app_bg_selected = 2130837952;
        public static final int sc_floating_number_round = 2130837953;
        public static final int sc_ic_controller_close = 2130837954;
        public static final int sc_ic_controller_open = 2130837955;
        public static final int sc_ic_floating_equalizer = 2130837956;
        public static final int sc_ic_floating_list = 2130837957;
    }
    public static final class string {
        public static final int open_close = 2131689533;
        public static final int app_btn_options = 2131689478;
        public static final int bypass_off = 2131689486;
        public static final int bypass_on = 2131689487;
        public static final int bypass_text_off = 2131689488;
        public static final int bypass_text_on = 2131689489;
        public static final int frozen_app_text = 2131689507;
        public static final int open_app_btn_desc = 2131689532;
        public static final int actionbar_title = 2131689472;
        public static final int fc_volume_label = 2131689501;
        public static final int roboto_medium = 2131689557;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361800;
    }
    public static final class styleable {
        public static final int[] ActionBar = new int[]{2130772021};
        public static final int[] RecyclerView = new int[]{16842948, 2130772041, 2130772042, 2130772043, 2130772044};
        public static final int[] FcRecycleView = new int[]{2130772034};
        public static final int FcRecycleView_max_width = 0;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_stackFromEnd = 4;
        public static final int ActionBar_mainScreen = 0;

        //Files attributes
        public static final int[] FloatingControler = new int[]{2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040};
        public static final int FloatingControler_orientation = 1;
        public static final int FloatingControler_type = 2;
        public static final int FloatingControler_bar_thickness = 3;
        public static final int FloatingControler_handle_drawable = 4;
        public static final int FloatingControler_open_btn_style = 5;
        public static final int FloatingControler_bar_alignment = 0;
    }

    public static final class color {
        public static final int floating_controller_actions_group_frame_stroke_color = 2131558404;
        public static final int floating_controller_active_app_frame_stroke_color = 2131558405;
        public static final int bypass_text_color = 2131558400;
        public static final int fc_app_icon_number_color = 2131558401;
        public static final int floating_controller_main_color = 2131558406;
    }

    public static final class dimen {
        public static final int ord_app_expand_action_button_width = 2131230907;
        public static final int ord_app_expand_action_button_height = 2131230903;
        public static final int ord_app_expand_action_button_with_frame_width = 2131230909;
        public static final int ord_app_expand_action_button_with_frame_height = 2131230908;
        public static final int default_controlbar_thickness = 2131230861;
        public static final int main_app_btn_length = 2131230863;
        public static final int fc_shadow_size = 2131230930;
        public static final int fc_shadow_indent = 2131230873;
        public static final int fc_shadow_right_indent = 2131230874;
        public static final int fc_shadow_height = 2131230872;
        public static final int floating_controller_height_with_shadow = 2131230877;
        public static final int floating_controller_height = 2131230876;
        public static final int floating_controller_active_app_frame_stroke_width = 2131230823;
        public static final int floating_controller_active_app_size_with_active_indication_frame = 2131230875;
        public static final int floating_controller_actions_length = 2131230734;
        public static final int floating_controller_ordinal_app_layout_distance_between_app_icon_and_active_indication_frame = 2131230883;
        public static final int floating_controller_ordinal_app_layout_start_margin = 2131230939;
        public static final int fc_main_app_icon_margin_vertical = 2131230871;
        public static final int fc_main_app_icon_margin_horizontal = 2131230870;
        public static final int floating_controller_ordinal_app_layout_vertical_margin_for_app_icon = 2131230885;
        public static final int floating_controller_ordinal_app_action_start_margin = 2131230938;
        public static final int floating_controller_main_app_width = 2131230879;
        public static final int floating_controller_spacer = 2131230940;
        public static final int action_button_width = 2131230869;
        public static final int action_button_height = 2131230865;
        public static final int action_button_padding_start = 2131230867;
        public static final int action_button_padding_end = 2131230866;
        public static final int action_button_total_width = 2131230868;
        public static final int number_icon_text_size = 2131230895;
        public static final int floating_controller_volume_label_width = 2131230889;
        public static final int floating_controller_volume_label_text_size = 2131230888;
        public static final int floating_controller_volume_label_margin_right = 2131230886;
        public static final int floating_controller_volume_label_padding_bottom = 2131230887;
        public static final int max_floating_controller_length = 2131230831;
        public static final int floating_controller_open_close_button_width = 2131230827;
        public static final int floating_controller_open_close_button_height = 2131230826;
        public static final int floating_controller_open_close_button_corner_radius = 2131230824;
        public static final int floating_controller_open_close_button_distance_between_arrow_and_edge = 2131230825;
        public static final int floating_controller_actions_group_frame_stroke_width = 2131230822;
        public static final int main_app_root_layout_margin_top = 2131230894;
        public static final int main_app_root_layout_height = 2131230892;
        public static final int main_app_root_layout_margin_bottom = 2131230893;
        public static final int main_app_action_layout_margin_end = 2131230890;
        public static final int main_app_action_layout_margin_start = 2131230891;
        public static final int floating_controller_ordinal_app_layout_action_icon_height = 2131230880;
        public static final int floating_controller_ordinal_app_layout_action_icon_width = 2131230882;
        public static final int floating_controller_ordinal_app_layout_action_icon_horizontal_padding = 2131230881;
        public static final int floating_controller_ordinal_app_layout_vertical_margin = 2131230884;
        public static final int ord_app_main_layout_margin_end = 2131230910;
        public static final int ord_app_main_layout_margin_start = 2131230911;
        public static final int ord_app_action_volume_layout_margin_ltr = 2131230898;
        public static final int ord_app_action_volume_layout_margin_rtl = 2131230899;
        public static final int ord_app_action_volume_layout_margin_start = 2131230900;
        public static final int ord_app_action_layout_margin_start = 2131230896;
        public static final int ord_app_action_layout_margin_start_with_frame = 2131230897;
        public static final int ord_app_icon_shift = 2131230948;
        public static final int ord_app_expand_action_button_margin_start = 2131230905;
        public static final int ord_app_expand_action_button_margin_top = 2131230906;
        public static final int ord_app_expand_action_button_margin_bottom = 2131230904;
        public static final int ord_app_vol_label_root_layout_width = 2131230917;
        public static final int ord_app_vol_label_text_size = 2131230920;
        public static final int ord_app_vol_label_text_layout_height = 2131230919;
        public static final int ord_app_vol_label_space_layout_height = 2131230918;
        public static final int ord_app_vol_label_width = 2131230921;
        public static final int ord_app_vol_label_margin = 2131230916;
        public static final int ord_app_root_layout_margin_start = 2131230914;
        public static final int ord_app_root_layout_margin_top = 2131230915;
        public static final int ord_app_root_layout_height = 2131230912;
        public static final int ord_app_root_layout_margin_bottom = 2131230913;
        public static final int max_app_ic_size = 2131230864;
        public static final int button_width = 2131230860;
        public static final int ord_app_bypass_button_width = 2131230901;
        public static final int ord_app_bypass_text_size = 2131230902;
        public static final int default_controlbar_widget = 2131230862;
        public static final int floating_controller_main_app_device_actions_layout_total_width = 2131230935;
        public static final int floating_controller_main_app_device_buttons_layout_total_width = 2131230936;
        public static final int floating_controller_main_app_device_layouts_margin = 2131230937;
        public static final int floating_controller_main_app_actions_layout_vertical_margin = 2131230934;
        public static final int floating_controller_main_app_action_icon_width = 2131230933;
        public static final int floating_controller_main_app_action_icon_height = 2131230932;
        public static final int floating_controller_main_app_action_horizontal_padding = 2131230931;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131230947;
        public static final int app_btn_length = 2131230859;
        public static final int floating_controller_actions_group_frame_corners_radius = 2131230821;
        public static final int floating_controller_item_spacer_width = 2131230878;
    }

    public static final class raw {
        public static final int orbitron_bold = 2131165184;
    }

    public static final class animator {
        public static final int dis = 2131034112;
    }

    public static final class anim {
        public static final int actionbar_anim_hide = 2130968576;
        public static final int actionbar_anim_show = 2130968577;
        public static final int activity_in = 2130968578;
        public static final int activity_out = 2130968579;
        public static final int activity_slide_in_left = 2130968580;
        public static final int activity_slide_in_right = 2130968581;
        public static final int activity_slide_out_left = 2130968582;
        public static final int activity_slide_out_right = 2130968583;
        public static final int disappear = 2130968586;
        public static final int popup_anim_hide = 2130968588;
        public static final int popup_anim_show = 2130968589;
    }


}
