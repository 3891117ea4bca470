package com.danikula.videocache;

// Excerpt from the R class: this part holds the styleable and style resource ID constants.
public final class R {

    public static final class styleable {
        public static final int[] AbsListView = {
                2130772097, 2130772098, 2130772099, 2130772100,
                2130772101, 2130772102, 2130772103, 2130772104,
                2130772105, 2130772106, 2130772107
        };
        public static final int[] AlignTextView = {
                2130772152
        };
        public static final int[] BBRecyclerView = {
                2130772296, 2130772297, 2130772298, 2130772299,
                2130772300
        };
        public static final int[] BBScrollableLayout = {
                2130771989, 2130772301, 2130772302
        };
        public static final int[] BSwipeBackLayout = {
                2130772303
        };
        public static final int[] BadgeViewUtil = {
                2130772304, 2130772305, 2130772306, 2130772307,
                2130772308, 2130772309, 2130772310
        };
        public static final int[] Banner = {
                2130772311, 2130772312, 2130772313, 2130772314,
                2130772315, 2130772316, 2130772317, 2130772318,
                2130772319, 2130772320, 2130772321, 2130772322,
                2130772323, 2130772324, 2130772325
        };
        public static final int[] CircleImageView = {
                2130772390, 2130772391, 2130772392, 2130772393,
                2130772394, 2130772395, 2130772396, 2130772397
        };
        public static final int[] CircularProgressButton = {
                2130772401, 2130772402, 2130772403, 2130772404,
                2130772405, 2130772406, 2130772407, 2130772408,
                2130772409, 2130772410, 2130772411, 2130772412,
                2130772413, 2130772414, 2130772415, 2130772416,
                2130772417, 2130772418, 2130772419, 2130772420,
                2130772421
        };
        public static final int[] ColorStateListItem = {
                16843173, 16843551, 2130772473
        };
        public static final int[] ConnectingRipple = {
                2130772482, 2130772483, 2130772484, 2130772485,
                2130772486, 2130772487, 2130772488, 2130772489,
                2130772490, 2130772491, 2130772492, 2130772493
        };
        public static final int[] CoordinatorLayout = {
                2130772494, 2130772495
        };
        public static final int[] CoordinatorLayout_Layout = {
                16842931, 2130772496, 2130772497, 2130772498,
                2130772499, 2130772500, 2130772501
        };
        public static final int[] CustomProgressView = {
                2130772506, 2130772507
        };
        public static final int[] ErrorTipEdittext = {
                2130772516, 2130772517, 2130772518, 2130772519,
                2130772520, 2130772521, 2130772522
        };
        public static final int[] FontFamily = {
                2130772559, 2130772560, 2130772561, 2130772562,
                2130772563, 2130772564
        };
        public static final int[] FontFamilyFont = {
                16844082, 16844083, 16844095, 16844143,
                16844144, 2130772565, 2130772566, 2130772567,
                2130772568, 2130772569
        };
        public static final int[] GifTextureView = {
                2130772580, 2130772581
        };
        public static final int[] GifView = {
                2130772582
        };
        public static final int[] GradientColor = {
                16843165, 16843166, 16843169, 16843170,
                16843171, 16843172, 16843265, 16843275,
                16844048, 16844049, 16844050, 16844051
        };
        public static final int[] GradientColorItem = {
                16843173, 16844052
        };
        public static final int[] KgTipView = {
                2130772584
        };
        public static final int[] ListView = {
                2130772588, 2130772589, 2130772590, 2130772591,
                2130772592
        };
        public static final int[] LoadingView = {
                2130772593, 2130772594, 2130772595, 2130772596
        };
        public static final int[] MainTabView = {
                2130772597
        };
        public static final int[] MaxHeightLayout = {
                2130772603
        };
        public static final int[] NumberProgress = {
                2130772629, 2130772630, 2130772631, 2130772632,
                2130772633, 2130772634, 2130772635, 2130772636,
                2130772637, 2130772638, 2130772639
        };
        public static final int[] PagerSlidingTabStrip = {
                2130772646, 2130772647, 2130772648, 2130772649,
                2130772650, 2130772651, 2130772652, 2130772653,
                2130772654, 2130772655, 2130772656, 2130772657,
                2130772658, 2130772659, 2130772660, 2130772661,
                2130772662
        };
        public static final int[] PhotoView = {
                2130772663, 2130772664, 2130772665, 2130772666,
                2130772667, 2130772668, 2130772669
        };
        public static final int[] PinterestLikeAdapterView = {
                2130772670, 2130772671, 2130772672, 2130772673
        };
        public static final int[] PullToRefresh = {
                2130772685, 2130772686, 2130772687, 2130772688,
                2130772689, 2130772690, 2130772691, 2130772692,
                2130772693, 2130772694, 2130772695, 2130772696,
                2130772697, 2130772698, 2130772699, 2130772700,
                2130772701, 2130772702, 2130772703, 2130772704
        };
        public static final int[] RatingStarView = {
                2130772705, 2130772706, 2130772707, 2130772708,
                2130772709, 2130772710, 2130772711, 2130772712,
                2130772713, 2130772714, 2130772715, 2130772716,
                2130772717, 2130772718
        };
        public static final int[] RectFrameLayout = {
                2130772719
        };
        public static final int[] RectGridView = {
                2130772720, 2130772721, 2130772722, 2130772723
        };
        public static final int[] RecyclerView = {
                16842948, 16842993, 2130772104, 2130772726,
                2130772727, 2130772728, 2130772729, 2130772730,
                2130772731, 2130772732, 2130772733
        };
        public static final int[] RoundViewLayout = {
                2130772739, 2130772740, 2130772741, 2130772742,
                2130772743, 2130772744, 2130772745, 2130772746,
                2130772747, 2130772748, 2130772749, 2130772750
        };
        public static final int[] ScreenSizeLayout = {
                2130772765
        };
        public static final int[] ShimmerFrameLayout = {
                2130772783, 2130772784, 2130772785, 2130772786,
                2130772787, 2130772788, 2130772789, 2130772790,
                2130772791, 2130772792, 2130772793, 2130772794,
                2130772795, 2130772796, 2130772797, 2130772798,
                2130772799, 2130772800, 2130772801, 2130772802,
                2130772803, 2130772804, 2130772805, 2130772806,
                2130772807, 2130772808, 2130772809, 2130772810,
                2130772811, 2130772812, 2130772813, 2130772814,
                2130772815, 2130772816, 2130772817
        };
        public static final int[] SquareImageView = {
                2130772821, 2130772822
        };
        public static final int[] SwipeMenuItemLayout = {
                2130772823, 2130772824, 2130772825
        };
        public static final int[] SwitchButton = {
                2130772826, 2130772827, 2130772828, 2130772829,
                2130772830, 2130772831, 2130772832, 2130772833,
                2130772834, 2130772835, 2130772836, 2130772837,
                2130772838, 2130772839, 2130772840, 2130772841,
                2130772842, 2130772843, 2130772844, 2130772845,
                2130772846, 2130772847, 2130772848
        };
        public static final int[] TextDrawableView = {
                2130772885, 2130772886, 2130772887, 2130772888,
                2130772889, 2130772890
        };
        public static final int[] View = {
                16842752, 16842970, 2130772473, 2130772610,
                2130772950, 2130772951, 2130772952, 2130772953,
                2130772954, 2130772955, 2130772956, 2130772957,
                2130772958, 2130772959, 2130772960, 2130772961,
                2130772962, 2130772963, 2130772964, 2130772965,
                2130772966, 2130772967, 2130772968, 2130772969,
                2130772970, 2130772971, 2130772972, 2130772973,
                2130772974, 2130772975, 2130772976, 2130772977,
                2130772978, 2130772979, 2130772980, 2130772981,
                2130772982, 2130772983, 2130772984, 2130772985,
                2130772986, 2130772987, 2130772988, 2130772989,
                2130772990, 2130772991, 2130772992, 2130772993,
                2130772994, 2130772995, 2130772996, 2130772997,
                2130772998, 2130772999, 2130773000, 2130773001,
                2130773002, 2130773003, 2130773004, 2130773005,
                2130773006, 2130773007, 2130773008, 2130773009,
                2130773010, 2130773011, 2130773012, 2130773013,
                2130773014, 2130773015
        };
        public static final int[] ViewGroup = {
                2130773018, 2130773019, 2130773020, 2130773021,
                2130773022, 2130773023, 2130773024, 2130773025,
                2130773026, 2130773027
        };
        public static final int[] labels_view = {
                2130772556, 2130773035, 2130773036, 2130773037,
                2130773038, 2130773039, 2130773040, 2130773041,
                2130773042, 2130773043, 2130773044, 2130773045,
                2130773046, 2130773047
        };
        public static final int[] sparkbutton = {
                2130773048, 2130773049, 2130773050, 2130773051,
                2130773052, 2130773053, 2130773054, 2130773055
        };
        public static final int sparkbutton_sparkbutton_iconSize =
                0x00000000;
        public static final int sparkbutton_sparkbutton_activeImage =
                0x00000001;
        public static final int sparkbutton_sparkbutton_inActiveImage =
                0x00000002;
        public static final int sparkbutton_sparkbutton_primaryColor =
                0x00000003;
        public static final int sparkbutton_sparkbutton_secondaryColor =
                0x00000004;
        public static final int sparkbutton_sparkbutton_pressOnTouch =
                0x00000005;
        public static final int sparkbutton_sparkbutton_animationSpeed =
                0x00000006;
        public static final int sparkbutton_sparkbutton_isPlayAnimation =
                0x00000007;
        public static final int labels_view_maxLines =
                0x00000000;
        public static final int labels_view_selectType =
                0x00000001;
        public static final int labels_view_maxSelect =
                0x00000002;
        public static final int labels_view_labelTextColor =
                0x00000003;
        public static final int labels_view_labelTextDrawableLeft =
                0x00000004;
        public static final int labels_view_labelTextDrawablePadding =
                0x00000005;
        public static final int labels_view_labelTextSize =
                0x00000006;
        public static final int labels_view_labelTextPaddingLeft =
                0x00000007;
        public static final int labels_view_labelTextPaddingTop =
                0x00000008;
        public static final int labels_view_labelTextPaddingRight =
                0x00000009;
        public static final int labels_view_labelTextPaddingBottom =
                0x0000000a;
        public static final int labels_view_lineMargin =
                0x0000000b;
        public static final int labels_view_wordMargin =
                0x0000000c;
        public static final int labels_view_labelBackground =
                0x0000000d;
        public static final int View_android_theme =
                0;
        public static final int View_android_focusable =
                1;
        public static final int View_alpha =
                2;
        public static final int View_contentDescription =
                3;
        public static final int View_paddingStart =
                4;
        public static final int View_paddingEnd =
                5;
        public static final int View_theme =
                6;
        public static final int View_id =
                7;
        public static final int View_tag =
                8;
        public static final int View_scrollX =
                9;
        public static final int View_scrollY =
                10;
        public static final int View_padding =
                11;
        public static final int View_paddingLeft =
                12;
        public static final int View_paddingTop =
                13;
        public static final int View_paddingRight =
                14;
        public static final int View_paddingBottom =
                15;
        public static final int View_focusable =
                16;
        public static final int View_focusableInTouchMode =
                17;
        public static final int View_visibility =
                18;
        public static final int View_fitsSystemWindows =
                19;
        public static final int View_scrollbars =
                20;
        public static final int View_scrollbarStyle =
                21;
        public static final int View_isScrollContainer =
                22;
        public static final int View_fadeScrollbars =
                23;
        public static final int View_scrollbarFadeDuration =
                24;
        public static final int View_scrollbarDefaultDelayBeforeFade =
                25;
        public static final int View_scrollbarSize =
                26;
        public static final int View_scrollbarThumbHorizontal =
                27;
        public static final int View_scrollbarThumbVertical =
                28;
        public static final int View_scrollbarTrackHorizontal =
                29;
        public static final int View_scrollbarTrackVertical =
                30;
        public static final int View_scrollbarAlwaysDrawHorizontalTrack =
                31;
        public static final int View_scrollbarAlwaysDrawVerticalTrack =
                32;
        public static final int View_fadingEdge =
                33;
        public static final int View_requiresFadingEdge =
                34;
        public static final int View_fadingEdgeLength =
                35;
        public static final int View_nextFocusLeft =
                36;
        public static final int View_nextFocusRight =
                37;
        public static final int View_nextFocusUp =
                38;
        public static final int View_nextFocusDown =
                39;
        public static final int View_nextFocusForward =
                40;
        public static final int View_clickable =
                41;
        public static final int View_longClickable =
                42;
        public static final int View_saveEnabled =
                43;
        public static final int View_filterTouchesWhenObscured =
                44;
        public static final int View_drawingCacheQuality =
                45;
        public static final int View_keepScreenOn =
                46;
        public static final int View_duplicateParentState =
                47;
        public static final int View_minHeight =
                48;
        public static final int View_minWidth =
                49;
        public static final int View_soundEffectsEnabled =
                50;
        public static final int View_hapticFeedbackEnabled =
                51;
        public static final int View_onClick =
                52;
        public static final int View_overScrollMode =
                53;
        public static final int View_translationX =
                54;
        public static final int View_translationY =
                55;
        public static final int View_transformPivotX =
                56;
        public static final int View_transformPivotY =
                57;
        public static final int View_rotation =
                58;
        public static final int View_rotationX =
                59;
        public static final int View_rotationY =
                60;
        public static final int View_scaleX =
                61;
        public static final int View_scaleY =
                62;
        public static final int View_verticalScrollbarPosition =
                63;
        public static final int View_layerType =
                64;
        public static final int View_layoutDirection =
                65;
        public static final int View_textDirection =
                66;
        public static final int View_textAlignment =
                67;
        public static final int View_importantForAccessibility =
                68;
        public static final int View_accessibilityFocusable =
                69;
        public static final int ViewGroup_animateLayoutChanges =
                0;
        public static final int ViewGroup_clipChildren =
                1;
        public static final int ViewGroup_clipToPadding =
                2;
        public static final int ViewGroup_layoutAnimation =
                3;
        public static final int ViewGroup_animationCache =
                4;
        public static final int ViewGroup_persistentDrawingCache =
                5;
        public static final int ViewGroup_alwaysDrawnWithCache =
                6;
        public static final int ViewGroup_addStatesFromChildren =
                7;
        public static final int ViewGroup_descendantFocusability =
                8;
        public static final int ViewGroup_splitMotionEvents =
                9;
        public static final int TextDrawableView_drawableLeft =
                0;
        public static final int TextDrawableView_drawableBottom =
                1;
        public static final int TextDrawableView_drawableRight =
                2;
        public static final int TextDrawableView_drawableTop =
                3;
        public static final int TextDrawableView_drawableWidth =
                4;
        public static final int TextDrawableView_drawableHeight =
                5;
        public static final int SwitchButton_kswTintColor =
                16;
    }

    public static final class style {
        public static final int DialogStyle =
                2131558665;
        public static final int DialogStyle_PushDialog =
                2131558666;
        public static final int Dialog_Common =
                2131558667;
        public static final int Dialog_task =
                2131558669;
        public static final int Kg_Theme_Swipe_Back =
                2131558671;
        public static final int SlideRightAnimation =
                2131558681;
        public static final int SwitchButtonMD =
                2131558682;
        public static final int TextAppearance_Compat_Notification =
                2131558521;
        public static final int TextAppearance_Compat_Notification_Info =
                2131558522;
        public static final int TextAppearance_Compat_Notification_Line2 =
                2131558730;
        public static final int TextAppearance_Compat_Notification_Time =
                2131558523;
        public static final int TextAppearance_Compat_Notification_Title =
                2131558524;
        public static final int ThemeFriendsPlayer =
                2131558810;
        public static final int Theme_DialogShare =
                2131558777;
        public static final int Theme_DialogStyle =
                2131558778;
        public static final int Theme_DialogStyle2_NO_OnTouchOutside =
                2131558779;
        public static final int Theme_DialogStyle_NO_OnTouchOutside =
                2131558780;
        public static final int Theme_Dialog_TTDownload =
                2131558775;
        public static final int Theme_Dialog_TTDownloadOld =
                2131558776;
        public static final int Theme_Force_Transparent =
                2131558781;
        public static final int Theme_Force_Transparent_Hide =
                2131558782;
        public static final int Theme_Transparent =
                2131558807;
        public static final int Theme_Transparent_DialogStyle =
                2131558808;
        public static final int Theme_Transparent_user =
                2131558809;
        public static final int Widget_Compat_NotificationActionContainer =
                2131558529;
        public static final int Widget_Compat_NotificationActionText =
                2131558530;
        public static final int Widget_Support_CoordinatorLayout =
                2131558949;
        public static final int appdownloader_style_detail_download_progress_bar =
                2131558950;
        public static final int appdownloader_style_notification_text =
                2131558531;
        public static final int appdownloader_style_notification_title =
                2131558532;
        public static final int appdownloader_style_progress_bar =
                2131558951;
        public static final int commonRobotoMedium28 =
                2131558954;
        public static final int commonRobotoMedium32 =
                2131558955;
        public static final int commonRobotoMedium40 =
                2131558956;
        public static final int commonRobotoRegular24 =
                2131558957;
        public static final int commonRobotoRegular26 =
                2131558958;
        public static final int commonRobotoRegular32 =
                2131558959;
        public static final int dialog_activity =
                2131558961;
        public static final int dialog_enter_exit_anim =
                2131558962;
        public static final int first_line_text_style =
                2131558963;
        public static final int loading_enter_exit_anim =
                2131558976;
        public static final int player_bb_loading_bar =
                2131558533;
        public static final int tt_Widget_ProgressBar_Horizontal =
                2131558983;
        public static final int tt_back_view =
                2131558984;
        public static final int tt_custom_dialog =
                2131558985;
        public static final int tt_dislikeDialog =
                2131558986;
        public static final int tt_dislikeDialogAnimation =
                2131558987;
        public static final int tt_ss_popup_toast_anim =
                2131558988;
        public static final int tt_wg_insert_dialog =
                2131558989;
        public static final int window_bottom_vertical_enter_exit_anim =
                2131558994;
        public static final int window_scale_trans_exit_anim =
                2131558995;
        public static final int window_size_big_then_normal_anim =
                2131558996;
    }
}
