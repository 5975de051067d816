package com.brilarel.skyfall;

public final class R {

    public static final class array {
        public static final int options_share = 0x7F060000;
    }

    public static final class attr {
    }

    public static final class drawable {
        public static final int bg = 0x7F020000;
        public static final int bg2 = 0x7F020001;
        public static final int bg_blanklargepng = 0x7F020002;
        public static final int bg_instructions = 0x7F020003;
        public static final int bg_share = 0x7F020004;
        public static final int box_large = 0x7F020005;
        public static final int btn_box = 0x7F020006;
        public static final int btn_buy = 0x7F020007;
        public static final int btn_buylarge = 0x7F020008;
        public static final int btn_instructionslarge = 0x7F020009;
        public static final int btn_play = 0x7F02000A;
        public static final int btn_shoot2 = 0x7F02000B;
        public static final int btn_shootcam = 0x7F02000C;
        public static final int btn_shootlarge = 0x7F02000D;
        public static final int btn_start = 0x7F02000E;
        public static final int btn_startlarge = 0x7F02000F;
        public static final int button = 0x7F020010;
        public static final int buttoncloseleyenda = 0x7F020011;
        public static final int close = 0x7F020012;
        public static final int custom_progress_horizontal = 0x7F020013;
        public static final int facebook_icon = 0x7F020014;
        public static final int heading = 0x7F020015;
        public static final int ic_launcher = 0x7F020016;
        public static final int img1 = 0x7F020017;
        public static final int logo_large = 0x7F020018;
        public static final int record_btn_large = 0x7F020019;
        public static final int record_btn_over_large = 0x7F02001A;
        public static final int skin = 0x7F02001B;
        public static final int skyfall_bckgr_window = 0x7F02001C;
        public static final int skyfall_buyiton = 0x7F02001D;
        public static final int skyfall_creatingvideo = 0x7F02001E;
        public static final int skyfall_legaltext = 0x7F02001F;
        public static final int skyfall_loadingbar = 0x7F020020;
        public static final int skyfall_loadingbar_red = 0x7F020021;
        public static final int skyfall_loadingbar_red_complete = 0x7F020022;
        public static final int skyfall_loadingbar_red_inside = 0x7F020023;
        public static final int skyfall_loadingbar_red_left = 0x7F020024;
        public static final int skyfall_loadingbar_red_right = 0x7F020025;
        public static final int skyfall_thismaketakefewsec = 0x7F020026;
        public static final int transparentbar = 0x7F020027;
    }

    public static final class id {
        public static final int Instruction_RL = 0x7F08000E;
        public static final int RLShare = 0x7F080016;
        public static final int body = 0x7F08000A;
        public static final int box = 0x7F080005;
        public static final int boxButton = 0x7F080007;
        public static final int button1 = 0x7F080011;
        public static final int button2 = 0x7F080010;
        public static final int buttonbuy = 0x7F080018;
        public static final int buttonrecord = 0x7F080014;
        public static final int buttonshare = 0x7F080019;
        public static final int imageView1 = 0x7F080009;
        public static final int myprogress = 0x7F08000D;
        public static final int panel1 = 0x7F080002;
        public static final int percent = 0x7F08000B;
        public static final int playButton = 0x7F080008;
        public static final int progressBar1 = 0x7F080015;
        public static final int progress_part = 0x7F08000C;
        public static final int skin = 0x7F080017;
        public static final int skyfalllogo = 0x7F080000;
        public static final int surface_camera = 0x7F080013;
        public static final int text1 = 0x7F080001;
        public static final int text2 = 0x7F080003;
        public static final int text3 = 0x7F080004;
        public static final int textView1 = 0x7F08000F;
        public static final int title = 0x7F080006;
        public static final int videoView1 = 0x7F080012;
    }

    public static final class layout {
        public static final int activity_home = 0x7F030000;
        public static final int activity_welcome = 0x7F030001;
        public static final int custom_progress_dialog = 0x7F030002;
        public static final int introimages = 0x7F030003;
        public static final int introvideo = 0x7F030004;
        public static final int main = 0x7F030005;
        public static final int main2 = 0x7F030006;
        public static final int share_layout = 0x7F030007;
    }

    public static final class raw {
        public static final int barrel_new = 0x7F040000;
        public static final int barrell = 0x7F040001;
        public static final int intro = 0x7F040002;
        public static final int videointro = 0x7F040003;
    }

    public static final class string {
        public static final int app_name = 0x7F050000;
        public static final int body_msg_wait = 0x7F050009;
        public static final int body_msg_wait_uploadfb = 0x7F050010;
        public static final int cancel = 0x7F05001d;
        public static final int empty = 0x7F050006;
        public static final int error_create_video = 0x7F05000a;
        public static final int error_have_not_Internet = 0x7F05000c;
        public static final int error_have_not_sdcard = 0x7F050011;
        public static final int error_have_not_space_sdcard = 0x7F050012;
        public static final int error_phone_unsoport = 0x7F05001c;
        public static final int error_play_video = 0x7F05000b;
        public static final int error_record_video = 0x7F050007;
        public static final int folder = 0x7F050001;
        public static final int head_msg_wait = 0x7F050008;
        public static final int head_msg_wait_uploadfb = 0x7F05000f;
        public static final int id_facebook_app = 0x7F050002;
        public static final int id_facebook_page = 0x7F050003;
        public static final int id_twitter_page = 0x7F050004;
        public static final int instructions = 0x7F050024;
        public static final int ints1 = 0x7F050025;
        public static final int ints2 = 0x7F050026;
        public static final int ints3 = 0x7F050027;
        public static final int ints4 = 0x7F050028;
        public static final int link_video_fb = 0x7F050005;
        public static final int msg_alert_email_title = 0x7F05001b;
        public static final int msg_alert_share = 0x7F05001e;
        public static final int msg_alert_share_title = 0x7F05001f;
        public static final int msg_alert_twitter_title = 0x7F050013;
        public static final int msg_fb_shared = 0x7F050016;
        public static final int msg_published = 0x7F05001a;
        public static final int msg_twitter_shared = 0x7F050017;
        public static final int not = 0x7F050015;
        public static final int publish_fb_video_error = 0x7F05000e;
        public static final int publish_fb_video_ok = 0x7F05000d;
        public static final int publish_tw_video_error = 0x7F050019;
        public static final int publish_tw_video_ok = 0x7F050018;
        public static final int txtButton_finish = 0x7F050023;
        public static final int txtButton_play = 0x7F050020;
        public static final int txtButton_share = 0x7F050021;
        public static final int txtButton_startvideo = 0x7F050022;
        public static final int yes = 0x7F050014;
    }

    public static final class style {
        public static final int AppTheme = 0x7F070000;
        public static final int MyColorDialogTheme = 0x7F070001;
    }
}
