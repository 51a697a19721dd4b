package com.calbeza.nsclient_longlqw;

public final class R {
    public static final class anim {
        public static final int slide_in_from_bottom=0x7f040000;
        public static final int slide_in_from_top=0x7f040001;
        public static final int slide_out_to_bottom=0x7f040002;
        public static final int slide_out_to_top=0x7f040003;
        public static final int untilcommon_activity_in=0x7f040004;
        public static final int untilcommon_activity_in_downup=0x7f040005;
        public static final int untilcommon_activity_out=0x7f040006;
        public static final int untilcommon_activity_out_updown=0x7f040007;
        public static final int welcomealph=0x7f040008;
    }
    public static final class attr {
        public static final int ptrAdapterViewBackground = 0x7f010010;
        public static final int ptrAnimationStyle = 0x7f01000c;
        public static final int ptrDrawable = 0x7f010006;
        public static final int ptrDrawableBottom = 0x7f010012;
        public static final int ptrDrawableEnd = 0x7f010008;
        public static final int ptrDrawableStart = 0x7f010007;
        public static final int ptrDrawableTop = 0x7f010011;
        public static final int ptrHeaderBackground = 0x7f010001;
        public static final int ptrHeaderSubTextColor = 0x7f010003;
        public static final int ptrHeaderTextAppearance = 0x7f01000a;
        public static final int ptrHeaderTextColor = 0x7f010002;
        public static final int ptrListViewExtrasEnabled = 0x7f01000e;
        public static final int ptrMode = 0x7f010004;
        public static final int ptrOverScroll = 0x7f010009;
        public static final int ptrRefreshableViewBackground = 0x7f010000;
        public static final int ptrRotateDrawableWhilePulling = 0x7f01000f;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01000d;
        public static final int ptrShowIndicator = 0x7f010005;
        public static final int ptrSubHeaderTextAppearance = 0x7f01000b;
    }
    
    
    public static final class string {
        public static final int app_name=0x7f070006;
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f070003;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f070005;
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f070004;
        public static final int pull_to_refresh_pull_label = 0x7f070000;
        public static final int pull_to_refresh_refreshing_label = 0x7f070002;
        public static final int pull_to_refresh_release_label = 0x7f070001;
    }
    
    public static final class style {
        public static final int AppBaseTheme = 0x7f080000;
        public static final int AppTheme = 0x7f080001;
    }
    public static final class styleable {
        public static final int[] PullToRefresh = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012
        };
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
    }
    public static final class drawable {
        public static final int article_item_split=0x7f020000;
        public static final int automaticupdate=0x7f020001;
        public static final int cell_right_arraw=0x7f020002;
        public static final int default_ptr_flip=0x7f020003;
        public static final int default_ptr_rotate=0x7f020004;
        public static final int fragment_buttom=0x7f020005;
        public static final int fragment_title_bg=0x7f020006;
        public static final int general_placeholder_shadow=0x7f020007;
        public static final int header_fragment_button_style=0x7f020008;
        public static final int headview_cell_background=0x7f020009;
        public static final int hotspots_buttom_cell_red=0x7f02000a;
        public static final int hotspots_head_cell_red=0x7f02000b;
        public static final int i_menu_home=0x7f02000c;
        public static final int i_menu_info=0x7f02000d;
        public static final int i_menu_qrcode=0x7f02000e;
        public static final int i_menu_world=0x7f02000f;
        public static final int ic_launcher=0x7f020010;
        public static final int imageview_border=0x7f020011;
        public static final int img_logon=0x7f020012;
        public static final int indicator_arrow=0x7f020013;
        public static final int indicator_bg_bottom=0x7f020014;
        public static final int indicator_bg_top=0x7f020015;
        public static final int itembg_1=0x7f020016;
        public static final int itembg_2=0x7f020017;
        public static final int loadingview_progress=0x7f020018;
        public static final int menu_exit=0x7f020019;
        public static final int pop_bg=0x7f02001a;
        public static final int pop_button_click=0x7f02001b;
        public static final int pop_split=0x7f02001c;
        public static final int shap_qrcode=0x7f02001d;
        public static final int shop_qrcode=0x7f02001e;
        public static final int style_pop_select_state=0x7f02001f;
        public static final int subbg=0x7f020020;
        public static final int submenu1=0x7f020021;
        public static final int submenu2=0x7f020022;
        public static final int untilcommon_about_nor=0x7f020023;
        public static final int untilcommon_about_phone=0x7f020024;
        public static final int untilcommon_about_press=0x7f020025;
        public static final int untilcommon_button_style=0x7f020026;
    }
    public static final class dimen {
        public static final int header_footer_left_right_padding=0x7f060006;
        public static final int header_footer_top_bottom_padding=0x7f060007;
        public static final int image_detail_pager_margin=0x7f060002;
        public static final int image_thumbnail_size=0x7f060000;
        public static final int image_thumbnail_spacing=0x7f060001;
        public static final int indicator_corner_radius=0x7f060004;
        public static final int indicator_internal_padding=0x7f060005;
        public static final int indicator_right_padding=0x7f060003;
    }
    public static final class id {
        public static final int about_show_fragment_aboutimage=0x7f05000c;
        public static final int about_show_fragment_banquan=0x7f050010;
        public static final int about_show_fragment_clientname=0x7f05000d;
        public static final int about_show_fragment_clientversion=0x7f05000e;
        public static final int about_show_fragment_content=0x7f05000f;
        public static final int about_show_fragment_image_phone=0x7f050013;
        public static final int about_show_fragment_txt_contract=0x7f050014;
        public static final int about_show_fragment_txt_phonenumber=0x7f050015;
        public static final int about_show_fragment_url=0x7f050011;
        public static final int both=0x7f050003;
        public static final int content_articlelist_item_array=0x7f05001c;
        public static final int content_articlelist_item_baseimg=0x7f05001a;
        public static final int content_articlelist_item_image=0x7f05001b;
        public static final int content_articlelist_item_text_des=0x7f05001e;
        public static final int content_articlelist_item_text_title=0x7f05001d;
        public static final int disabled=0x7f050000;
        public static final int fl_inner=0x7f050025;
        public static final int flip=0x7f050008;
        public static final int fragment_bottom=0x7f050018;
        public static final int fragment_content=0x7f050017;
        public static final int fragment_header=0x7f050016;
        public static final int gridview=0x7f050009;
        public static final int header_fragment_name_appname=0x7f050020;
        public static final int header_fragment_name_button_left=0x7f05001f;
        public static final int header_fragment_name_button_right=0x7f050021;
        public static final int layout_common_relative=0x7f050024;
        public static final int linearout_phone=0x7f050012;
        public static final int manualOnly=0x7f050004;
        public static final int pullDownFromTop=0x7f050005;
        public static final int pullFromEnd=0x7f050002;
        public static final int pullFromStart=0x7f050001;
        public static final int pullUpFromBottom=0x7f050006;
        public static final int pull_to_refresh_image=0x7f050026;
        public static final int pull_to_refresh_progress=0x7f050027;
        public static final int pull_to_refresh_sub_text=0x7f050029;
        public static final int pull_to_refresh_text=0x7f050028;
        public static final int qrcode_show_fragment_qrimage=0x7f05002a;
        public static final int qrcode_show_fragment_txtscan=0x7f05002b;
        public static final int relativelayout_content=0x7f050019;
        public static final int rotate=0x7f050007;
        public static final int scrollview=0x7f05000b;
        public static final int simple_list_item_txt=0x7f05002c;
        public static final int untilc_it_image=0x7f050022;
        public static final int untilc_it_txt=0x7f050023;
        public static final int webview=0x7f05000a;
    }
    public static final class layout {
        public static final int about_show_fragment=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_zones=0x7f030002;
        public static final int content_articlelist_item=0x7f030003;
        public static final int header_name_fragment=0x7f030004;
        public static final int imagetxt_item=0x7f030005;
        public static final int layout_common_relative=0x7f030006;
        public static final int pull_to_refresh_header_horizontal=0x7f030007;
        public static final int pull_to_refresh_header_vertical=0x7f030008;
        public static final int qrcode_show_fragment=0x7f030009;
        public static final int simple_list_item1=0x7f03000a;
    }
}
