package com.dev.energy.client.ui.page;

public interface IPopupPage extends IPage{	
	void initData();
	void show();
	void hide();
	/**
	 * do something , such as hide a alpha image, when will close a window owned by the modal blocking panel. 
	 */
	void hideAlphaImage();
	void showAlphaImage();
}
