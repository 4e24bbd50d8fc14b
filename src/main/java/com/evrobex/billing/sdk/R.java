package com.evrobex.billing.sdk;

public final class R {
	private R() {
	}

	public static final class bool {
		public static final int dialog_wallet_install_has_image = 2131296261;

		private bool() {
		}
	}

	public static final class color {
		public static final int btn_end_gradient_color = 2131361903;
		public static final int btn_start_gradient_color = 2131361904;
		public static final int dialog_wallet_install_download_button_text_color = 2131361905;
		public static final int transparent = 2131361906;
		public static final int white = 2131361873;

		private color() {
		}
	}

	public static final class drawable {
		public static final int background_card = 2130837713;
		public static final int dialog_wallet_install_download_button_background = 2130837714;
		public static final int dialog_wallet_install_empty_image = 2130837715;
		public static final int dialog_wallet_install_graphic = 2130837716;
		public static final int dialog_wallet_install_icon = 2130837717;
		public static final int dialog_wallet_install_parent_background = 2130837718;
		public static final int dialog_wallet_install_shape_color_normal = 2130837719;
		public static final int dialog_wallet_install_shape_color_pressed = 2130837720;
		public static final int gradient_progress = 2130837721;

		private drawable() {
		}
	}

	public static final class id {
		public static final int dialog_wallet_install_button_cancel = 2131493092;
		public static final int dialog_wallet_install_button_download = 2131493093;
		public static final int dialog_wallet_install_image_graphic = 2131493094;
		public static final int dialog_wallet_install_image_icon = 2131493095;
		public static final int dialog_wallet_install_text_message = 2131493096;
		public static final int loading_dialog_install = 2130903112;
		public static final int progressBar = 2131492993;

		private id() {
		}
	}

	public static final class layout {
		public static final int install_dialog_activity = 2130903111;
		public static final int loading_dialog_install = 2130903112;
		public static final int wallet_install_dialog = 2130903113;

		private layout() {
		}
	}

	public static final class string {
		public static final int app_wallet_install = 2131099769;
		public static final int app_wallet_install_wallet_from_ads = 2131099770;
		public static final int app_wallet_install_wallet_from_iab = 2131099771;
		public static final int app_wallet_skip = 2131099772;
		public static final int app_wallet_wallet_missing = 2131099773;

		private string() {
		}
	}

}
