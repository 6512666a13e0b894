/*
 * Builds modal popup dialogs. It hides the dialog's own caption row and puts a custom caption
 * strip in its place, holding the title, a close image and, for configured pages, a help image.
 * The strip is a DragCapturePanel that sends its mouse events back to the dialog. onMouseDown,
 * onMouseMove and onMouseUp turn those events into dragging, using the shared dragging and
 * dragStart fields. Each constructor puts the caption in the north of dockPanel and the content in
 * the center, then wraps the result through setPanel. Showing and hiding also show and hide the
 * overlay in back, so both must go through show and hide.
 */
package com.dev.energy.client.template;

import com.dev.energy.client.ApplicationWindow;
import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.ui.commonWidgets.BackgroundPanel;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.page.IPopupPage;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.DockPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.MouseListener;
import com.google.gwt.user.client.ui.MouseListenerCollection;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.PopupListener;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.SourcesMouseEvents;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.Toolbar;
import com.gwtext.client.widgets.ToolbarTextItem;
import com.gwtext.client.widgets.event.PanelListenerAdapter;
import com.gwtext.client.widgets.layout.FitLayout;

public class DialogBoxTemplate extends DialogBox {
	/**
	 * Holds the global ApplicationWindow.messageLabel that the page-config constructor replaces,
	 * so its popup listener can put it back when the dialog closes.
	 */
	protected ToolbarTextItem maintainToolbarTextItem;
	/**
	 * True between a mouse-down and a mouse-up on the caption strip; while it is false, mouse
	 * moves are ignored.
	 */
	protected boolean dragging;
	/**
	 * Pointer offset inside the caption strip at mouse-down, subtracted on every move so the same
	 * point of the dialog stays under the pointer.
	 */
	protected int dragStartX, dragStartY;
	protected DragCapturePanel dragCapturePanel = new DragCapturePanel();
	protected DockPanel dockPanel = new DockPanel();
	/**
	 * Overlay that show and hide display and remove together with the dialog.
	 */
	protected BackgroundPanel back = new BackgroundPanel();

	/**
	 * Horizontal panel that is also a mouse event source, so a plain row of title and buttons can
	 * report drags to the dialog.
	 */
	public static class DragCapturePanel extends HorizontalPanel implements SourcesMouseEvents {
		private MouseListenerCollection mouseListeners;

		public DragCapturePanel() {
			// Click and wheel events are sunk too, but onBrowserEvent forwards only the five
			// pointer types below, so those two reach no listener.
			sinkEvents(Event.ONCLICK | Event.ONMOUSEDOWN | Event.ONMOUSEUP | Event.ONMOUSEMOVE | Event.ONMOUSEOVER
					| Event.ONMOUSEOUT | Event.ONMOUSEWHEEL);
		}

		public void addMouseListener(MouseListener listener) {
			// The listener collection is created on the first add; a remove before any add does
			// nothing.
			if (mouseListeners == null) {
				mouseListeners = new MouseListenerCollection();
			}
			mouseListeners.add(listener);
		}

		public void removeMouseListener(MouseListener listener) {
			if (mouseListeners != null) {
				mouseListeners.remove(listener);
			}
		}

		public void onBrowserEvent(Event event) {
			switch (DOM.eventGetType(event)) {
			case Event.ONMOUSEDOWN:
			case Event.ONMOUSEUP:
			case Event.ONMOUSEMOVE:
			case Event.ONMOUSEOVER:
			case Event.ONMOUSEOUT:
				// MouseListenerCollection converts the event into coordinates relative to this
				// panel before calling each listener.
				if (mouseListeners != null) {
					mouseListeners.fireMouseEvent(this, event);
				}
				break;
			}
		}
	}

	/**
	 * For the listed event types the preview returns true, so they are dispatched as usual even
	 * outside this modal dialog; all other types get DialogBox's default modal handling.
	 */
	public boolean onEventPreview(Event event) {
		if (DOM.eventGetType(event) == Event.ONFOCUS || DOM.eventGetType(event) == Event.ONCLICK
				|| DOM.eventGetType(event) == Event.ONCLICK || DOM.eventGetType(event) == Event.ONDBLCLICK
				|| DOM.eventGetType(event) == 262144 || DOM.eventGetType(event) == Event.ONMOUSEMOVE
				|| DOM.eventGetType(event) == Event.ONMOUSEOVER || DOM.eventGetType(event) == Event.ONMOUSEOUT
				|| DOM.eventGetType(event) == Event.ONMOUSEUP || DOM.eventGetType(event) == Event.ONMOUSEDOWN) {
			return true;
		} else {
			return super.onEventPreview(event);
		}
	}

	/**
	 * 将标题和关闭按钮放在一个Panel中
	 * 
	 * @param title
	 * @param panel
	 */
	public DialogBoxTemplate(String title, Panel panel) {
		// Not auto-hidden by outside clicks, and modal.
		super(false, true);
		// 去掉标题所在行
		DOM.setStyleAttribute(DOM.getChild(this.getCellElement(0, 1), 0), "display", "none");
		// 生成标题Widget
		HTML captionHTML = new HTML();
		captionHTML.setHTML(title);
		captionHTML.setStyleName("popup_title");
		captionHTML.setWidth("100%");
		// 生成关闭按钮Widget
		Widget close = getCloseImage();
		// 标题+关闭按钮形成一个拖动panel
		dragCapturePanel.addMouseListener(this);
		dragCapturePanel.setWidth("100%");
		dragCapturePanel.add(captionHTML);
		dragCapturePanel.add(close);
		// The close cell is fixed at 25 pixels and the title takes the rest of the width.
		dragCapturePanel.setCellWidth(close, "25");
		dragCapturePanel.setCellHorizontalAlignment(captionHTML, HasHorizontalAlignment.ALIGN_LEFT);
		dragCapturePanel.setCellHorizontalAlignment(close, HasHorizontalAlignment.ALIGN_LEFT);
		dragCapturePanel.setStyleName("Caption");
		dockPanel.add(dragCapturePanel, DockPanel.NORTH);
		dockPanel.add(panel, DockPanel.CENTER);
		setPanel(dockPanel);
	}
	/**
	 * 将标题和关闭按钮放在一个Panel中
	 * 
	 * @param title
	 * @param _panel
	 */
	public DialogBoxTemplate(String title, com.gwtext.client.widgets.Panel _panel) {
		// Same layout as the Panel constructor, except that the content is a gwt-ext Panel placed
		// directly in the center.
		super(false, true);
		// 去掉标题所在行
		DOM.setStyleAttribute(DOM.getChild(this.getCellElement(0, 1), 0), "display", "none");
		// 生成标题Widget
		HTML captionHTML = new HTML();
		captionHTML.setHTML(title);
		captionHTML.setStyleName("popup_title");
		captionHTML.setWidth("100%");
		// 生成关闭按钮Widget
		Widget close = getCloseImage();
		// 标题+关闭按钮形成一个拖动panel
		dragCapturePanel.addMouseListener(this);
		dragCapturePanel.setWidth("100%");
		dragCapturePanel.add(captionHTML);
		dragCapturePanel.add(close);
		dragCapturePanel.setCellWidth(close, "25");
		dragCapturePanel.setCellHorizontalAlignment(captionHTML, HasHorizontalAlignment.ALIGN_LEFT);
		dragCapturePanel.setCellHorizontalAlignment(close, HasHorizontalAlignment.ALIGN_LEFT);
		dragCapturePanel.setStyleName("Caption");
		dockPanel.add(dragCapturePanel, DockPanel.NORTH);
		dockPanel.add(_panel, DockPanel.CENTER);
		setPanel(dockPanel);
	}

	/**
	 * 将标题和关闭按钮放在一个Panel中
	 * 
	 * @param page
	 * @param width
	 * @param height
	 * @param title
	 */
	public DialogBoxTemplate(IPage page, int width, int height, String title) {
		// Wraps the page's content panel in a white gwt-ext Panel of the given size with a fit
		// layout, so the content fills it.
		super(false, true);
		// 去掉标题所在行
		DOM.setStyleAttribute(DOM.getChild(this.getCellElement(0, 1), 0), "display", "none");
		// 生成标题Widget
		HTML captionHTML = new HTML();
		captionHTML.setHTML(title);
		captionHTML.setStyleName("popup_title");
		captionHTML.setWidth("100%");
		// 生成关闭按钮Widget
		Widget close = getCloseImage();
		// 标题+关闭按钮形成一个拖动panel
		dragCapturePanel.addMouseListener(this);
		dragCapturePanel.setWidth("100%");
		dragCapturePanel.add(captionHTML);
		dragCapturePanel.add(close);
		dragCapturePanel.setCellWidth(close, "25");
		dragCapturePanel.setCellHorizontalAlignment(captionHTML, HasHorizontalAlignment.ALIGN_LEFT);
		dragCapturePanel.setCellHorizontalAlignment(close, HasHorizontalAlignment.ALIGN_LEFT);
		dragCapturePanel.setStyleName("Caption");
		dockPanel.add(dragCapturePanel, DockPanel.NORTH);
		// 加入边框
		com.gwtext.client.widgets.Panel _panel = new com.gwtext.client.widgets.Panel();
		_panel.setBodyStyle("background-color:white");
		_panel.setSize(width, height);
		_panel.setLayout(new FitLayout());
		_panel.add(page.getContentPanel());
		// Closing the gwt-ext panel hides the whole dialog together with its overlay.
		_panel.addListener(new PanelListenerAdapter() {
			public void onClose(com.gwtext.client.widgets.Panel p) {
				hide(true);
			}
		});
		addPopupListener(new PopupListener() {

			public void onPopupClosed(PopupPanel sender, boolean autoClosed) {

			}
		});
		dockPanel.add(_panel, DockPanel.CENTER);
		setPanel(dockPanel);
	}

	/**
	 * 将标题和关闭按钮放在一个Panel中
	 * 
	 * @param page
	 * @param pageConfig
	 * @param parentPage
	 */
	public DialogBoxTemplate(final IPage page, final PageConfig pageConfig, final IPage parentPage) {
		// Title, size and close behaviour come from pageConfig, and the dialog is placed at the
		// window centre while it is built.
		super(false, true);
		// 去掉标题所在行
		DOM.setStyleAttribute(DOM.getChild(this.getCellElement(0, 1), 0), "display", "none");
		// 生成标题Widget
		HTML captionHTML = new HTML();
		captionHTML.setHTML(pageConfig.getTitle());
		captionHTML.setStyleName("popup_title");
		captionHTML.setWidth("100%");
		// 生成关闭按钮Widget
		Widget close = getCloseImage();
		// 加一个帮助按钮
		Widget help = getHelpImage(pageConfig.getDirSimpleName() + "\\" + pageConfig.getId());
		// 标题+关闭按钮形成一个拖动panel
		dragCapturePanel.addMouseListener(this);
		dragCapturePanel.setWidth("100%");
		dragCapturePanel.add(captionHTML);
		// The help image sits between title and close; clicking it shows the page's directory name
		// and id joined by a backslash.
		dragCapturePanel.add(help);
		dragCapturePanel.add(close);
		dragCapturePanel.setCellWidth(close, "25");
		dragCapturePanel.setCellWidth(help, "20");
		dragCapturePanel.setCellHorizontalAlignment(captionHTML, HasHorizontalAlignment.ALIGN_LEFT);
		dragCapturePanel.setCellHorizontalAlignment(help, HasHorizontalAlignment.ALIGN_CENTER);
		dragCapturePanel.setCellHorizontalAlignment(close, HasHorizontalAlignment.ALIGN_LEFT);
		dragCapturePanel.setStyleName("Caption");
		dockPanel.add(dragCapturePanel, DockPanel.NORTH);
		// 加入边框
		com.gwtext.client.widgets.Panel _panel = new com.gwtext.client.widgets.Panel();
		_panel.setBodyStyle("background-color:white");
		int width = pageConfig.getPageWidth();
		int height = pageConfig.getPageHeight();
		// Maintain pages are made 8 pixels narrower; the height stays as configured.
		if (page instanceof MaintainPageTemplate) {
			width -= 8;
		}
		_panel.setSize(width + "", height + "");
		_panel.setLayout(new FitLayout());
		_panel.add(page.getContentPanel());
		// The global message label is swapped for a new one in this dialog's bottom toolbar, so
		// messages go to the dialog while it is open; the previous label is saved first and
		// restored by the popup listener.
		maintainToolbarTextItem = ApplicationWindow.messageLabel;
		Toolbar tb = new Toolbar();
		tb.setHeight(25);
		ApplicationWindow.messageLabel = new ToolbarTextItem("");
		tb.addFill();
		tb.addItem(ApplicationWindow.messageLabel);
		_panel.setBottomToolbar(tb);
		addPopupListener(new PopupListener() {

			public void onPopupClosed(PopupPanel sender, boolean autoClosed) {
				// refreshParent reloads the parent only on auto-closed closes and only when the
				// parent is an IPopupPage; because hide always passes true, every close that goes
				// through hide counts as auto-closed.
				if (autoClosed) {
					String onClose = pageConfig.getOnClose();
					if (onClose != null && onClose.equals("refreshParent")) {
						if (parentPage instanceof IPopupPage) {
							((IPopupPage) parentPage).reload();
						}
					}
				}
				// Runs on every close, so the global label is restored whatever the reason for
				// closing.
				ApplicationWindow.messageLabel = maintainToolbarTextItem;
			}
		});
		dockPanel.add(_panel, DockPanel.CENTER);
		// Centres the dialog: a 1024 by 768 window and a 600 by 400 page give left 212 and top
		// 184; a page larger than the window gives negative values.
		int left = (Window.getClientWidth() - Integer.valueOf(width)) / 2;
		int top = (Window.getClientHeight() - Integer.valueOf(height)) / 2;
		this.setPopupPosition(left, top);
		setPanel(dockPanel);
	}

	/**
	 * setWidget replaces any earlier content, so each constructor calls this once, at its end, to
	 * give the dialog its popup_div1 frame.
	 */
	private void setPanel(Widget w) {
		Panel panel = new SimplePanel();
		panel.setStyleName("popup_div1");
		panel.add(w);
		setWidget(panel);
	}

	public void onMouseDown(Widget sender, int x, int y) {
		dragging = true;
		// Capture keeps move and up events going to the caption strip even when a fast drag takes
		// the pointer outside it.
		DOM.setCapture(dragCapturePanel.getElement());
		dragStartX = x;
		dragStartY = y;
	}

	public void onMouseMove(Widget sender, int x, int y) {
		if (dragging) {
			// x is relative to the caption strip, so adding the dialog's left and subtracting the
			// start offset moves the dialog by the pointer's travel: left 100, start 30 and x 50
			// give a new left of 120.
			int absX = x + this.getAbsoluteLeft();
			int absY = y + this.getAbsoluteTop();
			this.setPopupPosition(absX - dragStartX, absY - dragStartY);
		}
	}

	public void onMouseUp(Widget sender, int x, int y) {
		dragging = false;
		// Releasing capture hands mouse events back to the rest of the page.
		DOM.releaseCapture(dragCapturePanel.getElement());
	}

	/**
	 * 关闭按钮
	 * 
	 * @return Widget
	 */
	protected Widget getCloseImage() {
		final Image close = new Image();
		close.setStyleName("popup_close");

		// Sinking click and making the image its own event listener lets its click listeners fire;
		// a click hides the dialog and the overlay.
		DOM.sinkEvents(close.getElement(), Event.ONCLICK);
		DOM.setEventListener(close.getElement(), close);
		close.setUrl("images/silk/cross.gif");
		DOM.setElementProperty(close.getElement(), "className", "popup_close");
		DOM.setElementProperty(close.getElement(), "alt", "关闭窗口");
		close.addClickListener(new ClickListener() {
			public void onClick(Widget sender) {
				hide(true);
			}
		});
		return close;
	}

	/**
	 * 帮助按钮
	 * 
	 * @return Widget
	 */
	protected Widget getHelpImage(final String pagePath) {
		final Image close = new Image();

		// Built the same way as the close image and given the same popup_close class.
		DOM.sinkEvents(close.getElement(), Event.ONCLICK);
		DOM.setEventListener(close.getElement(), close);
		close.setUrl("images/default/layout/stuck.gif");
		DOM.setElementProperty(close.getElement(), "className", "popup_close");
		DOM.setElementProperty(close.getElement(), "alt", "帮助");
		close.addClickListener(new ClickListener() {
			public void onClick(Widget sender) {
				Window.alert(pagePath);
			}
		});
		return close;
	}


	/**
	 * 关闭窗口时同时关闭阴影层
	 */
	public void hide(boolean autoClosed) {
		// The overlay is hidden first; the autoClosed argument is not passed on, and super.hide
		// always receives true.
		back.hide();
		super.hide(true);
	}

	/**
	 * 显示窗口时同时显示阴影层
	 */
	public void show() {
		// The overlay is shown before the dialog.
		back.show();
		super.show();
	}

	public void showWindow() {
		// center places the dialog in the middle of the window, and show then goes through the
		// override so the overlay appears too.
		this.center();
		this.show();
	}
}
