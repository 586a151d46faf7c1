package com.sec.jamutilities;

public final class R {
    public static final class attr {
        public static final int actionbar_right_offset = 2130771968;
        public static final int content_style = 2130771972;
        public static final int floating_controller_style = 2130771977;
        public static final int helper_message_style = 2130771978;
        public static final int helper_title_style = 2130771979;
        public static final int main_margin = 2130771983;
        public static final int mainl = 2130771984;
        public static final int maxValue = 2130771985;
        public static final int minValue = 2130771986;
        public static final int numberIconHeightAsPercentOfAppIcon = 2130771987;
        public static final int numberIconWidthAsPercentOfAppIcon = 2130771988;
        public static final int valueSuffix = 2130772018;
        public static final int mainScreen = 2130772021;
        public static final int min = 2130772027;
        public static final int max = 2130772026;
        public static final int step = 2130772028;
        public static final int secondary_progress_ratio = 2130772030;
        public static final int sec_progress_reverse_count = 2130772031;
        public static final int auto_sec_progress = 2130772032;
        public static final int mode = 2130772033;
        public static final int controll_view = 2130772029;
        public static final int max_width = 2130772034;
        public static final int bar_alignment = 2130772035;
        public static final int orientation = 2130772036;
        public static final int type = 2130772037;
        public static final int bar_thickness = 2130772038;
        public static final int handle_drawable = 2130772039;
        public static final int open_btn_style = 2130772040;
        public static final int layoutManager = 2130772041;
        public static final int spanCount = 2130772042;
        public static final int reverseLayout = 2130772043;
        public static final int stackFromEnd = 2130772044;
        public static final int oversteer_drawable = 2130772046;
        public static final int foreground = 2130772047;
        public static final int cell_drawable = 2130772045;
        public static final int cell_count = 2130772048;
        public static final int warning_level = 2130772049;
        public static final int isOversteerVisible = 2130772050;
        public static final int isVertical = 2130772051;
        public static final int input_mode = 2130772052;
        public static final int oversteer_count = 2130772053;
    }

    public static final class array {
        public static final int commercial_devices = 2131492864;
        public static final int eng_devices = 2131492865;
        public static final int meterDenominatorDisplayedValues = 2131492869;
        public static final int meterNumeratorDisplayedValues = 2131492870;
    }

    public static final class bool {
        public static final int metronomeWindowOnTheRight = 2131427328;
    }

    public static final class color {
        public static final int fc_app_icon_number_color = 2131558401;
        public static final int bypass_text_color = 2131558400;
        public static final int floating_controller_actions_group_frame_stroke_color = 2131558404;
        public static final int floating_controller_active_app_frame_stroke_color = 2131558405;
        public static final int floating_controller_main_color = 2131558406;
        public static final int knob_progress1 = 2131558407;
        public static final int vu_warning = 2131558412;
        public static final int vu_oversteer = 2131558411;
        public static final int vu_cell_on = 2131558410;
        public static final int vu_cell_off = 2131558409;
    }

    public static final class dimen {
        public static final int app_btn_length = 2131230859;
        public static final int button_width = 2131230860;
        public static final int default_controlbar_thickness = 2131230861;
        public static final int default_controlbar_widget = 2131230862;
        public static final int main_app_btn_length = 2131230863;
        public static final int max_app_ic_size = 2131230864;
        public static final int action_button_height = 2131230865;
        public static final int action_button_padding_end = 2131230866;
        public static final int action_button_padding_start = 2131230867;
        public static final int action_button_total_width = 2131230868;
        public static final int action_button_width = 2131230869;
        public static final int fc_main_app_icon_margin_horizontal = 2131230870;
        public static final int fc_main_app_icon_margin_vertical = 2131230871;
        public static final int fc_shadow_height = 2131230872;
        public static final int fc_shadow_indent = 2131230873;
        public static final int fc_shadow_right_indent = 2131230874;
        public static final int floating_controller_active_app_size_with_active_indication_frame = 2131230875;
        public static final int floating_controller_height = 2131230876;
        public static final int floating_controller_height_with_shadow = 2131230877;
        public static final int floating_controller_item_spacer_width = 2131230878;
        public static final int floating_controller_main_app_width = 2131230879;
        public static final int floating_controller_ordinal_app_layout_action_icon_height = 2131230880;
        public static final int floating_controller_ordinal_app_layout_action_icon_horizontal_padding = 2131230881;
        public static final int floating_controller_ordinal_app_layout_action_icon_width = 2131230882;
        public static final int floating_controller_ordinal_app_layout_distance_between_app_icon_and_active_indication_frame = 2131230883;
        public static final int floating_controller_ordinal_app_layout_vertical_margin = 2131230884;
        public static final int floating_controller_ordinal_app_layout_vertical_margin_for_app_icon = 2131230885;
        public static final int floating_controller_volume_label_margin_right = 2131230886;
        public static final int floating_controller_volume_label_padding_bottom = 2131230887;
        public static final int floating_controller_volume_label_text_size = 2131230888;
        public static final int floating_controller_volume_label_width = 2131230889;
        public static final int main_app_action_layout_margin_end = 2131230890;
        public static final int main_app_action_layout_margin_start = 2131230891;
        public static final int main_app_root_layout_height = 2131230892;
        public static final int main_app_root_layout_margin_bottom = 2131230893;
        public static final int main_app_root_layout_margin_top = 2131230894;
        public static final int number_icon_text_size = 2131230895;
        public static final int ord_app_action_layout_margin_start = 2131230896;
        public static final int ord_app_action_layout_margin_start_with_frame = 2131230897;
        public static final int ord_app_action_volume_layout_margin_ltr = 2131230898;
        public static final int ord_app_action_volume_layout_margin_rtl = 2131230899;
        public static final int ord_app_action_volume_layout_margin_start = 2131230900;
        public static final int ord_app_bypass_button_width = 2131230901;
        public static final int ord_app_bypass_text_size = 2131230902;
        public static final int ord_app_expand_action_button_height = 2131230903;
        public static final int ord_app_expand_action_button_margin_bottom = 2131230904;
        public static final int ord_app_expand_action_button_margin_start = 2131230905;
        public static final int ord_app_expand_action_button_margin_top = 2131230906;
        public static final int ord_app_expand_action_button_width = 2131230907;
        public static final int ord_app_expand_action_button_with_frame_height = 2131230908;
        public static final int ord_app_expand_action_button_with_frame_width = 2131230909;
        public static final int ord_app_main_layout_margin_end = 2131230910;
        public static final int ord_app_main_layout_margin_start = 2131230911;
        public static final int ord_app_root_layout_height = 2131230912;
        public static final int ord_app_root_layout_margin_bottom = 2131230913;
        public static final int ord_app_root_layout_margin_start = 2131230914;
        public static final int ord_app_root_layout_margin_top = 2131230915;
        public static final int ord_app_vol_label_margin = 2131230916;
        public static final int ord_app_vol_label_root_layout_width = 2131230917;
        public static final int ord_app_vol_label_space_layout_height = 2131230918;
        public static final int ord_app_vol_label_text_layout_height = 2131230919;
        public static final int ord_app_vol_label_text_size = 2131230920;
        public static final int ord_app_vol_label_width = 2131230921;
        public static final int actionbar_right_offset_value = 2131230922;
        public static final int actionbar_text_left_margin = 2131230923;
        public static final int default_horizontal_cell_height = 2131230926;
        public static final int default_horizontal_cell_width = 2131230927;
        public static final int default_vertical_cell_height = 2131230928;
        public static final int default_vertical_cell_width = 2131230929;
        public static final int fc_shadow_size = 2131230930;
        public static final int floating_controller_main_app_action_horizontal_padding = 2131230931;
        public static final int floating_controller_main_app_action_icon_height = 2131230932;
        public static final int floating_controller_main_app_action_icon_width = 2131230933;
        public static final int floating_controller_main_app_actions_layout_vertical_margin = 2131230934;
        public static final int floating_controller_main_app_device_actions_layout_total_width = 2131230935;
        public static final int floating_controller_main_app_device_buttons_layout_total_width = 2131230936;
        public static final int floating_controller_main_app_device_layouts_margin = 2131230937;
        public static final int floating_controller_ordinal_app_action_start_margin = 2131230938;
        public static final int floating_controller_ordinal_app_layout_start_margin = 2131230939;
        public static final int floating_controller_spacer = 2131230940;
        public static final int floating_ctrl_padding = 2131230941;
        public static final int help_layout_padding = 2131230942;
        public static final int helper_layout_width = 2131230943;
        public static final int helper_message_text_size = 2131230944;
        public static final int helper_title_margin_bottom = 2131230945;
        public static final int helper_title_text_size = 2131230946;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131230947;
        public static final int ord_app_icon_shift = 2131230948;
        public static final int quit_helper_button_size = 2131230726;
        public static final int helper_pin_height = 2131230841;
        public static final int helper_pin_width = 2131230842;
        public static final int padding_large = 2131230723;
        public static final int padding_medium = 2131230724;
        public static final int padding_small = 2131230725;
        public static final int metronome_knob_height = 2131230720;
        public static final int metronome_knob_width = 2131230721;
        public static final int mixer_knob_size = 2131230722;
        public static final int floating_controller_actions_group_frame_stroke_width = 2131230822;
        public static final int floating_controller_actions_group_frame_corners_radius = 2131230821;
        public static final int floating_controller_active_app_frame_stroke_width = 2131230823;
        public static final int floating_controller_open_close_button_corner_radius = 2131230824;
        public static final int floating_controller_open_close_button_distance_between_arrow_and_edge = 2131230825;
        public static final int floating_controller_open_close_button_height = 2131230826;
        public static final int floating_controller_open_close_button_width = 2131230827;
        public static final int max_floating_controller_length = 2131230831;
        public static final int metronomeBigMargin = 2131230735;
        public static final int metronomeColumnMargin = 2131230736;
        public static final int metronomeMargin = 2131230737;
        public static final int metronomeMeterTempoHeight = 2131230738;
        public static final int metronomeTempoKnobBigTextSize = 2131230739;
        public static final int metronomeTempoKnobDiameter = 2131230740;
        public static final int metronomeTempoKnobSmallTextSize = 2131230741;
        public static final int metronomeVerticalItemMargin = 2131230742;
        public static final int metronomeViewWidth = 2131230743;
        public static final int metronomeVolumeToastOffsetX = 2131230744;
        public static final int floating_controller_actions_length = 2131230734;
    }

    public static final class drawable {
        public static final int empty_actionbar_icon_drawable = 2130837759;
        public static final int action_button_background_center = 2130837507;
        public static final int action_button_background_end = 2130837508;
        public static final int action_button_background_only = 2130837509;
        public static final int action_button_background_start = 2130837510;
        public static final int action_button_background_with_no_frame_around = 2130837511;
        public static final int fx_ramka = 2130837784;
        public static final int arrow_open = 2130837523;
        public static final int bg_floating_contr = 2130837688;
        public static final int bg_floating_controller = 2130837689;
        public static final int bg_floating_controller_bottom = 2130837690;
        public static final int bg_floating_controller_bottom_img = 2130837691;
        public static final int bg_floating_controller_center = 2130837692;
        public static final int bg_floating_controller_center_img = 2130837693;
        public static final int bg_floating_controller_left = 2130837695;
        public static final int bg_floating_controller_left_img = 2130837696;
        public static final int bg_floating_controller_right = 2130837697;
        public static final int bg_floating_controller_right_img = 2130837698;
        public static final int bg_floating_controller_top = 2130837699;
        public static final int bg_floating_controller_top_img = 2130837700;
        public static final int blue_bar = 2130837705;
        public static final int btn_floating_controller_bottom = 2130837707;
        public static final int btn_floating_controller_left = 2130837708;
        public static final int btn_floating_controller_right = 2130837709;
        public static final int btn_floating_controller_top = 2130837710;
        public static final int back = 2130837526;
        public static final int bg_floating_controller_vert = 2130837701;
        public static final int check_box_drawable = 2130837713;
        public static final int checkbox_off_default = 2130837714;
        public static final int checkbox_off_disabled = 2130837715;
        public static final int checkbox_off_pressed = 2130837716;
        public static final int checkbox_on_default = 2130837717;
        public static final int checkbox_on_disabled = 2130837718;
        public static final int checkbox_on_pressed = 2130837719;
        public static final int circular_progress = 2130837722;
        public static final int controlbar_bg = 2130838019;
        public static final int ctrl_app_horiz_default = 2130837729;
        public static final int ctrl_app_vert_default = 2130837730;
        public static final int ic_global_pause = 2130837808;
        public static final int fx_button_default = 2130837779;
        public static final int fx_button_disabled = 2130837780;
        public static final int fx_button_pressed = 2130837781;
        public static final int fx_drawable = 2130837782;
        public static final int fx_drawable2 = 2130837783;
        public static final int help_btn_default = 2130837793;
        public static final int help_btn_pressed = 2130837794;
        public static final int help_btn_selector = 2130837795;
        public static final int helper_text_bkg = 2130837806;
        public static final int helper_drawable = 2130837805;
        public static final int ic_action_search = 2130837807;
        public static final int inner_action_bg = 2130837826;
        public static final int kit_btn_back_act = 2130837831;
        public static final int kit_btn_back_def = 2130837832;
        public static final int kit_btn_back_dis = 2130837833;
        public static final int kit_btn_back_pres = 2130837834;
        public static final int kit_btn_empty_act = 2130837835;
        public static final int kit_btn_empty_def = 2130837836;
        public static final int kit_btn_empty_dis = 2130837837;
        public static final int kit_btn_empty_pres = 2130837838;
        public static final int kit_btn_info_act = 2130837839;
        public static final int kit_btn_info_def = 2130837840;
        public static final int kit_btn_info_dis = 2130837841;
        public static final int kit_btn_info_pres = 2130837842;
        public static final int kit_btn_menu_act = 2130837843;
        public static final int kit_btn_menu_def = 2130837844;
        public static final int kit_btn_menu_dis = 2130837845;
        public static final int kit_btn_menu_pres = 2130837846;
        public static final int knob_bkg = 2130837849;
        public static final int knob_fill = 2130837851;
        public static final int midi_input_device_table = 2130837878;
        public static final int midi_input_device_small = 2130837877;
        public static final int logo = 2130837865;
        public static final int main_app_bg = 2130837867;
        public static final int metro_knob_pacman_default = 2130837869;
        public static final int metro_knob_pacman_pressed = 2130837870;
        public static final int metro_progress = 2130837871;
        public static final int mute_default = 2130837890;
        public static final int mute_icon = 2130837891;
        public static final int mute_pressed = 2130837892;
        public static final int open_app_icon = 2130837904;
        public static final int open_transport_bar_default = 2130837906;
        public static final int open_transport_bar_pressed = 2130837907;
        public static final int overflow_icon_drawable = 2130837908;
        public static final int oversteer_drawable = 2130837909;
        public static final int radio_button_drawable = 2130837941;
        public static final int radio_off_default = 2130837942;
        public static final int radio_off_disabled = 2130837943;
        public static final int radio_off_pressed = 2130837944;
        public static final int radio_on_default = 2130837945;
        public static final int radio_on_disabled = 2130837946;
        public static final int radio_on_pressed = 2130837947;
        public static final int separator_vline = 2130837958;
        public static final int simple_knob = 2130837959;
        public static final int simple_knob_def = 2130837960;
        public static final int simple_knob_press = 2130837961;
        public static final int slider_head_default = 2130837964;
        public static final int slider_head_pressed = 2130837965;
        public static final int solo_default = 2130837968;
        public static final int solo_pressed = 2130837969;
        public static final int mt_slider_bkg = 2130837885;
        public static final int mt_slider_def = 2130837886;
        public static final int mt_slider_offset = 2130837887;
        public static final int mt_slider_pres = 2130837888;
        public static final int transparent = 2130838020;
        public static final int action_bg = 2130837506;
        public static final int action_back_horizontal = 2130837504;
        public static final int action_back_vertical = 2130837505;
        public static final int app_bg = 2130837521;
        public static final int actionbar_gradient = 2130837513;
        public static final int app_back_horizontal = 2130837519;
        public static final int app_back_vertical = 2130837520;
        public static final int action_button_bg_press = 2130837512;
        public static final int app_bg_tmp = 2130837522;
        public static final int audio_input_ic_launcher_51 = 2130837524;
        public static final int audio_input_ic_launcher_70 = 2130837525;
        public static final int back_default = 2130837527;
        public static final int back_pressed = 2130837528;
        public static final int bg_btn_press_bottom = 2130837683;
        public static final int bg_btn_press_left = 2130837684;
        public static final int bg_btn_press_right = 2130837685;
        public static final int bg_btn_press_top = 2130837686;
        public static final int bg_control_box = 2130837687;
        public static final int bg_floating_controller_center_vert_img = 2130837694;
        public static final int bg_goto_press = 2130837702;
        public static final int bg_menu_middle_press = 2130837703;
        public static final int bg_menu_press = 2130837704;
        public static final int btn_action_box_press = 2130837706;
        public static final int ctrl_action_horiz_default = 2130837723;
        public static final int ctrl_action_horiz_end = 2130837724;
        public static final int ctrl_action_horiz_pressed = 2130837725;
        public static final int ctrl_action_vert_default = 2130837726;
        public static final int ctrl_action_vert_end = 2130837727;
        public static final int ctrl_action_vert_pressed = 2130837728;
        public static final int ctrl_btn_open_default = 2130837731;
        public static final int ctrl_btn_open_disabled = 2130837732;
        public static final int fc_action_button_bg_center = 2130837760;
        public static final int fc_action_button_bg_end = 2130837761;
        public static final int fc_action_button_bg_only = 2130837762;
        public static final int fc_action_button_bg_start = 2130837763;
        public static final int fc_recycler_shadow = 2130837764;
        public static final int first_action_bg = 2130837766;
        public static final int floating_controller_actions_group_frame = 2130837770;
        public static final int floating_controller_active_app_frame = 2130837771;
        public static final int floating_controller_bottom_divider = 2130837772;
        public static final int floating_controller_left_divider = 2130837773;
        public static final int freeze_multitrack_icon = 2130837774;
        public static final int goto_bg = 2130837785;
        public static final int help_arrow_left_default = 2130837787;
        public static final int help_arrow_left_pressed = 2130837788;
        public static final int help_arrow_left_selector = 2130837789;
        public static final int help_arrow_right_default = 2130837790;
        public static final int help_arrow_right_pressed = 2130837791;
        public static final int help_arrow_right_selector = 2130837792;
        public static final int help_pin = 2130837796;
        public static final int help_pin_image = 2130837797;
        public static final int help_pin_image_selected = 2130837798;
        public static final int help_quit_default = 2130837799;
        public static final int help_quit_pressed = 2130837800;
        public static final int help_quit_selector = 2130837801;
        public static final int helper_close_def = 2130837802;
        public static final int helper_close_pres = 2130837803;
        public static final int helper_close_selector = 2130837804;
        public static final int icon_bubble_goto = 2130837810;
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
        public static final int invisible_home = 2130837827;
        public static final int jam_slider_progress = 2130837830;
        public static final int kit_top_bar = 2130837847;
        public static final int kit_top_bar_shadow = 2130837848;
        public static final int knob_circle_default = 2130837850;
        public static final int knob_pacman_default = 2130837852;
        public static final int knob_pacman_pressed = 2130837853;
        public static final int last_action_bg = 2130837857;
        public static final int ltr_circular_progress = 2130837866;
        public static final int metro_knob = 2130837868;
        public static final int metronome_progress = 2130837872;
        public static final int mic_big = 2130837873;
        public static final int mic_table = 2130837874;
        public static final int midi_input_device = 2130837875;
        public static final int midi_input_device_icon = 2130837876;
        public static final int mix_btn_empty_act = 2130837879;
        public static final int mix_btn_empty_def = 2130837880;
        public static final int mix_btn_empty_dis = 2130837881;
        public static final int mix_btn_empty_pres = 2130837882;
        public static final int mt_seek_bar_bkg = 2130837883;
        public static final int mt_seek_bar_progress = 2130837884;
        public static final int mute = 2130837889;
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
        public static final int open_transport_bar = 2130837905;
        public static final int oversteer_vertical_drawable = 2130837910;
        public static final int play_sample = 2130837914;
        public static final int play_sample_def = 2130837915;
        public static final int play_sample_dis = 2130837916;
        public static final int play_sample_press = 2130837917;
        public static final int pressable_mix_knob_bg = 2130837918;
        public static final int sc_btn_floating_controller_center = 2130837949;
        public static final int sc_btn_floating_controller_center_vert = 2130837950;
        public static final int sc_floating_3rd_app_bg = 2130837951;
        public static final int sc_floating_3rd_app_bg_selected = 2130837952;
        public static final int sc_floating_number_round = 2130837953;
        public static final int sc_ic_controller_close = 2130837954;
        public static final int sc_ic_controller_open = 2130837955;
        public static final int sc_ic_floating_equalizer = 2130837956;
        public static final int sc_ic_floating_list = 2130837957;
        public static final int slider_bkg3 = 2130837962;
        public static final int slider_head = 2130837963;
        public static final int solo = 2130837967;
        public static final int sound_to_midi_knob = 2130837970;
        public static final int tool_mute_default = 2130838003;
        public static final int tool_mute_pressed = 2130838004;
        public static final int tool_solo_default = 2130838005;
        public static final int tool_solo_pressed = 2130838006;
        public static final int top_bar = 2130838007;
        public static final int top_bar_shadow = 2130838008;
        public static final int value_down = 2130838009;
        public static final int value_down_def = 2130838010;
        public static final int value_down_press = 2130838011;
        public static final int value_up = 2130838012;
        public static final int value_up_def = 2130838013;
        public static final int value_up_press = 2130838014;
        public static final int vu_bkg = 2130838015;
        public static final int vu_cell_drawable = 2130838016;
        public static final int white_bg_t = 2130838017;
        public static final int window_bg = 2130838018;
    }

    public static final class id {
        public static final int bottom = 2131623941;
        public static final int bottomLeft = 2131623942;
        public static final int bottomRight = 2131623943;
        public static final int center_on_edges = 2131623951;
        public static final int horizontal = 2131623949;
        public static final int in_corners = 2131623952;
        public static final int end = 2131624002;
        public static final int main_scroll_view = 2131624004;
        public static final int item_touch_helper_previous_elevation = 2131623936;
        public static final int left = 2131623944;
        public static final int left_to_right = 2131623939;
        public static final int main_panel = 2131624000;
        public static final int right = 2131623945;
        public static final int symetric = 2131623940;
        public static final int top = 2131623946;
        public static final int topLeft = 2131623947;
        public static final int topRight = 2131623948;
        public static final int vertical = 2131623950;
        public static final int app_title = 2131623965;
        public static final int quit_button = 2131623964;
        public static final int help_view = 2131623963;
        public static final int countIn0 = 2131624084;
        public static final int countIn1 = 2131624085;
        public static final int countIn2 = 2131624086;
        public static final int countIn3 = 2131624087;
        public static final int countIn4 = 2131624088;
        public static final int seek_bar = 2131624039;
        public static final int MONO = 2131623953;
        public static final int STEREO = 2131623954;
        public static final int DOUBLE = 2131623955;
        public static final int SINGLE = 2131623956;
        public static final int countInBarsText = 2131624082;
        public static final int countInRadioGroup = 2131624083;
        public static final int meterText = 2131624061;
        public static final int volumeText = 2131624063;
        public static final int tempoText = 2131624062;
        public static final int horizontalLine = 2131624060;
        public static final int meterDenominator = 2131624071;
        public static final int meterDenominatorDown = 2131624072;
        public static final int meterDenominatorLayout = 2131624069;
        public static final int meterDenominatorUp = 2131624070;
        public static final int meterNumerator = 2131624066;
        public static final int meterNumeratorDown = 2131624067;
        public static final int meterNumeratorLayout = 2131624064;
        public static final int meterNumeratorUp = 2131624065;
        public static final int meterSlash = 2131624068;
        public static final int bpm_layout = 2131624076;
        public static final int tapTempo = 2131624077;
        public static final int tempoKnob = 2131624075;
        public static final int tempoKnobDown = 2131624079;
        public static final int tempoKnobUp = 2131624074;
        public static final int switchOnOff = 2131624059;
        public static final int tempoLayout = 2131624073;
        public static final int tempoValueText = 2131624078;
        public static final int volume = 2131624081;
        public static final int volumeLayout = 2131624080;
        public static final int play = 2131624089;
        public static final int jam_control = 2131624052;
        public static final int jamcontrol_container = 2131623961;
        public static final int control_bar_root_layout = 2131624013;
        public static final int control_bar_layout = 2131624028;
        public static final int leftTopScroll = 2131624006;
        public static final int rightTopScroll = 2131624007;
        public static final int leftBottomScroll = 2131624008;
        public static final int rightBottomScroll = 2131624009;
        public static final int leftScroll = 2131624040;
        public static final int rightScroll = 2131624041;
        public static final int topScroll = 2131624043;
        public static final int bottomScroll = 2131624042;
        public static final int title = 2131624029;
        public static final int swipe_left_button = 2131624031;
        public static final int helperImage = 2131624030;
        public static final int swipe_right_button = 2131624032;
        public static final int message = 2131624105;
        public static final int barhandler = 2131624001;
        public static final int devices_layout = 2131624016;
        public static final int device_root_layout = 2131624017;
        public static final int main_app_image = 2131624015;
        public static final int device_action_layout = 2131624018;
        public static final int device_actions = 2131624023;
        public static final int device_buttons = 2131624019;
        public static final int device_volumes_layout = 2131624020;
        public static final int device_app_button = 2131624021;
        public static final int device_open_actions = 2131624022;
        public static final int device_volumes = 2131624026;
        public static final int device_volume_actions = 2131624024;
        public static final int device_volume_label = 2131624025;
        public static final int fc_action_button = 2131624027;
        public static final int value_text = 2131624111;
        public static final int floating_controller_bar_handler = 2131624014;
        public static final int open_soundcamp_button = 2131624100;
        public static final int menu_settings = 2131624121;
        public static final int list = 2131624049;
        public static final int actionbar_back = 2131623959;
        public static final int actionbar_container = 2131623958;
        public static final int action_button = 2131623957;
        public static final int for_content = 2131624005;
        public static final int total_panel = 2131624003;
        public static final int actionbar_title = 2131623960;
        public static final int option_app_image = 2131623966;
        public static final int option_app_name = 2131623967;
        public static final int picker = 2131624099;
    }

    public static final class integer {
        public static final int tempoMin = 2131296263;
        public static final int tempoMax = 2131296262;
        public static final int defaultBeatType = 2131296257;
        public static final int defaultBeatsPerBar = 2131296258;
        public static final int defaultCountInBars = 2131296259;
        public static final int defaultTempo = 2131296260;
    }

    public static final class string {
        public static final int hello_world = 2131689514;
        public static final int menu_settings = 2131689524;
        public static final int bpm = 2131689483;
        public static final int one = 2131689530;
        public static final int two = 2131689593;
        public static final int three = 2131689583;
        public static final int four = 2131689503;
        public static final int countInBars = 2131689495;
        public static final int selectMeter = 2131689575;
        public static final int tempo = 2131689582;
        public static final int cancel = 2131689490;
        public static final int oneFourth = 2131689531;
        public static final int twoFourth = 2131689594;
        public static final int threeFourth = 2131689584;
        public static final int fourFourth = 2131689504;
        public static final int slashSign = 2131689578;
        public static final int twelveEighth = 2131689592;
        public static final int metronome = 2131689526;
        public static final int tapToSetTempo = 2131689581;
        public static final int meter = 2131689525;
        public static final int zero = 2131689597;
        public static final int standalone_open_error = 2131689579;
        public static final int exit_title = 2131689499;
        public static final int exit_question = 2131689498;
        public static final int sapa_missing_error = 2131689558;
        public static final int sapa_processor_killed = 2131689559;
        public static final int apa_conn_error = 2131689473;
        public static final int apa_disconn_error = 2131689474;
        public static final int apa_midi_error = 2131689477;
        public static final int apa_init_error = 2131689476;
        public static final int apa_generic_error = 2131689475;
        public static final int	open_close = 2131689533;
        public static final int fc_volume_label = 2131689501;
        public static final int roboto_medium = 2131689557;
        public static final int open_app_btn_desc = 2131689532;
        public static final int sixEighth = 2131689577;
        public static final int actionbar_title = 2131689472;
        public static final int app_btn_options = 2131689478;
        public static final int yes = 2131689596;
        public static final int volume = 2131689595;
        public static final int no = 2131689529;
				public static final int bypass_text_on = 2131689489;
				public static final int bypass_text_off = 2131689488;
				public static final int bypass_on = 2131689487;
				public static final int bypass_off = 2131689486;
				public static final int app_not_init_no_conn = 2131689481;
				public static final int frozen_app_text = 2131689507;
				public static final int licence_dialog_title = 2131689520;
				public static final int licence_info = 2131689521;
				public static final int scale_major = 2131689565;
				public static final int scale_minor_harmonic = 2131689567;
				public static final int scale_natural_minor = 2131689569;
				public static final int scale_dorian = 2131689561;
				public static final int scale_phrygian = 2131689572;
				public static final int scale_lydian = 2131689564;
				public static final int scale_mixolydian = 2131689568;
				public static final int scale_locrian = 2131689563;
				public static final int scale_pentatonic_major = 2131689570;
				public static final int scale_pentatonic_minor = 2131689571;
				public static final int scale_minor_diminished = 2131689566;
				public static final int scale_blues = 2131689560;
				public static final int scale_hungarian = 2131689562;
				public static final int invalid_run_dialog_title = 2131689518;
				public static final int invalid_run_dialog_button = 2131689517;
				public static final int default_app_name = 2131689496;
    }

    public static final class style {
        public static final int HelperDialogTheme = 2131361802;
        public static final int AppTheme = 2131361801;
        public static final int Jam_Style = 2131361816;
        public static final int JamCheckBox1 = 2131361806;
        public static final int JamRadioButton1 = 2131361811;
        public static final int AppBaseTheme = 2131361800;
        public static final int controlstyle = 2131361824;
        public static final int jam_content_style = 2131361842;
        public static final int jam_helper_message_style = 2131361843;
        public static final int jam_helper_title_style = 2131361844;
				public static final int Jam_Style_AlertDialog = 2131361817;
				public static final int sound_to_midi = 2131361849;
				public static final int Jam_Style_Dialog = 2131361818;
				public static final int Jam_Style_NoActionBar = 2131361819;
				public static final int Jam_Style_Overflow = 2131361820;
				public static final int JamActionBar = 2131361803;
				public static final int JamBase_Style = 2131361804;
				public static final int JamBox = 2131361805;
				public static final int JamDialogAnimationStyle = 2131361807;
				public static final int JamKnobLTR = 2131361808;
				public static final int JamKnobSymetric = 2131361809;
				public static final int JamNoActionBar = 2131361810;
				public static final int JamSeekBar1 = 2131361812;
				public static final int JamTitleStyle = 2131361813;
				public static final int JamToggleButton1 = 2131361814;
				public static final int JamToggleButton2 = 2131361815;
				public static final int MetroKnobLTR = 2131361821;
				public static final int MuteBtn1 = 2131361822;
				public static final int SoloBtn1 = 2131361823;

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

    public static final class animator {
        public static final int dis = 2131034112;
    }

    public static final class layout {
        public static final int action = 2130903040;
        public static final int action_button = 2130903041;
        public static final int actionbar_view = 2130903042;
        public static final int app = 2130903048;
        public static final int active_helper_dialog = 2130903044;
        public static final int activity_main = 2130903045;
        public static final int app_btn = 2130903049;
        public static final int app_title_view = 2130903050;
        public static final int application_action = 2130903051;
        public static final int bypass_action_button = 2130903060;
        public static final int center_action = 2130903061;
        public static final int controlbar = 2130903067;
        public static final int corner_controlbar = 2130903068;
        public static final int corner_jam_control_view = 2130903069;
        public static final int deviceactions = 2130903070;
        public static final int fc_control_bar = 2130903072;
        public static final int fc_item_main = 2130903073;
        public static final int fc_item_ordinal = 2130903074;
        public static final int fc_item_spacer = 2130903075;
        public static final int fc_main_action_button = 2130903076;
        public static final int fc_ordinal_action_button = 2130903077;
        public static final int fc_ordinal_open_app_button = 2130903078;
        public static final int floating_controller_layout = 2130903079;
        public static final int help_menu = 2130903081;
        public static final int helper_dialog = 2130903082;
        public static final int helper_handle_view = 2130903083;
        public static final int jam_control_view = 2130903086;
        public static final int left_action = 2130903089;
        public static final int main_app_btn = 2130903092;
        public static final int main_jam_layout = 2130903093;
        public static final int main_jam_noactionbar_layout = 2130903094;
        public static final int metronome_view = 2130903098;
        public static final int number_picker_preference = 2130903104;
        public static final int only_action = 2130903105;
        public static final int open = 2130903106;
        public static final int open_btn = 2130903107;
        public static final int open_buttons_layout = 2130903108;
        public static final int popup_layout = 2130903110;
        public static final int popup_list = 2130903111;
        public static final int right_action = 2130903113;
        public static final int first_action_view = 2130903121;
        public static final int last_action_view = 2130903122;
        public static final int main_app_view = 2130903123;
        public static final int middle_action_view = 2130903124;
        public static final int only_action_view = 2130903125;
        public static final int open_btn_view = 2130903126;
        public static final int current_layout = 2130903120;
        public static final int app_view = 2130903119;
				public static final int seek_bar_preference = 2130903114;
    }

    public static final class menu {
        public static final int activity_main = 2131755009;
    }

    public static final class raw {
        public static final int orbitron_bold = 2131165184;
    }

    public static final class styleable {
        public static final int ActionBar_mainScreen = 0;

				public static final int RecyclerView[] = {
						android.R.attr.orientation, R.attr.layoutManager, R.attr.spanCount, R.attr.reverseLayout,
						R.attr.stackFromEnd};

				public static final int RecyclerView_android_orientation = 0;

				public static final int RecyclerView_layoutManager = 1;

				public static final int RecyclerView_spanCount = 2;

				public static final int RecyclerView_reverseLayout = 3;

				public static final int RecyclerView_stackFromEnd = 4;

				public static final int FcRecycleView_max_width = 0;

				public static final int[] FcRecycleView = {R.attr.max_width};

				public static final int[] DragProgress = {R.attr.max, R.attr.min, R.attr.step,
						R.attr.controll_view, R.attr.secondary_progress_ratio,
						R.attr.sec_progress_reverse_count, R.attr.auto_sec_progress, R.attr.mode};

				public static final int[] ActionBar = {R.attr.mainScreen};

				public static final int FloatingControler_bar_alignment = 0;

				public static final int FloatingControler_orientation = 1;

				public static final int FloatingControler_type = 2;

				public static final int FloatingControler_bar_thickness = 3;

				public static final int FloatingControler_handle_drawable = 4;

				public static final int FloatingControler_open_btn_style = 5;

				public static final int[] FloatingControler = {R.attr.bar_alignment, R.attr.orientation,
						R.attr.type, R.attr.bar_thickness, R.attr.handle_drawable,
						R.attr.open_btn_style};

				public static final int VuView_cell_drawable = 0;

				public static final int VuView_oversteer_drawable = 1;

				public static final int VuView_foreground = 2;

				public static final int VuView_cell_count = 3;

				public static final int VuView_warning_level = 4;

				public static final int VuView_isOversteerVisible = 5;

				public static final int VuView_isVertical = 6;

				public static final int VuView_input_mode = 7;

				public static final int VuView_oversteer_count = 8;

				public static final int[] VuView = {R.attr.cell_drawable, R.attr.oversteer_drawable,
						R.attr.foreground, R.attr.cell_count, R.attr.warning_level,
						R.attr.isOversteerVisible, R.attr.isVertical, R.attr.input_mode,
						R.attr.oversteer_count};

				public static final int DragProgress_max = 0;

				public static final int DragProgress_min = 1;

				public static final int DragProgress_step = 2;

				public static final int DragProgress_controll_view = 3;

				public static final int DragProgress_secondary_progress_ratio = 4;

				public static final int DragProgress_sec_progress_reverse_count = 5;

				public static final int DragProgress_auto_sec_progress = 6;

				public static final int DragProgress_mode = 7;


				public static final int[] NumberPickerPreference = {R.attr.maxValue, R.attr.minValue};

				public static final int NumberPickerPreference_maxValue = 0;


				public static final int NumberPickerPreference_minValue = 1;


				public static final int SeekBarPreference_maxValue = 0;


				public static final int SeekBarPreference_minValue = 1;

				public static final int SeekBarPreference_valueSuffix = 2;

				public static final int[] SeekBarPreference = {R.attr.maxValue, R.attr.minValue, R.attr.valueSuffix};

    }
}
