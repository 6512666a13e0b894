/*
 * Builds a customer query editor with four parts: a saved-search list on the left, and on the
 * right a condition builder, a grid of collected conditions, and a name/save bar. The top panel
 * picks a property, operator and value. It either queries at once or appends an and/or condition
 * to the center grid, which keeps a list of CustomerSearchDetail objects and rebuilds its store
 * from that list. The bottom panel saves that list as a named CustomerSearch through the data
 * accessor. The left grid lists saved searches and loads one back into the bottom and center
 * panels. Queries go to the owning QueryPageTemplate1 page, and list-box options load
 * asynchronously from remote HQL queries.
 */
package com.dev.energy.client.template;

import com.dev.energy.client.config.page.ColumnProperty;
import com.dev.energy.client.data.QueryPageDataAccessor;
import com.dev.energy.client.exception.EnergyRuntimeException;
import com.dev.energy.client.message.IMessagePage;
import com.dev.energy.client.model.CustomerSearch;
import com.dev.energy.client.model.CustomerSearchDetail;
import com.dev.energy.client.rpc.AjaxServiceUtil;
import com.dev.energy.client.rpc.AsyncCallBackAdapter;
import com.dev.energy.client.rpc.RemoteQueryServiceAsync;
import com.dev.energy.client.ui.ClickListener;
import com.dev.energy.client.ui.commonWidgets.BeautyButton;
import com.dev.energy.client.ui.panel.AbstractSupportPanel;
import com.dev.energy.client.ui.table.RowData;
import com.dev.energy.client.utils.LocaleUtils;
import com.dev.energy.client.utils.StringUtils;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.FocusListener;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.core.RegionPosition;
import com.gwtext.client.core.TextAlign;
import com.gwtext.client.data.ArrayReader;
import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.IntegerFieldDef;
import com.gwtext.client.data.MemoryProxy;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.RecordDef;
import com.gwtext.client.data.Store;
import com.gwtext.client.data.StringFieldDef;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.grid.ColumnConfig;
import com.gwtext.client.widgets.grid.ColumnModel;
import com.gwtext.client.widgets.grid.EditorGridPanel;
import com.gwtext.client.widgets.grid.GridPanel;
import com.gwtext.client.widgets.grid.RowSelectionModel;
import com.gwtext.client.widgets.grid.event.GridRowListenerAdapter;
import com.gwtext.client.widgets.layout.BorderLayout;
import com.gwtext.client.widgets.layout.BorderLayoutData;
import com.gwtext.client.widgets.layout.RowLayout;
import com.gwtext.client.widgets.layout.RowLayoutData;
import com.gwtext.client.widgets.layout.VerticalLayout;
import com.gwtext.client.widgets.menu.BaseItem;
import com.gwtext.client.widgets.menu.Item;
import com.gwtext.client.widgets.menu.Menu;
import com.gwtext.client.widgets.menu.event.BaseItemListenerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Owns the four sub-panels. They are inner classes that reach each other through these fields, so
 * init() must create all of them before draw() places them.
 */
public class QueryPanel extends AbstractSupportPanel {

    /**
     * Column definitions supplied by the page. The top panel lists the visible ones, and
     * getColumnProperty() looks them up by field. The constructor replaces the initial empty list
     * with its argument.
     */
    protected List<ColumnProperty> columnPropertys = new ArrayList<ColumnProperty>();

    protected LeftGridPanel leftGridPanel;

    protected CenterGridPanel centerGridPanel;

    protected TopPanel topPanel;

    protected BottomPanel bottomPanel;

    /**
     * init() must run before draw(), because draw() adds the panels that init() creates.
     */
    public QueryPanel(IMessagePage page, List<ColumnProperty> columnPropertys) {
        super(page, "QueryPanel");
        this.columnPropertys = columnPropertys;
        init();
        draw();
    }

    /**
     * Casts the page passed to the constructor. A page of any other type makes this throw
     * ClassCastException, and the query and clear actions below all go through it.
     */
    public QueryPageTemplate1 getQueryPageTemplate() {
        return (QueryPageTemplate1) page;
    }

    protected void init() {
        setSize(550, 380);
        setLayout(new BorderLayout());
        leftGridPanel = new LeftGridPanel();
        centerGridPanel = new CenterGridPanel();
        topPanel = new TopPanel();
        bottomPanel = new BottomPanel();
    }

    /**
     * The left grid takes the west region. The other three panels share the center region, stacked
     * by RowLayout at 17%, 73% and 10% of its height.
     */
    protected void draw() {
        add(leftGridPanel, new BorderLayoutData(RegionPosition.WEST));

        Panel introPanel = new Panel();
        introPanel.setLayout(new RowLayout());
        introPanel.setAutoDestroy(true);
        introPanel.add(topPanel, new RowLayoutData("17%"));
        introPanel.add(centerGridPanel, new RowLayoutData("73%"));
        introPanel.add(bottomPanel, new RowLayoutData("10%"));
        add(introPanel, new BorderLayoutData(RegionPosition.CENTER));
    }

    /**
     * Narrows the base panel's data to the query page's accessor; every saved-search lookup,
     * store, delete and default change below goes through it.
     */
    public QueryPageDataAccessor getData() {
        return (QueryPageDataAccessor) super.getData();
    }

    /**
     * Returns the localized label for an enum item, or the raw item when there is none. A lookup
     * result equal to the key is treated as not found. Example: enumType T and item X build key
     * 'T.X'; if getText returns 'T.X' unchanged, 'X' is shown. A null or empty enumType skips the
     * lookup entirely.
     */
    protected String translateItemIfNecessary(String enumType, String item) {
        if (enumType == null || enumType.equals("")) { return item; }
        String key = enumType + "." + item;
        String message = getText(key);
        if (message.equals(key)) { return item; }
        return message;
    }

    /**
     * Fills myListBox with the first column of each row returned by the HQL query, after any items
     * already in the box. The load is asynchronous, so the box can hold only its earlier items
     * until the result arrives. Each option's value is the raw first column, and its label passes
     * through translateItemIfNecessary.
     */
    protected void asyncListBox(final ListBox myListBox, final String enumType,
            final String hql) {
        new AsyncCallBackAdapter() {
            public void exec() {
                RemoteQueryServiceAsync serviceAsync = AjaxServiceUtil
                        .initialAsyncQueryService(QueryPanel.this.id);
                // The query is sent with an empty parameter map, so hql must be complete as
                // written. The callback object itself receives the result.
                serviceAsync.remoteQuery(hql, new HashMap(), this);
            }

            public void onSuccess() {
                RowData[] rowDatas = (RowData[]) result;
                for (int i = 0; i < rowDatas.length; i++) {
                    List<String> columnValues = rowDatas[i].getColumnValues();
                    // A row with fewer than two columns aborts the fill with
                    // EnergyRuntimeException. Only column 0 is read, which is why the queries here
                    // select enumValue twice.
                    if (columnValues.size() < 2) { throw new EnergyRuntimeException(
                            "The hql statment for list must contain at least two columns!"); }
                    String value = columnValues.get(0);
                    myListBox.addItem(translateItemIfNecessary(enumType, value),
                            value);
                }
            }
        }.exec(id);
    }

    /**
     * Any dispatched message, whatever its text, rebuilds the saved-search list from the data
     * accessor.
     */
    public void doDispath(String message) {
        leftGridPanel.reload();
    }

    /**
     * Button whose caption is the localized text for the given message key.
     */
    protected class MyButton extends BeautyButton {
        public MyButton(String title, ClickListener clickListener) {
            super(QueryPanel.this.getText(title));
            this.addClickListener(clickListener);
        }
    }

    /**
     * Saved-search list with one row per CustomerSearch from the data accessor. Its context menu
     * opens, runs, deletes or sets or cancels a search as default.
     */
    protected class LeftGridPanel extends GridPanel {

        Store store;

        Menu menu;

        LeftGridPanel() {
            super();
            setCollapsible(true);
            draw();
        }

        protected void draw() {
            // Starts with an empty in-memory store; rows are added only later by reload().
            MemoryProxy proxy = new MemoryProxy(new Object[][]{});
            store = new Store(proxy, new ArrayReader(0, generateRecordDef()));
            setStore(store);
            setColumnModel(generateColumnModel());
            setSelectionModel(new RowSelectionModel());
            setWidth(180);
            setBorder(false);
            setAutoScroll(true);
            setStripeRows(true);
            setEnableColumnHide(false);
            setEnableHdMenu(false);
            setEnableColumnMove(false);

            addGridRowListener(new GridRowListenerAdapter() {
                public void onRowContextMenu(GridPanel grid, int rowIndex,
                        EventObject e) {
                    // Stopping the event keeps the browser's own context menu from appearing over
                    // this one.
                    e.stopEvent();
                    showMenu(grid, rowIndex, e);
                }

                public void onRowDblClick(GridPanel grid, int rowIndex,
                        EventObject e) {
                    openSearch();
                }
            });

            store.load();
        }

        /**
         * Loads the selected saved search into the editor: the bottom panel takes its name and
         * save permission, and the center grid takes its condition list. Nothing happens when the
         * data accessor finds no search by that name.
         */
        private void openSearch() {
            CustomerSearch search = getSearch();
            if (search != null) {
                bottomPanel.reload(search);
                centerGridPanel.reload(search.getSearchDetails());
            }
        }
        
        /**
         * Recovers the plain search name from the displayed name cell. A cell holding <font
         * color='blue'>Mine</font> yields Mine, and a cell without '<font' is returned as is. For
         * the inner text to be found, the markup must match the quoted opening tag exactly.
         */
        private String getSearchName(){
            String name = getSelectionModel().getSelected().getAsString("name");
            int index = name.indexOf("<font");
            if(index != -1){
                name = StringUtils.substringBetween(name,"<font color='blue'>","</font>");
            }

            return name;
        }

        /**
         * Saved searches are looked up by name, not by the hidden id column.
         */
        private CustomerSearch getSearch() {
            String name = getSearchName();
            return getData().getSearch(name);
        }

        /**
         * Runs the selected saved search directly through the page without loading it into the
         * editor panels.
         */
        private void query() {
            CustomerSearch search = getSearch();
            if (search != null) {
                getQueryPageTemplate().query(search.getSearchDetails());
            }
        }

        /**
         * Builds the menu once and afterwards only toggles its items, so code relies on this item
         * order by index: 0 open, 1 query, 2 delete, 3 setDefault, 4 cancelDefault, 5 setDefault1,
         * 6 cancelDefault1.
         */
        private void showMenu(GridPanel grid, int rowIndex, EventObject e) {
            if (menu == null) {
                menu = new Menu();

                Item open = new Item(LocaleUtils.getText("open"));
                open.addListener(new BaseItemListenerAdapter() {
                    public void onClick(BaseItem item, EventObject e) {
                        openSearch();
                    }
                });

                menu.addItem(open);

                Item query = new Item(LocaleUtils.getText("query"));
                query.addListener(new BaseItemListenerAdapter() {
                    public void onClick(BaseItem item, EventObject e) {
                        query();
                    }
                });

                menu.addItem(query);

                Item delete = new Item(LocaleUtils.getText("delete"));
                delete.addListener(new BaseItemListenerAdapter() {
                    public void onClick(BaseItem item, EventObject e) {
                        // Deletes through the data accessor by the row's id. Then the bottom panel
                        // clears itself if it was editing that same search.
                        int id = getSelectionModel().getSelected().getAsInteger(
                                "id");
                        getData().deleteSearch(new Long(id));
                        bottomPanel.deleteSearch(new Long(id));
                    }
                });
                menu.addItem(delete);

                Item setDefault = new Item(LocaleUtils.getText("setDefault"));
                setDefault.addListener(new BaseItemListenerAdapter() {
                    public void onClick(BaseItem item, EventObject e) {
                        getData().setDefault(getSearchName());
                    }
                });
                menu.addItem(setDefault);
                
                Item cancelDefault = new Item(LocaleUtils.getText("cancelDefault"));
                cancelDefault.addListener(new BaseItemListenerAdapter() {
                    public void onClick(BaseItem item, EventObject e) {
                        getData().cancelDefault();
                    }
                });
                menu.addItem(cancelDefault);
                
                Item setDefault1 = new Item(LocaleUtils.getText("setDefault1"));
                setDefault1.addListener(new BaseItemListenerAdapter() {
                    public void onClick(BaseItem item, EventObject e) {
                        getData().setDefault1(getSearchName());
                    }
                });
                menu.addItem(setDefault1);
                
                Item cancelDefault1 = new Item(LocaleUtils.getText("cancelDefault1"));
                cancelDefault1.addListener(new BaseItemListenerAdapter() {
                    public void onClick(BaseItem item, EventObject e) {
                        getData().cancelDefault1();
                    }
                });
                menu.addItem(cancelDefault1);
            }

            // The selected row's id decides, through isSecurity, whether delete is allowed.
            // isUserAdmin decides whether the setDefault1 and cancelDefault1 items are shown at
            // all.
            int id = getSelectionModel().getSelected().getAsInteger("id");
            boolean isUserAdmin = getData().isUserAdmin();
            boolean isSecurity = getData().isSecurity(new Long(id));
            
            menu.getItems()[5].setVisible(isUserAdmin);
            menu.getItems()[6].setVisible(isUserAdmin);
            
            // With exactly one selected row, open, query and setDefault are enabled and delete
            // follows isSecurity; otherwise those four are disabled. This code never toggles
            // cancelDefault (item 4), and items 5 and 6 depend only on the admin flag.
            if (getSelectionModel().getSelections().length == 1) {
                menu.getItems()[0].enable();
                menu.getItems()[1].enable();
                menu.getItems()[2].setDisabled(!isSecurity);
                menu.getItems()[3].enable();
            } else {
                menu.getItems()[0].disable();
                menu.getItems()[1].disable();
                menu.getItems()[2].disable();
                menu.getItems()[3].disable();
            }

            menu.showAt(e.getXY());
        }

        /**
         * Empties only the grid's rows; the data accessor's search list is left as it is.
         */
        public void reset() {
            if (store != null) {
                store.removeAll();
            }
        }

        /**
         * Rebuilds every row from getData().getSearchs(), in the order that list returns them. The
         * name column holds getDisplayName(), which getSearchName() may later strip of its font
         * markup.
         */
        public void reload() {
            reset();
            for (Iterator iter = getData().getSearchs().iterator(); iter
                    .hasNext();) {
                CustomerSearch search = (CustomerSearch) iter.next();

                store.add(createRecord(search.getId(), search.getImage(),
                        search.getDisplayName()));
            }
        }

        /**
         * Values must follow generateRecordDef()'s field order: id, image, name.
         */
        private Record createRecord(Long id, String image, String text) {
            return generateRecordDef().createRecord(new Object[]{id, image,
                    text});
        }

        /**
         * Builds a new RecordDef on each call. Its field names are the data indexes the column
         * model binds to.
         */
        private RecordDef generateRecordDef() {
            return new RecordDef(new FieldDef[]{new IntegerFieldDef("id"),
                    new StringFieldDef("image"), new StringFieldDef("name")});
        }

        /**
         * The id column is hidden at width 1, so each record keeps its id for the menu without
         * showing it. The image column's header is fixed text, while the name column's title comes
         * from LocaleUtils.
         */
        private ColumnModel generateColumnModel() {
            ColumnConfig idColumnConfig = new ColumnConfig("id", "id", 1);
            idColumnConfig.setHidden(true);

            ColumnConfig imageColumnConfig = new ColumnConfig(
                    "<font style='font-weight:bold' color='#2a2a2a'>标志</font>",
                    "image", 45);
            imageColumnConfig.setAlign(TextAlign.LEFT);

            ColumnConfig columnConfig = new ColumnConfig(
                    "<font style='font-weight:bold' color='#2a2a2a'>"
                            + LocaleUtils.getText("customerQuery") + "</font>",
                    "name", 132);
            columnConfig.setAlign(TextAlign.LEFT);

            return new ColumnModel(new ColumnConfig[]{idColumnConfig,
                    imageColumnConfig, columnConfig});
        }

    }

    /**
     * Condition grid. details is the model and store its display, rebuilt from details by
     * refresh(). Context-menu actions move a condition, add or remove parentheses around it, or
     * delete it, and all of them act on rowIndex.
     */
    protected class CenterGridPanel extends EditorGridPanel {

        /**
         * Condition list in line order: index i matches store row i. getDetails() hands out this
         * same list object for queries and saving.
         */
        List<CustomerSearchDetail> details = new ArrayList<CustomerSearchDetail>();

        Store store;

        Menu menu;

        /**
         * Index of the row last clicked, double-clicked or right-clicked. Each menu action reads
         * it at the moment its item is clicked.
         */
        int rowIndex;

        CenterGridPanel() {
            super();
            setCollapsible(true);
            draw();
        }

        protected void draw() {
            MemoryProxy proxy = new MemoryProxy(new Object[][]{});
            store = new Store(proxy, new ArrayReader(0, generateRecordDef()));
            setStore(store);
            setColumnModel(generateColumnModel());
            // true asks for single-row selection, which showMenu checks before enabling its items.
            setSelectionModel(new RowSelectionModel(true));
            setWidth(368);
            setBorder(false);
            setAutoScroll(true);
            setClicksToEdit(1);
            setStripeRows(true);
            setEnableColumnHide(false);
            setEnableHdMenu(false);
            setEnableColumnMove(false);

            addGridRowListener(new GridRowListenerAdapter() {
                public void onRowContextMenu(GridPanel grid, int rowIndex,
                        EventObject e) {
                    e.stopEvent();
                    CenterGridPanel.this.rowIndex = rowIndex;
                    showMenu(grid, rowIndex, e);
                }

                public void onRowClick(GridPanel grid, int rowIndex,
                        EventObject e) {
                    CenterGridPanel.this.rowIndex = rowIndex;
                }

                public void onRowDblClick(GridPanel grid, int rowIndex,
                        EventObject e) {
                    CenterGridPanel.this.rowIndex = rowIndex;
                }
            });

            this.rowIndex = rowIndex;

            // Loading the empty proxy renders the grid with no rows; createRecord and refresh fill
            // it later.
            store.load();
        }

        private void updateDetails() {
            int i = 0;
            for (Iterator iter = details.iterator(); iter.hasNext();) {
                CustomerSearchDetail detail = (CustomerSearchDetail) iter
                        .next();
                if (i == 0) {
                    detail.setSign("");
                } else if (StringUtils.isEmpty(detail.getSign())) {
                    detail.setSign("and");
                }
                // Pre-increment gives line numbers 1..n rather than 0..n-1.
                detail.setLineNo(++i);
            }
        }

        /**
         * Moves the condition at rowIndex by index places: -1 is up, +1 is down. Example: rows [A,
         * B, C], rowIndex 2, index -1. C is removed, giving [A, B], then inserted at 1, giving [A,
         * C, B]; lines are renumbered 1..3 and row 1 becomes selected and current. rowIndex +
         * index must stay within the list; the menu keeps it so by disabling up on the first row
         * and down on the last.
         */
        private void sortIndex(int rowIndex, int index) {
            // On an empty list there is nothing to move, so the store is cleared and the current
            // row reset to 0.
            if (details.isEmpty()) {
                store.removeAll();
                this.rowIndex = 0;
                return;
            }

            CustomerSearchDetail detail = details.get(rowIndex);
            details.remove(rowIndex);
            details.add(rowIndex + index, detail);
            
            // Renumbering runs before refresh() so the rebuilt rows show the new line numbers. A
            // condition moved to the top also loses its connector here.
            updateDetails();
            refresh();
            getSelectionModel().selectRow(rowIndex + index);
            this.rowIndex = rowIndex + index;
        }

        /**
         * Rebuilds all rows from details. Opening parentheses in strExtend1 go before the
         * localized property, and closing ones in strExtend2 go after the display value. Example:
         * strExtend1 '((' with property text Name shows '((Name'. The operator label is looked up
         * as 'OperatorType.' plus the operator.
         */
        protected void refresh() {
            store.removeAll();
            for (Iterator iter = details.iterator(); iter.hasNext();) {
                CustomerSearchDetail csd = (CustomerSearchDetail) iter.next();

                Record record = generateRecordDef().createRecord(
                        new Object[]{csd.getLineNo(), QueryPanel.this.getText(csd.getSign()),
                                csd.getStrExtend1() + QueryPanel.this.getText(csd.getProperty()),
                                QueryPanel.this.getText("OperatorType." + csd.getOperator()),
                                csd.getDisplayValue() + csd.getStrExtend2()});

                store.add(record);
            }
        }

        /**
         * A parenthesis edit changes only the detail's strExtend1 or strExtend2. The store rows
         * are never edited in place, so every row is then redrawn.
         */
        private void addLeft(int rowIndex) {
            CustomerSearchDetail detail = details.get(rowIndex);
            detail.appendStrExtend1("(");

            refresh();
        }

        private void addRight(int rowIndex) {
            CustomerSearchDetail detail = details.get(rowIndex);
            detail.appendStrExtend2(")");

            refresh();
        }

        /**
         * Asks the detail to drop an opening parenthesis from strExtend1; what happens when none
         * is present is up to CustomerSearchDetail.
         */
        private void removeLeft(int rowIndex) {
            CustomerSearchDetail detail = details.get(rowIndex);
            detail.removeStrExtend1("(");

            refresh();
        }

        private void removeRight(int rowIndex) {
            CustomerSearchDetail detail = details.get(rowIndex);
            detail.removeStrExtend2(")");

            refresh();
        }

        /**
         * Builds the menu once with a fixed item order used by index below: 0 up, 1 down, 2
         * addLeft, 3 addRigth, 4 removeLeft, 5 removeRigth, 6 delete. The handlers read the
         * rowIndex field at click time, not the rowIndex parameter.
         */
        private void showMenu(GridPanel grid, final int rowIndex, EventObject e) {

            if (menu == null) {
                menu = new Menu();
                Item up = new Item(LocaleUtils.getText("up"));
                up.addListener(new BaseItemListenerAdapter() {
                    public void onClick(BaseItem item, EventObject e) {
                        sortIndex(CenterGridPanel.this.rowIndex, -1);
                    }
                });
                menu.addItem(up);

                Item down = new Item(LocaleUtils.getText("down"));
                down.addListener(new BaseItemListenerAdapter() {
                    public void onClick(BaseItem item, EventObject e) {
                        sortIndex(CenterGridPanel.this.rowIndex, 1);
                    }
                });
                menu.addItem(down);

                Item addLeft = new Item(LocaleUtils.getText("addLeft"));
                addLeft.addListener(new BaseItemListenerAdapter() {
                    public void onClick(BaseItem item, EventObject e) {
                        addLeft(CenterGridPanel.this.rowIndex);
                    }
                });
                menu.addItem(addLeft);

                Item addRigth = new Item(LocaleUtils.getText("addRigth"));
                addRigth.addListener(new BaseItemListenerAdapter() {
                    public void onClick(BaseItem item, EventObject e) {
                        addRight(CenterGridPanel.this.rowIndex);
                    }
                });
                menu.addItem(addRigth);

                Item removeLeft = new Item(LocaleUtils.getText("removeLeft"));
                removeLeft.addListener(new BaseItemListenerAdapter() {
                    public void onClick(BaseItem item, EventObject e) {
                        removeLeft(CenterGridPanel.this.rowIndex);
                    }
                });
                menu.addItem(removeLeft);

                Item removeRigth = new Item(LocaleUtils.getText("removeRigth"));
                removeRigth.addListener(new BaseItemListenerAdapter() {
                    public void onClick(BaseItem item, EventObject e) {
                        removeRight(CenterGridPanel.this.rowIndex);
                    }
                });
                menu.addItem(removeRigth);

                Item delete = new Item(LocaleUtils.getText("delete"));
                delete.addListener(new BaseItemListenerAdapter() {
                    public void onClick(BaseItem item, EventObject e) {
                        // Removes the selected store row and the detail at rowIndex, then
                        // renumbers the details. Both must refer to the same row for store and
                        // list to stay aligned.
                        store.remove(getSelectionModel().getSelected());
                        details.remove(CenterGridPanel.this.rowIndex);
                        updateDetails();
                    }
                });
                menu.addItem(delete);
            }

            // Items are enabled only with exactly one selected row. Up is then turned off on the
            // first row and down on the last, which keeps sortIndex in range.
            if (getSelectionModel().getSelections().length == 1) {
                menu.getItems()[0].enable();
                menu.getItems()[1].enable();
                menu.getItems()[2].enable();
                menu.getItems()[3].enable();
                menu.getItems()[4].enable();
                menu.getItems()[5].enable();
                menu.getItems()[6].enable();

                if (rowIndex == 0) {
                    menu.getItems()[0].disable();
                } else {
                    menu.getItems()[0].enable();
                }

                if (rowIndex == store.getRecords().length - 1) {
                    menu.getItems()[1].disable();
                } else {
                    menu.getItems()[1].enable();
                }
            } else {
                menu.getItems()[0].disable();
                menu.getItems()[1].disable();
                menu.getItems()[2].disable();
                menu.getItems()[3].disable();
                menu.getItems()[4].disable();
                menu.getItems()[5].disable();
                menu.getItems()[6].disable();
            }

            menu.showAt(e.getXY());
        }

        /**
         * Field order used by createRecord and refresh: id holds the line number, col1 the
         * connector, col2 the property, col3 the operator, col4 the value.
         */
        private RecordDef generateRecordDef() {
            return new RecordDef(new FieldDef[]{new IntegerFieldDef("id"),
                    new StringFieldDef("col1"), new StringFieldDef("col2"),
                    new StringFieldDef("col3"), new StringFieldDef("col4")});
        }

        private void createRecord(String dateType, String sign,
                String property, String operator, Object value,
                String displayValue) {
            int len = store.getRecords().length;

            if (len == 0) {
                sign = "";
            }
            String signText = LocaleUtils.getText(sign);
            String propertyText = LocaleUtils.getText(property);
            String operatorText = LocaleUtils
                    .getText("OperatorType." + operator);

            details.add(new CustomerSearchDetail(len + 1, dateType, sign,
                    property, operator, (String) value, displayValue));

            // Row values follow generateRecordDef(): line number, connector, property, operator
            // and display value.
            Record record = generateRecordDef().createRecord(
                    new Object[]{len + 1, signText, propertyText, operatorText,
                            displayValue});

            store.add(record);
        }

        /**
         * The first column is hidden at width 1 and bound to col2. No column is bound to id, so
         * line numbers stay in the records but are not displayed. Only the connector column has a
         * header, and it is fixed text rather than a LocaleUtils lookup.
         */
        private ColumnModel generateColumnModel() {

            ColumnConfig idColumnConfig = new ColumnConfig("", "col2", 1);
            idColumnConfig.setHidden(true);

            ColumnConfig columnConfig1 = new ColumnConfig(
                    "<font style='font-weight:bold' color='#2a2a2a'>条件</font>",
                    "col1", 66);
            columnConfig1.setAlign(TextAlign.LEFT);

            ColumnConfig idColumnConfig2 = new ColumnConfig("", "col2", 90);
            ColumnConfig idColumnConfig3 = new ColumnConfig("", "col3", 68);
            ColumnConfig idColumnConfig4 = new ColumnConfig("", "col4", 140);

            return new ColumnModel(new ColumnConfig[]{idColumnConfig,
                    columnConfig1, idColumnConfig2, idColumnConfig3,
                    idColumnConfig4});

        }

        /**
         * Assigns a new list instead of clearing the old one, so a list handed out earlier by
         * getDetails() or taken from a saved search keeps its contents.
         */
        public void reset() {
            details = new ArrayList<CustomerSearchDetail>();
            if (store != null) {
                store.removeAll();
            }
        }

        /**
         * Keeps the given list object itself. Later moves, parenthesis edits, additions and
         * deletions change that list in place.
         */
        public void reload(List<CustomerSearchDetail> details) {
            this.details = details;
            refresh();
        }

        public List<CustomerSearchDetail> getDetails() {
            return this.details;
        }

    }

    /**
     * Condition builder. uiPanel holds the property list at index 0, the operator list at 1 and,
     * when a value is needed, the current searchUI at 2. Its buttons either run a one-condition
     * query or append the condition to the center grid with 'and' or 'or'.
     */
    protected class TopPanel extends Panel {

        MyListBox propertyList;

        MyListBox operatorList;

        SearchUI searchUI;

        MyButton queryButton;

        MyButton andButton;

        MyButton orButton;

        HorizontalPanel uiPanel;

        /**
         * ColumnProperty for the chosen property, or null when none is chosen. And/Or add a
         * condition only while it is set.
         */
        ColumnProperty columnProperty;

        // reset
        public void clearUI() {
            // Index 0 is the blank item added first to both lists.
            propertyList.setSelectedIndex(0);
            operatorList.setSelectedIndex(0);
            columnProperty = null;

            // Three widgets means a value input sits at index 2. It is removed before
            // createSearchUI appends a fresh one, so there is never more than one input.
            if (uiPanel.getWidgetCount() == 3) {
                uiPanel.remove(2);
            }

            createSearchUI("string");
        }

        TopPanel() {
            super();
            setLayout(new VerticalLayout());
            setPaddings(5, 5, 0, 0);
            draw();
        }

        protected void draw() {
            // Changing the property replaces the value input with one suited to the new property's
            // data type.
            propertyList = new MyListBox() {
                public void onChange(Widget sender) {
                    if (uiPanel.getWidgetCount() == 3) {
                        uiPanel.remove(2);
                    }

                    columnProperty = getColumnProperty((String) propertyList
                            .getValue1());

                    createSearchUI((String) propertyList.getValue1());
                }
            };

            // The leading blank entry means no property is chosen at start. Only visible column
            // properties are offered, each with the field name as item value and the title as
            // label.
            propertyList.addItem("");
            for (Iterator iter = columnPropertys.iterator(); iter.hasNext();) {
                ColumnProperty cp = (ColumnProperty) iter.next();
                if (cp.isVisible()) {
                    propertyList.addItem(cp.getTitle(), cp.getField());
                }
            }

            // IS_NULL and IS_NOT_NULL take no value, so choosing either removes the value input.
            // Choosing any other operator while no input is shown rebuilds the input, but only if
            // a property is chosen.
            operatorList = new MyListBox() {
                public void onChange(Widget sender) {
                    if (uiPanel.getWidgetCount() == 3
                            && ("IS_NOT_NULL".equals(operatorList.getValue1())
                                    || "IS_NULL"
                                            .equals(operatorList.getValue1()))) {
                        uiPanel.remove(2);
                    } else if (uiPanel.getWidgetCount() < 3
                            && !("IS_NOT_NULL".equals(operatorList.getValue1()) || "IS_NULL"
                                    .equals(operatorList.getValue1()))) {
                        columnProperty = getColumnProperty((String) propertyList
                                .getValue1());

                        if (columnProperty != null) {
                            createSearchUI((String) propertyList.getValue1());
                        }
                    }
                }
            };

            operatorList.addItem("");

            String hql = "SELECT e.enumValue,e.enumValue FROM Enumerate e where e.enumType = 'OperatorType' order by e.id";
            // Operator options arrive asynchronously after the blank item; their labels come from
            // 'OperatorType.<value>' keys.
            asyncListBox(operatorList, "OperatorType", hql);

            // Until a property is chosen, the value input is a plain string text box.
            searchUI = createTextBox("string");

            queryButton = new MyButton("query", new QueryButtonListener());
            andButton = new MyButton("and", new AndButtonListener());
            orButton = new MyButton("or", new OrButtonListener());

            uiPanel = new HorizontalPanel();
            uiPanel.add(propertyList);
            uiPanel.add(operatorList);
            uiPanel.add(searchUI.getWidget());

            HorizontalPanel hPanel2 = new HorizontalPanel();
            hPanel2.add(queryButton);
            hPanel2.add(andButton);
            hPanel2.add(orButton);

            add(uiPanel);
            add(hPanel2);
        }

        /**
         * Appends a value input for the property whose field equals value. boolean gives a list
         * box from the BooleanType enumeration, and enum gives a list box from the enumeration
         * named by the property's formatParam. Any other non-empty data type gives a text box of
         * that type, and an unknown property or empty data type gives a string text box. The
         * caller must remove any previous input first.
         */
        public void createSearchUI(String value) {
            ColumnProperty columnProperty = getColumnProperty(value);

            if (columnProperty != null
                    && !StringUtils.isEmpty(columnProperty.getDataType())) {

                if ("boolean".equals(columnProperty.getDataType())) {
                    searchUI = new MyListBox();

                    String hql = "SELECT e.enumValue,e.enumValue FROM Enumerate e where e.enumType = 'BooleanType' order by e.id";
                    asyncListBox((MyListBox) searchUI, "BooleanType", hql);
                } else if ("enum".equals(columnProperty.getDataType())) {
                    searchUI = new MyListBox();

                    String hql = "SELECT e.enumValue,e.enumValue FROM Enumerate e where e.enumType = '"
                            + columnProperty.getFormatParam()
                            + "' order by e.id";
                    asyncListBox((MyListBox) searchUI, columnProperty
                            .getFormatParam(), hql);
                } else {
                    searchUI = createTextBox(columnProperty.getDataType());
                }
            } else {
                searchUI = createTextBox("string");
            }

            uiPanel.add(searchUI.getWidget());
        }

        /**
         * Text box that switches to the _on style while focused and back to the plain style on
         * blur.
         */
        public MyTextBox createTextBox(String type) {
            final MyTextBox textBox = new MyTextBox(type);
            textBox.setStyleName("popwin_input01");
            textBox.addFocusListener(new FocusListener() {
                public void onLostFocus(Widget sender) {
                    textBox.setStyleName("popwin_input01");
                }

                public void onFocus(Widget sender) {
                    textBox.setStyleName("popwin_input01_on");
                }

            });

            return textBox;
        }

        /**
         * Runs an immediate query with at most one condition built from the top panel; it gets
         * line number 0 and an empty connector. If the property or operator is blank, the page is
         * queried with an empty condition list.
         */
        class QueryButtonListener implements ClickListener {
            public void onClick(Object obj) {
                List<CustomerSearchDetail> details = new ArrayList<CustomerSearchDetail>();
                if (!StringUtils.isEmpty((String) propertyList.getValue1())
                        && !StringUtils
                                .isEmpty((String) operatorList.getValue1())) {
                    details.add(new CustomerSearchDetail(0, columnProperty
                            .getDataType(), "", (String) propertyList
                            .getValue1(), (String) operatorList.getValue1(),
                            (String) searchUI.getValue1(), searchUI.getDisplayValue()));
                }
                getQueryPageTemplate().query(details);
            }

            public void onBrowserEvent(Event event) {
            }

        }

        class AndButtonListener implements ClickListener {
            public void onClick(Object obj) {
                createRecord("and");
            }

            public void onBrowserEvent(Event event) {
            }
        }

        class OrButtonListener implements ClickListener {
            public void onClick(Object obj) {
                createRecord("or");
            }

            public void onBrowserEvent(Event event) {
            }
        }

        /**
         * Passes the current property, operator and value to the center grid with the given
         * connector.
         */
        private void createRecord(String connector) {
            if (columnProperty == null) {
                return;
            }

            centerGridPanel.createRecord(columnProperty.getDataType(),
                    connector, (String) propertyList.getValue1(),
                    (String) operatorList.getValue1(), searchUI.getValue1(), searchUI.getDisplayValue());
        }

        /**
         * List-box value input. It registers itself as its own change listener, so the anonymous
         * subclasses in draw() handle changes by overriding onChange.
         */
        protected class MyListBox extends ListBox implements ChangeListener,
                SearchUI {

            public MyListBox() {
                super();
                this.addChangeListener(this);

                // Routes the element's browser events to this widget.
                DOM.setEventListener(getElement(), this);
            }

            public void onChange(Widget sender) {
            }

            /**
             * Value of the selected item: the raw enumValue or field name, not its label.
             */
            public Object getValue1() {
                return this.getValue(getSelectedIndex());
            }

            public Widget getWidget() {
                return this;
            }

            public void clearUI() {
                setSelectedIndex(0);
            }

            /**
             * Label built from TopPanel's current columnProperty: formatParam F and selected value
             * V give the localized text for key 'F.V'.
             */
            public String getDisplayValue() {
                return QueryPanel.this.getText(columnProperty.getFormatParam() + "."
                        + (String) this.getValue1());
            }
        }

        /**
         * Free-text value input; both the condition value and the displayed value are the typed
         * text.
         */
        protected class MyTextBox extends TextBox implements SearchUI {

            protected String type;

            public MyTextBox(String type) {
                super();
                this.type = type;
            }

            public Object getValue1() {
                return this.getText();
            }

            public Widget getWidget() {
                return this;
            }

            public String getDisplayValue() {
                return this.getText();
            }

            public void clearUI() {
                setText("");
            }
        }
    }

    /**
     * Name bar for the loaded saved search. It queries with all conditions in the center grid,
     * saves them under the typed name, or clears the whole editor.
     */
    protected class BottomPanel extends Panel {

        TextBox textBox;

        MyButton queryButton;

        MyButton saveButton;

        MyButton clearButton;

        /**
         * Saved search being edited, or null when the conditions have not been saved yet. Save
         * creates a new CustomerSearch in the null case and updates this one otherwise.
         */
        CustomerSearch search;

        BottomPanel() {
            super();
            setPaddings(5, 5, 0, 0);
            draw();
        }
        
        // reset
        public void clearUI(){
            textBox.setText("");
            search = null;
            saveButton.setEnabled(true);
        }

        protected void draw() {
            textBox = new TextBox();
            textBox.setWidth("180px");
            textBox.setStyleName("popwin_input01");

            textBox.addFocusListener(new FocusListener() {
                public void onLostFocus(Widget sender) {
                    textBox.setStyleName("popwin_input01");
                }

                public void onFocus(Widget sender) {
                    textBox.setStyleName("popwin_input01_on");
                }

            });

            queryButton = new MyButton("query", new QueryButtonListener());

            saveButton = new MyButton("save", new SaveButtonListener());

            clearButton = new MyButton("clear", new ClearButtonListener());

            HorizontalPanel hPanel1 = new HorizontalPanel();
            hPanel1.add(textBox);
            hPanel1.add(queryButton);
            hPanel1.add(saveButton);
            hPanel1.add(clearButton);

            add(hPanel1);
        }

        /**
         * Save is enabled only when the loaded search's isSecurity() is true.
         */
        public void reload(CustomerSearch search) {
            this.search = search;
            textBox.setText(search.getName());
            saveButton.setEnabled(search.isSecurity());
        }

        /**
         * Clears the name bar and condition grid only when the deleted id is the loaded search's.
         * Long.equals compares values, so separately boxed ids still match.
         */
        public void deleteSearch(Long id) {
            if (search != null && id.equals(search.getId())) {
                clearUI();
                centerGridPanel.reset();
            }
        }

        /***********************************************************************
         * Listeners
         */

        class QueryButtonListener implements ClickListener {

            /**
             * Queries with the center grid's live condition list, including any unsaved edits.
             */
            public void onClick(Object obj) {
                getQueryPageTemplate().query(centerGridPanel.getDetails());
            }

            public void onBrowserEvent(Event event) {
            }

        }

        /**
         * Checks the name for duplicates through the data accessor. A new search is refused if its
         * name exists; an existing one is checked only when its name changed, so saving again
         * under its own name is allowed. On refusal an alert is shown and the name text is focused
         * and selected. After the first save, search stays set, so later saves take the update
         * branch.
         */
        class SaveButtonListener implements ClickListener {
            public void onClick(Object obj) {
                if (search == null) {
                    if (getData().checkSearch(textBox.getText())) {
                        Window.alert("当前查询定义名称已存在!");
                        textBox.setFocus(true);
                        textBox.selectAll();
                        return;
                    }
                    search = new CustomerSearch(textBox.getText(), getData()
                            .getPageId());
                    search.setSearchDetails(centerGridPanel.getDetails());
                } else {
                    if (!search.getName().equals(textBox.getText())
                            && getData().checkSearch(textBox.getText())) {
                        Window.alert("当前查询定义名称已存在!");
                        textBox.setFocus(true);
                        textBox.selectAll();
                        return;
                    }
                    search.setName(textBox.getText());
                    search.setSearchDetails(centerGridPanel.getDetails());
                }
                getData().storeCustomerSearch(search);
            }

            public void onBrowserEvent(Event event) {
            }

        }

        /**
         * Resets the top inputs, the condition grid and the name bar, then has the page clear its
         * own query state.
         */
        class ClearButtonListener implements ClickListener {
            public void onClick(Object obj) {
                topPanel.clearUI();
                centerGridPanel.reset();
                bottomPanel.clearUI();
                getQueryPageTemplate().clearQuery();
            }

            public void onBrowserEvent(Event event) {
            }
        }
    }

    /**
     * Linear scan that returns the first property whose field equals value, or null if none
     * matches. value must not be null, since equals is called on it.
     */
    public ColumnProperty getColumnProperty(String value) {
        for (Iterator iter = columnPropertys.iterator(); iter.hasNext();) {
            ColumnProperty columnProperty = (ColumnProperty) iter.next();
            if (value.equals(columnProperty.getField())) { return columnProperty; }
        }
        return null;
    }

    /**
     * Localizes a message key through LocaleUtils; MyButton captions and the center grid's
     * refresh() labels use it.
     */
    public String getText(String messageKey) {
        return LocaleUtils.getText(messageKey);
    }

    /**
     * Common shape of TopPanel's value input. getValue1 is the value put into a condition,
     * getDisplayValue the text shown in the center grid, getWidget what is placed in uiPanel, and
     * clearUI resets the input.
     */
    interface SearchUI {

        Object getValue1();
        
        String getDisplayValue();

        Widget getWidget();
        
        void clearUI();
    }

}
