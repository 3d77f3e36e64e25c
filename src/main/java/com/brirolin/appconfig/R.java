package com.brirolin.appconfig;

public final class R {
    private R() {}

    public static final class anim {
        public static final int blink=0x7f01000c;
        public static final int bounce=0x7f01000d;
        public static final int fade_in=0x7f010010;
        public static final int fade_out=0x7f010011;
        public static final int flip=0x7f010012;
        public static final int move=0x7f010015;
        public static final int move_cfm=0x7f010016;
        public static final int move_info=0x7f010017;
        public static final int move_info_out=0x7f010018;
        public static final int move_out=0x7f010019;
        public static final int move_out_cfm=0x7f01001a;
        public static final int not_move_out=0x7f01001b;
        public static final int push_bot_in=0x7f01001c;
        public static final int push_bot_in_with_fade=0x7f01001d;
        public static final int push_bot_out=0x7f01001e;
        public static final int push_bot_out_with_fade=0x7f01001f;
        public static final int push_left_in=0x7f010020;
        public static final int push_left_in_with_fade=0x7f010021;
        public static final int push_left_out=0x7f010022;
        public static final int push_left_out_with_fade=0x7f010023;
        public static final int push_right_in=0x7f010024;
        public static final int push_right_in_with_fade=0x7f010025;
        public static final int push_right_out=0x7f010026;
        public static final int push_right_out_with_fade=0x7f010027;
        public static final int push_top_in=0x7f010028;
        public static final int push_top_in_with_fade=0x7f010029;
        public static final int push_top_out=0x7f01002a;
        public static final int push_top_out_with_fade=0x7f01002b;
        public static final int rotate=0x7f01002c;
        public static final int rotate_in=0x7f01002d;
        public static final int rotate_out=0x7f01002e;
        public static final int sequential=0x7f01002f;
        public static final int slide_down=0x7f010030;
        public static final int slide_up=0x7f010031;
        public static final int together=0x7f010034;
        public static final int zoom_in=0x7f010035;
        public static final int zoom_out=0x7f010036;

        private anim() {}
    }
    public static final class attr {
        public static final int layoutManager=0x7f0300eb;
        public static final int reverseLayout=0x7f030145;
        public static final int spanCount=0x7f030164;
        public static final int stackFromEnd=0x7f03016b;

        private attr() {}
    }
    public static final class color {
        public static final int blanco=0x7f05001e;
        public static final int transparent_color=0x7f0500aa;

        private color() {}
    }
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f060098;

        private dimen() {}
    }
    public static final class drawable {
        public static final int atras=0x7f070053;
        public static final int boton2=0x7f070057;
        public static final int cabecera=0x7f070058;
        public static final int fondo_contenido=0x7f0700b7;
        public static final int logo=0x7f070173;
        public static final int selector_btn_cuadrado_menu=0x7f0701d3;
        public static final int shape_btn_cuadrado_pressed=0x7f0701dd;
        public static final int spinner=0x7f0701de;

        private drawable() {}
    }
    public static final class id {
        public static final int btn_atras=0x7f080035;
        public static final int btn_cancelar=0x7f080037;
        public static final int btn_guardar=0x7f08003b;
        public static final int datos=0x7f080089;
        public static final int imageView2=0x7f0800bc;
        public static final int img_indicador=0x7f0800c4;
        public static final int item_touch_helper_previous_elevation=0x7f0800d5;
        public static final int lbl_key=0x7f0800e1;
        public static final int lbl_titulo=0x7f0800f0;
        public static final int lbl_values=0x7f0800f1;
        public static final int lst_urls=0x7f0800fe;
        public static final int ly_header=0x7f080105;
        public static final int ly_inferior=0x7f080107;

        private id() {}
    }
    public static final class layout {
        public static final int activity_url=0x7f0b0024;
        public static final int header=0x7f0b0042;
        public static final int item_config=0x7f0b0045;

        private layout() {}
    }
    public static final class string {
        public static final int app_name=0x7f0e0022;
        public static final int consumo_error_info=0x7f0e0074;
        public static final int data_data_=0x7f0e0078;
        public static final int google_maps_key=0x7f0e008f;
        public static final int internet_error_info=0x7f0e0091;
        public static final int title_activity_maps=0x7f0e00cc;

        private string() {}
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0f0005;
        public static final int AppTheme=0x7f0f0006;
        public static final int Dialog_No_Border=0x7f0f00a4;
        public static final int TransparentProgressDialog=0x7f0f0136;
        public static final int btn_txt_blanco_fondo_btn2=0x7f0f018c;

        private style() {}
    }
    public static final class styleable {
        public static final int[] RecyclerView=new int[] { 0x010100c4, 0x7f0300eb, 0x7f030145, 0x7f030164, 0x7f03016b};
        public static final int RecyclerView_android_orientation=0;
        public static final int RecyclerView_layoutManager=1;
        public static final int RecyclerView_reverseLayout=2;
        public static final int RecyclerView_spanCount=3;
        public static final int RecyclerView_stackFromEnd=4;

        private styleable() {}
    }
}
