// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets;

import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.TextBox;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.Store;
import com.gwtext.client.data.StoreListener;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;

/** Pages through a store: first/previous/page number/next/last/refresh and a row count. */
public class PagingToolbar extends Toolbar {
    private final Store store;
    private int pageSize = 20;
    private String beforePageText = "Page";
    private String afterPageText = "of {0}";
    private String displayMsg = "Displaying {0} - {1} of {2}";
    private String emptyMsg = "No data to display";
    private final ToolbarButton first = pageButton("|&lt;", 0);
    private final ToolbarButton prev = pageButton("&lt;", 1);
    private final ToolbarButton next = pageButton("&gt;", 2);
    private final ToolbarButton last = pageButton("&gt;|", 3);
    private final ToolbarButton refresh = pageButton("&#8635;", 4);
    private final HTML before = new HTML();
    private final TextBox pageBox = new TextBox();
    private final HTML after = new HTML();
    private final HTML info = new HTML();

    public PagingToolbar(Store store) {
        this.store = store;
        pageBox.setVisibleLength(3);
        pageBox.addKeyDownHandler(new KeyDownHandler() {
            public void onKeyDown(KeyDownEvent e) {
                if (e.getNativeKeyCode() == KeyCodes.KEY_ENTER) {
                    try {
                        int page = Integer.parseInt(pageBox.getText().trim());
                        loadPage(Math.max(1, Math.min(page, getPageCount())));
                    } catch (NumberFormatException ex) {
                        update();
                    }
                }
            }
        });
        addButton(first);
        addButton(prev);
        addSeparator();
        addWidget(before);
        addWidget(pageBox);
        addWidget(after);
        addSeparator();
        addButton(next);
        addButton(last);
        addSeparator();
        addButton(refresh);
        info.setVisible(false);
        right.add(info);
        store.addStoreListener(new StoreListener() {
            public void onDataChanged(Store s) {
                update();
            }
        });
        update();
    }

    private ToolbarButton pageButton(String text, final int action) {
        return new ToolbarButton(text, new ButtonListenerAdapter() {
            public void onClick(Button button, EventObject e) {
                int page = getPage();
                switch (action) {
                    case 0: loadPage(1); break;
                    case 1: loadPage(Math.max(1, page - 1)); break;
                    case 2: loadPage(Math.min(getPageCount(), page + 1)); break;
                    case 3: loadPage(getPageCount()); break;
                    default: loadPage(page);
                }
            }
        });
    }

    private void loadPage(int page) {
        store.load((page - 1) * pageSize, pageSize);
    }

    private int getPage() {
        return pageSize > 0 ? store.getStart() / pageSize + 1 : 1;
    }

    private int getPageCount() {
        int total = store.getTotalCount();
        return pageSize > 0 && total > 0 ? (total + pageSize - 1) / pageSize : 1;
    }

    private void update() {
        int page = getPage();
        int pages = getPageCount();
        before.setHTML(beforePageText);
        after.setHTML(format(afterPageText, String.valueOf(pages), null, null));
        pageBox.setText(String.valueOf(page));
        first.setDisabled(page <= 1);
        prev.setDisabled(page <= 1);
        next.setDisabled(page >= pages);
        last.setDisabled(page >= pages);
        int count = store.getCount();
        int start = store.getStart();
        info.setHTML(count == 0 ? emptyMsg : format(displayMsg, String.valueOf(start + 1),
                String.valueOf(start + count), String.valueOf(store.getTotalCount())));
    }

    private static String format(String s, String a, String b, String c) {
        s = s.replace("{0}", a);
        if (b != null) {
            s = s.replace("{1}", b).replace("{2}", c);
        }
        return s;
    }

    public void setPageSize(int n) {
        pageSize = n;
        update();
    }

    public void setDisplayInfo(boolean b) {
        info.setVisible(b);
    }

    /**
     * Here these four setters replace the visible label of the paging buttons, whereas in Ext JS
     * prevText, nextText, firstText and lastText are the buttons' tooltips and the buttons show
     * icons.
     */
    public void setPrevText(String s) {
        prev.setText(s);
    }

    public void setNextText(String s) {
        next.setText(s);
    }

    public void setFirstText(String s) {
        first.setText(s);
    }

    public void setLastText(String s) {
        last.setText(s);
    }

    public void setAfterPageText(String s) {
        afterPageText = s;
        update();
    }

    public void setBeforePageText(String s) {
        beforePageText = s;
        update();
    }

    public void setDisplayMsg(String s) {
        displayMsg = s;
        update();
    }

    public void setEmptyMsg(String s) {
        emptyMsg = s;
        update();
    }
}
