package com.calbedor.radio.view.ui;

import android.content.Context;
import android.view.Menu;

/**
 * @类名: OptionMenu.java
 
 * @功能描述: 选项菜单
 
 */
public class OptionMenu {

	/*----------------
	* 方法
	----------------*/
	/**
	 * 构建一个选项菜单
	 * OptionMenu
	 * @param context
	 * @param menu
	 */
	public OptionMenu( Context context, final Menu menu ) {
		// Ids 0 to 4 are the ones Menucommand switches on; all use order 0, so items appear in the
		// order added.
		menu.add( 0, 0, 0, context.getString( 2131361887 ) ).setIcon( 2130837559 );
		menu.add( 0, 1, 0, context.getString( 2131361888 ) ).setIcon( 2130837558 );
		menu.add( 0, 2, 0, context.getString( 2131361890 ) ).setIcon( 2130837562 );	
		menu.add( 0, 3, 0, context.getString( 2131361894 ) ).setIcon( 2130837560 );	
		menu.add( 0, 4, 0, context.getString( 2131361889 ) ).setIcon( 2130837561 );
	}

}
