package com.baidu.idl.face.platform.ui;

public final class R {
    public static final class drawable {
        public static final int bg_tips = 2131230842;
        public static final int bg_tips_no = 2131230843;
    }

    public static final class id {
        public static final int detect_bottom_tips = 2131296624;
        public static final int detect_close = 2131296625;
        public static final int detect_face_round = 2131296626;
        public static final int detect_result_image_layout = 2131296627;
        public static final int detect_root_layout = 2131296628;
        public static final int detect_sound = 2131296629;
        public static final int detect_success_image = 2131296630;
        public static final int detect_surface_layout = 2131296631;
        public static final int detect_surface_overlay = 2131296632;
        public static final int detect_surface_overlay_image = 2131296633;
        public static final int detect_surface_overlay_layout = 2131296634;
        public static final int detect_surface_view = 2131296635;
        public static final int detect_tips = 2131296636;
        public static final int detect_top_tips = 2131296637;
        public static final int liveness_bottom_tips = 2131296853;
        public static final int liveness_close = 2131296854;
        public static final int liveness_face_round = 2131296855;
        public static final int liveness_result_image_layout = 2131296856;
        public static final int liveness_root_layout = 2131296857;
        public static final int liveness_sound = 2131296858;
        public static final int liveness_success_image = 2131296859;
        public static final int liveness_surface_layout = 2131296860;
        public static final int liveness_surface_overlay = 2131296861;
        public static final int liveness_surface_overlay_image = 2131296862;
        public static final int liveness_surface_overlay_layout = 2131296863;
        public static final int liveness_surface_view = 2131296864;
        public static final int liveness_tips = 2131296865;
        public static final int liveness_top_tips = 2131296866;
    }

    public static final class layout {
        public static final int activity_face_detect = 2131427372;
        public static final int activity_face_detect_v3100 = 2131427374;
        public static final int activity_face_liveness = 2131427375;
        public static final int activity_face_liveness_v3100 = 2131427376;
    }

    public static final class mipmap {
        public static final int bg_face_round = 2131492885;
        public static final int ic_close = 2131493385;
        public static final int ic_close_ext = 2131493386;
        public static final int ic_disable_sound = 2131493387;
        public static final int ic_disable_sound_ext = 2131493388;
        public static final int ic_enable_sound = 2131493390;
        public static final int ic_enable_sound_ext = 2131493391;
        public static final int ic_success = 2131493393;
        public static final int ic_warning = 2131493394;
    }

    public static final class raw {
        public static final int detect_face_in = 2131558400;
        public static final int face_good = 2131558401;
        public static final int liveness_eye = 2131558402;
        public static final int liveness_head_down = 2131558403;
        public static final int liveness_head_left = 2131558404;
        public static final int liveness_head_left_right = 2131558405;
        public static final int liveness_head_right = 2131558406;
        public static final int liveness_head_up = 2131558407;
        public static final int liveness_mouth = 2131558408;
    }

    public static final class string {
        public static final int app_name = 2131624099;
        public static final int detect_face_in = 2131624280;
        public static final int detect_head_down = 2131624281;
        public static final int detect_head_left = 2131624282;
        public static final int detect_head_right = 2131624283;
        public static final int detect_head_up = 2131624284;
        public static final int detect_keep = 2131624285;
        public static final int detect_low_light = 2131624286;
        public static final int detect_no_face = 2131624287;
        public static final int detect_occ_face = 2131624288;
        public static final int detect_standard = 2131624289;
        public static final int detect_timeout = 2131624290;
        public static final int detect_zoom_in = 2131624291;
        public static final int detect_zoom_out = 2131624292;
        public static final int liveness_eye = 2131624399;
        public static final int liveness_eye_left = 2131624400;
        public static final int liveness_eye_right = 2131624401;
        public static final int liveness_good = 2131624402;
        public static final int liveness_head_down = 2131624403;
        public static final int liveness_head_left = 2131624404;
        public static final int liveness_head_left_right = 2131624405;
        public static final int liveness_head_right = 2131624406;
        public static final int liveness_head_up = 2131624407;
        public static final int liveness_mouth = 2131624408;
    }
}
