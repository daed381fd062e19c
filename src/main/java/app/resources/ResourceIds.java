/*
 * Keeps integer resource IDs as static fields grouped by kind in nested classes: styleable
 * indexes, attributes, colors, view IDs and drawables. Each value is written out by hand, so a
 * lookup through one of these fields finds the intended resource only while its value equals the
 * ID the packaged resources assign.
 */
package app.resources;

/**
 * 资源ID类声明<br>
 * Resource id class of the application<br>
 */
public final class ResourceIds {


	/**
	 * ExpandableTextView<br>
	 */
	public final static class Styleable {

		/**
		 * Max Collapsed Lines
		 */
		static public int ExpandableTextView_maxCollapsedLines = 0;

		/**
		 * Animation duration
		 */
		static public int ExpandableTextView_animDuration = 1;
		/**
		 * Start Alpha for text
		 */
		static public int ExpandableTextView_animAlphaStart = 2;
		/**
		 * The expand and collapse drawables sit at indexes 3 and 4 of ExpandableTextView, which
		 * hold 0x7f010003 and 0x7f010004.
		 */
		static public int ExpandableTextView_expandDrawable = 3;
		static public int ExpandableTextView_collapseDrawable = 4;
		
		/**
		 * Each ExpandableTextView_ index field above selects one entry of this array. For example,
		 * animDuration = 1 picks 0x7f010001, the same value as Attr.animDuration. Reordering the
		 * entries would point those indexes at the wrong attributes.
		 */
		static public final int[] ExpandableTextView = new int[] { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004 };
		
	}


	/**
	 * 全局资源属性<br>
	 * Global resource attribute<br>
	 */
	public final static class Attr {

	    /**
	     * These five values repeat, in the same order, the entries of
	     * Styleable.ExpandableTextView, so changing one means changing both.
	     */
	    static public int maxCollapsedLines = 0x7f010000;
	    static public int animDuration = 0x7f010001;
	    static public int animAlphaStart = 0x7f010002;
	    static public int expandDrawable = 0x7f010003;
	    static public int collapseDrawable = 0x7f010004;
		
	}

	/**
	 * 项目中用到的颜色资源定义<br>
	 * color resources used in the project<br>
	 */
	public final static class Color {

		/** 透明 **/
		static public int transparent = 0x7f070000;
		/** 透明度80% **/
		static public int transparent_80 = 0x7f070002;

		/** 透明度50% **/
		static public int transparent_half = 0x7f070003;

		/** 透明度70% **/
		static public int transparent_70 = 0x7f070004;

		/** 透明度10% **/
		static public int transparent_10 = 0x7f070001;

		/** 半透明 **/
		static public int transparent_semi = 0x7f070005;

		/** 透明度80% 白色 **/
		static public int transparent_80_white = 0x7f070006;

		/** 主题白色 **/
		static public int theme_title_withe_color = 0x7f070007;

		/** 主题黑色 **/
		static public int theme_title_black_color = 0x7f070008;

		/** 主题透明色 **/
		static public int theme_title_transparent_color = 0x7f070009;

		/** 主题半透明色 **/
		static public int theme_title_transparent_half_color = 0x7f07000a;

		/** 点击改变透明度 **/
		static public int selectable_item_background_pressed_color = 0x7f07000b;
		
		/** 导航条菜单条目颜色 **/
		static public int nav_bar_popup_item = 0x7f07000c;
		
		/** 充值页面分割线颜色 **/
		static public int recharge_divider = 0x7f07000d;
		
		/**
		 * The remaining colors continue the sequence after recharge_divider's 0x7f07000d, up to
		 * 0x7f07001d. The order of declaration does not matter: transparent_10 is declared late
		 * yet holds 0x7f070001.
		 */
		static public int black = 0x7f07000e;

		static public int white = 0x7f07000f;

		static public int gray = 0x7f070010;

		static public int gray_8b = 0x7f070011;
		
		static public int grey_light = 0x7f070012;

		static public int app_text_color1 = 0x7f070013;
		
		static public int app_text_color2 = 0x7f070014;
		
		static public int app_text_color3= 0x7f070015;
		
		static public int app_text_color4 = 0x7f070016;
		
		static public int app_text_color5 = 0x7f070017;

		static public int app_text_color6 = 0x7f070018;
		
		static public int app_text_color7 = 0x7f070019;

		static public int app_text_color8 = 0x7f07001a;
		
		static public int app_color_1 = 0x7f07001b;
		
		static public int app_color_2 = 0x7f07001c;
		
		static public int app_color_3 = 0x7f07001d;

	}

	/**
	 * 项目中用到的控件ID定义<br>
	 * view ids used in the project<br>
	 */
	public final static class Id {
		
		/**
		 * The view IDs run from 0x7f080000 to 0x7f080003, with each field holding its own value.
		 */
		static public int action_bar_more_id = 0x7f080000;
		
		static public int id_position = 0x7f080001;
		
        static public int expandable_text = 0x7f080002;
		
        static public int expand_collapse = 0x7f080003;
		
	}

	/**
	 * 项目中用到的图片资源定义<br>
	 * image resources used in the project<br>
	 */
	public final static class Drawable {

		/**
		 * The drawable IDs are not contiguous. dialog_bg is 0x7f02002e and icon is 0x7f020069,
		 * with gaps between the listed values.
		 */
		static public int dialog_bg = 0x7f02002e;

		/** 程序图标 **/
		static public int icon = 0x7f020069;
		
		static public int nav_bar_background = 0x7f020089;
		
		static public int nav_bar_item_pressed_holo_light = 0x7f02008b;
		
		static public int nav_bar_title_popupwindow_bg = 0x7f02008c;
		
		static public int navbar_background = 0x7f02008d;
		
		/**
		 * These four expand icons take 0x7f020064 to 0x7f020067, just below icon's 0x7f020069,
		 * even though they are declared after it.
		 */
		static public int ic_expand_less_black_12dp = 0x7f020064;
		
		static public int ic_expand_less_black_16dp = 0x7f020065;
		
		static public int ic_expand_more_black_12dp = 0x7f020066;

		static public int ic_expand_more_black_16dp = 0x7f020067;
		
		/**
		 * The last two drawables hold adjacent IDs, 0x7f02010c and 0x7f02010d, which are the
		 * highest in this class.
		 */
		static public int yingyuanxiangqing_icon_shouqi = 0x7f02010c;
		
		static public int yingyuanxiangqing_icon_zhankai = 0x7f02010d;
	}

}
