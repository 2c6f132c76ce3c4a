package com.drarenor.Mobile.Hybridizing.Accesses;

public final class R {
    public static final class drawable {
        public static final int goback = 2130837900;
        public static final int barcodeclose = 2130837631;
        public static final int cancel = 2130837691;
        public static final int close = 2130837775;
        public static final int ic_launcher = 2130837984;
        public static final int icon = 2130838109;
    }
    public static final class id {
        public static final int barcode_scan_viewfinder_view = 2131689649;
        public static final int launch_product_query = 2131689497;
        public static final int quit = 2131689500;
        public static final int search_book_contents_failed = 2131689503;
        public static final int btnBarcodeInput = 2131689651;
        public static final int encode_succeeded = 2131689495;
        public static final int return_scan_result = 2131689502;
        public static final int preview_view = 2131689648;
        public static final int restart_preview = 2131689501;
        public static final int encode_failed = 2131689494;
        public static final int txtResult = 2131689650;
        public static final int search_book_contents_succeeded = 2131689504;
        public static final int decode_failed = 2131689492;
        public static final int decode = 2131689491;
        public static final int txtBarcodeBack = 2131689652;
        public static final int decode_succeeded = 2131689493;
        public static final int auto_focus = 2131689476;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361820;
        public static final int activity_vertical_margin = 2131361875;
    }
    public static final class layout {
        public static final int barcode_scan_main = 2130903069;
        public static final int main = 2130903092;
    }
    public static final class color {
        public static final int help_button_view = 2131624014;
        public static final int viewfinder_mask = 2131624086;
        public static final int sbc_list_item = 2131624060;
        public static final int sbc_page_number_text = 2131624061;
        public static final int result_image_border = 2131624050;
        public static final int status_text = 2131624071;
        public static final int viewfinder_laser = 2131624085;
        public static final int sbc_header_view = 2131624058;
        public static final int result_points = 2131624052;
        public static final int share_view = 2131624070;
        public static final int encode_view = 2131624011;
        public static final int viewfinder_frame = 2131624084;
        public static final int result_text = 2131624053;
        public static final int contents_text = 2131624006;
        public static final int help_view = 2131624015;
        public static final int possible_result_points = 2131624040;
        public static final int transparent = 2131624083;
        public static final int status_view = 2131624072;
        public static final int share_text = 2131624069;
        public static final int sbc_snippet_text = 2131624062;
        public static final int result_minor_text = 2131624051;
        public static final int sbc_header_text = 2131624057;
        public static final int sbc_layout_view = 2131624059;
        public static final int result_view = 2131624054;
    }
    public static final class string {
        public static final int hello = 2131297014;
        public static final int OpenQuery_Clear = 2131296624;
        public static final int Barcode_Insert = 2131296390;
        public static final int app_name = 2131296718;
        public static final int OpenQuery_Confirm = 2131296625;
        public static final int OpenQuery_Back = 2131296621;
        public static final int OpenQuery_Cancel = 2131296623;
        public static final int OpenQuery_Enter = 2131296626;
        public static final int hello_world = 2131297015;
        public static final int OpenQuery_BarcodeScan = 2131296622;
        public static final int action_settings = 2131297000;
        public static final int close = 2131297003;
    }
    public static final class style {
        public static final int AppTheme = 2131427483;
        public static final int AppBaseTheme = 2131427339;
    }
    public static final class raw {
        public static final int schema_programsbgnumber = 2131230723;
        public static final int schema_waitpushlog = 2131230725;
        public static final int schema_transactionlog = 2131230724;
        public static final int beep = 2131230720;
        public static final int schema_collection = 2131230722;
        public static final int schema_calllog = 2131230721;
    }
}
