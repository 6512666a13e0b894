/*
 * Builds a paged, editable GWT-Ext grid whose columns, buttons and data source come from a
 * TableConfig, and gives the owning page helpers for selection, export and refresh. The
 * constructor runs init, which wires a Store to a GridDataProxy. Each store load goes through that
 * proxy, which copies the paging values into the TableConfig; GridDataCallBack then fills rowDatas
 * and the store from the server reply. Selection changes are passed on to ListSelectionListeners,
 * which also set whether the bottom toolbar buttons are enabled. Query parameters are taken from
 * the owning page before every load or export, and release must be the last call because it nulls
 * the shared state.
 */
package com.dev.energy.client.ui.table;

import com.dev.energy.client.ApplicationWindow;
import com.dev.energy.client.config.page.ColumnProperty;
import com.dev.energy.client.config.page.ModifyDetailPageConfig;
import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.config.page.TableConfig;
import com.dev.energy.client.config.page.table.button.TableButtonUIConfig;
import com.dev.energy.client.data.GWTProxy;
import com.dev.energy.client.model.menu.MenuRightFactory;
import com.dev.energy.client.ui.button.GridToolbarButton;
import com.dev.energy.client.ui.button.SeparatorButtonUI;
import com.dev.energy.client.ui.button.TableButtonUI;
import com.dev.energy.client.ui.page.ICommitPage;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.utils.LocaleUtils;
import com.dev.energy.client.utils.StringUtils;
import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.core.TextAlign;
import com.gwtext.client.data.ArrayReader;
import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.ObjectFieldDef;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.RecordDef;
import com.gwtext.client.data.Store;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.PagingToolbar;
import com.gwtext.client.widgets.Toolbar;
import com.gwtext.client.widgets.ToolbarButton;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.form.Checkbox;
import com.gwtext.client.widgets.form.Field;
import com.gwtext.client.widgets.form.NumberField;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.form.event.TextFieldListenerAdapter;
import com.gwtext.client.widgets.grid.BaseColumnConfig;
import com.gwtext.client.widgets.grid.CellMetadata;
import com.gwtext.client.widgets.grid.CheckboxColumnConfig;
import com.gwtext.client.widgets.grid.CheckboxSelectionModel;
import com.gwtext.client.widgets.grid.ColumnConfig;
import com.gwtext.client.widgets.grid.ColumnModel;
import com.gwtext.client.widgets.grid.EditorGridPanel;
import com.gwtext.client.widgets.grid.GridEditor;
import com.gwtext.client.widgets.grid.GridPanel;
import com.gwtext.client.widgets.grid.Renderer;
import com.gwtext.client.widgets.grid.RowSelectionModel;
import com.gwtext.client.widgets.grid.event.GridListenerAdapter;
import com.gwtext.client.widgets.grid.event.GridRowListenerAdapter;
import com.gwtext.client.widgets.grid.event.RowSelectionListenerAdapter;
import com.gwtext.client.widgets.layout.FitLayout;
import com.gwtext.client.widgets.menu.Menu;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstractGridPanel extends EditorGridPanel {

    /**
     * Kept for subclasses and release; if it is a ModifyDetailPageConfig, init reads its initial
     * row count.
     */
    protected transient PageConfig pageConfig;

    protected transient PageConfig popupConfig;

    /**
     * Public because GridDataProxy and GridDataCallBack read it directly: the page id, the query
     * parameters and the paging values all travel to the server inside this object.
     */
    public transient TableConfig tableConfig;

    /**
     * Store fed by GridDataProxy; reload, queryData and reloadQueryData all load it with
     * NUMBER_PAGE as the limit.
     */
    protected transient Store store;
    /**
     * Rows per page, recomputed in init from the grid height; the paging toolbar and every
     * store.load call use it.
     */
    public int NUMBER_PAGE = 50;

    /**
     * TableButtonUI instances built from tableConfig by initButtonBar; createToolBarItem turns the
     * visible, non-separator ones into toolbar buttons.
     */
    protected transient List buttons = new ArrayList();

    /**
     * Toolbar buttons whose name is the id of a TableButtonUI; fireValueAllChanged matches on that
     * name to enable or disable them.
     */
    protected transient List<GridToolbarButton> toolbarButtons = new ArrayList<GridToolbarButton>();

    /**
     * Selection listeners notified by fireValueAllChanged and fireDoubleClicked; a listener equal
     * to this grid is skipped, so the grid can register itself without looping.
     */
    protected transient ListSelectionListenerCollection listeners = new ListSelectionListenerCollection();

    private transient List tableDoubleClickListeners = new ArrayList();

    protected transient IPage page;

    protected transient Menu menu;

    protected transient MenuRightFactory menuRightFactory;

    /**
     * Keyed by record id; this class only exposes it through the getter and setter and clears it
     * on release.
     */
    protected transient Map<Long, List<Field>> gridFields = new HashMap<Long, List<Field>>();

    protected transient Map params = new HashMap();

    /**
     * Repeating timer for auto refresh; it is created once and then rescheduled or cancelled by
     * autoRefresh(boolean).
     */
    protected transient Timer currentTimer;

    /**
     * Optional interval field in seconds; when it is null or empty, autoRefresh(boolean) falls
     * back to 10 seconds.
     */
    protected transient NumberField autoRefreshInterval;

    protected transient ToolbarButton link;
    /**
     * Export address built by adjustExportUrl and handed to ApplicationWindow.export by the export
     * button.
     */
    protected String url;

    /**
     * Offset of the page last requested, written by GridDataProxy.load; queryData() and
     * reloadQueryData reuse it so a refresh stays on the current page.
     */
    protected int startData = 0;

    protected transient PagingToolbar pagingToolbar;

    protected transient Checkbox autoRefresh;

    protected transient Toolbar toolbar;

    /**
     * These initial values are overwritten by the seven-argument constructor, which every
     * construction passes through.
     */
    protected int gridWidth = Window.getClientWidth() - 212;
    protected int gridHeight = Window.getClientHeight() - 143;

    /**
     * Row picked by the last click or double click, or reset from the selection by
     * resetSelectedRowDatas.
     */
    protected RowData rowData;

    /**
     * Rows of the current page in display order, set by GridDataCallBack on each successful load;
     * row click handlers index it by grid row index.
     */
    public RowData[] rowDatas;

    public AbstractGridPanel(PageConfig pageConfig, PageConfig popupConfig, TableConfig tableConfig, IPage page) {
        // Sizes the grid from the browser window and asks for the export timer; the width gets a
        // further 10 added in the delegate constructor.
        this(pageConfig, popupConfig, tableConfig, page, Window.getClientWidth() - 212, Window.getClientHeight() - 143, true);
    }

    public AbstractGridPanel(PageConfig pageConfig, PageConfig popupConfig, TableConfig tableConfig, IPage page, int gridWidth, int gridHeight, boolean needTimerExport) {
        this.page = page;
        this.pageConfig = pageConfig;
        this.tableConfig = tableConfig;
        this.popupConfig = popupConfig;
        // The stored width is 10 more than requested: a window 1200 wide gives 988 here, and 998
        // is then used for the column widths.
        this.gridWidth = gridWidth + 10;
        this.gridHeight = gridHeight;
        // The factory receives this grid, so it should not rely on fields that init has not set
        // yet.
        menuRightFactory = MenuRightFactory.createInstance(this);
        init(needTimerExport);
    }

    /**
     * Builds one TableButtonUI per configured button, in config order; init calls this before
     * createToolBarItem, which reads the list.
     */
    protected void initButtonBar() {
        for (int i = 0; i < tableConfig.getButtons().size(); i++) {
            TableButtonUIConfig tbuc = (TableButtonUIConfig) tableConfig.getButtons().get(i);
            TableButtonUI button = tbuc.createUI(this, page);
            buttons.add(button);
        }
    }

    protected void init(boolean needTimerExport) {

        // Derives the page size from the height: a height of 600 gives (600 - 50) / 21 = 26 rows,
        // using integer division.
        this.NUMBER_PAGE = (this.gridHeight - 50) / 21;
        // A detail-modify page may ask for more rows: an initial row count of 40 overrides 26, but
        // a count of 10 leaves 26.
        if (this.pageConfig instanceof ModifyDetailPageConfig) {
            int NUMBER_OF_PAGE = ((ModifyDetailPageConfig) this.pageConfig).getInitialRowCount();
            if (NUMBER_OF_PAGE > this.NUMBER_PAGE) {
                this.NUMBER_PAGE = NUMBER_OF_PAGE;
            }
        }

        // ArrayReader with id index 0 makes the first value of each row the record id, which is
        // what getSelectedId and getSelectedIds read.
        store = new Store(generateGWTProxy(),

        new ArrayReader(0, generateRecordDef()));

        setStore(store);
        // generateColumnModel also installs the checkbox selection model, so selection listeners
        // exist before any data loads.
        setColumnModel(generateColumnModel());
        setHeight(gridHeight);

        setWidth(gridWidth);
        setAutoScroll(true);
        setLoadMask(true);
        setStripeRows(true);
        setEnableColumnHide(true);
        setEnableHdMenu(true);
        setEnableColumnMove(true);
        setBorder(false);
        setClicksToEdit(1);
        this.setEnableDragDrop(false);

        setLayout(new FitLayout());

        // The page size is fixed here at construction; a later change to NUMBER_PAGE does not
        // reach the toolbar.
        pagingToolbar = new PagingToolbar(store) {
            {
                setPageSize(NUMBER_PAGE);
                setDisplayInfo(true);
                setPrevText("上一页");
                setNextText("下一页");
                setFirstText("第一页");
                setLastText("最后页");
                setAfterPageText("页，共 {0} 页");
                setBeforePageText("第");
            }
        };

        setDisplayMsg();

        // Export button: it shows a loading icon and stays disabled for 8 seconds, then the
        // one-shot timer restores it, which stops repeated clicks from starting several exports at
        // once.
        link = new ToolbarButton("<font color='#0000FF'>" + LocaleUtils.getText("export") + "</font>",
                new ButtonListenerAdapter() {
                    @Override
                    public void onClick(Button button, EventObject e) {
                        link.setIcon("images/default/grid/grid-loading.gif");
                        link.setDisabled(true);
                        Timer timer = new Timer() {
                            @Override
                            public void run() {
                                cancel();
                                link.setIcon("");
                                link.setDisabled(false);
                            }
                        };

                        timer.schedule(8000);
                        // Pushes the page's current parameters into tableConfig first, so the
                        // export URL built from tableConfig.getParams() matches what the grid is
                        // showing.
                        addParameters(new HashMap());
                        adjustExportUrl(tableConfig.getParams());
                        ApplicationWindow.export.setUrl(url);
                    }
                });
        pagingToolbar.addSeparator();
        pagingToolbar.addButton(link);

        setTopToolbar(pagingToolbar);

        setGridBottomToolbar();

        // The right-click menu is attached only when the global SUPPORT_MENU parameter parses as
        // true; any other value, or a missing one, leaves the browser default.
        Map globalParams = ApplicationWindow.context.getGlobalParams();
        String supportMenu = (String) globalParams.get("SUPPORT_MENU");
        if (Boolean.valueOf(supportMenu)) {
            addGridListener(new GridListenerAdapter() {
                @Override
                public void onContextMenu(EventObject e) {
                    // The browser menu is suppressed even when the built menu has no items and
                    // nothing is shown.
                    e.stopEvent();
                    menu = menuRightFactory.createMenu();
                    if (menu.getItems().length > 0) {
                        menu.showAt(e.getXY());
                    }
                }
            });
        }
        addGridRowListener(new GridRowListenerAdapter() {
            @Override
            public void onRowDblClick(GridPanel grid, int rowIndex,
                                      EventObject e) {
                onGridRowDblClick(grid, rowIndex, e);
            }

            @Override
            public void onRowClick(GridPanel grid, int rowIndex,
                                   EventObject e) {
                onGridRowClick(grid, rowIndex, e);
            }
        });

        // The order matters: buttons must exist before createToolBarItem mirrors them, and
        // fireValueAllChanged runs last so the toolbar buttons start with the enabled state their
        // listeners report.
        initButtonBar();

        createToolBarItem();

        fireValueAllChanged();


    }

    public void setDisplayMsg() {
        pagingToolbar.setDisplayMsg("显示 {0} - {1}，共 {2} 条");
        pagingToolbar.setEmptyMsg("没有数据需要显示");
    }

    /**
     * Subclasses may override this to use another bottom toolbar; if they leave toolbar null,
     * createToolBarItem adds nothing.
     */
    protected void setGridBottomToolbar() {
        toolbar = new Toolbar();
        setBottomToolbar(toolbar);
    }

    /**
     * Mirrors each visible table button as a toolbar button, adding a separator after each one; a
     * click is passed to the TableButtonUI with this grid.
     */
    private void createToolBarItem() {

        if (toolbar == null) {
            return;
        }

        for (int i = 0; i < buttons.size(); i++) {
            final TableButtonUI tableButton = (TableButtonUI) buttons.get(i);
            if (tableButton.isInvisible() || tableButton instanceof SeparatorButtonUI) {
                continue;
            }
            GridToolbarButton toolbarButton = new GridToolbarButton(tableButton.getId(), tableButton.getButton().getTitle(), new ButtonListenerAdapter() {
                public void onClick(Button button, EventObject e) {
                    tableButton.onClick(AbstractGridPanel.this);
                }

            }, "images/toolbarbutton.gif");
            toolbarButtons.add(toolbarButton);
            toolbar.addButton(toolbarButton);
            toolbar.addSeparator();

        }

    }

    public void draw() {
    }

    /**
     * Timer target; queryData() keeps the current page offset, so an auto refresh does not jump
     * back to page one.
     */
    public void autoRefresh() {
        queryData();
    }

    /**
     * Checking starts or restarts the repeating refresh and unchecking cancels it. GWT's
     * scheduleRepeating replaces any earlier schedule, so checking again with a new interval takes
     * effect without a duplicate timer. An interval of 30 gives 30000 ms.
     */
    public void autoRefresh(boolean checked) {
        if (checked) {
            if (currentTimer == null) {
                currentTimer = new Timer() {
                    @Override
                    public void run() {
                        autoRefresh();
                    }
                };
            }
            int interval = 10;
            if (autoRefreshInterval != null && autoRefreshInterval.getValue() != null) {
                interval = autoRefreshInterval.getValue().intValue();
            }
            currentTimer.scheduleRepeating(interval * 1000);
        } else {
            if (currentTimer != null) {
                currentTimer.cancel();
            }
        }
    }

    /**
     * One object field per configured column, in config order; this order must match the value
     * order produced by listToArray and the column order in generateColumnModel.
     */
    protected RecordDef generateRecordDef() {
        List columnProperties = tableConfig.getColumnProperties();
        FieldDef[] fieldDefs = new FieldDef[columnProperties.size()];

        for (int i = 0; i < columnProperties.size(); i++) {
            ColumnProperty property = (ColumnProperty) columnProperties.get(i);
            fieldDefs[i] = new ObjectFieldDef(property.getProperty());

        }
        return new RecordDef(fieldDefs);
    }

    /**
     * Counts the configured columns minus the hidden ones: 8 columns with 3 hidden gives 5.
     */
    protected int getVisibleColumnNum() {
        List<ColumnProperty> columnProperties = tableConfig.getColumnProperties();
        int index = 0;

        for (ColumnProperty cp : columnProperties) {
            if (!cp.isVisible()) {
                index++;
            }
        }

        return tableConfig.getColumnProperties().size() - index;
    }

    /**
     * Defers the listener update by 200 ms; every selection change schedules its own run, so a
     * quick burst of clicks fires several updates.
     */
    public void onSelectionChangeValue() {
        new Timer() {
            public void run() {
                fireValueAllChanged();
            }
        }.schedule(200);

    }

    /**
     * Column 0 is the checkbox column, so configured column i is placed at i + 1 and the array is
     * one longer than the config list.
     */
    protected ColumnModel generateColumnModel() {
        List columnProperties = tableConfig.getColumnProperties();

        BaseColumnConfig[] bccs = new BaseColumnConfig[columnProperties.size() + 1];

        // Default width shares the grid width among the visible columns with a 110 floor: a width
        // of 1000 with 5 visible gives 975 / 5 = 195, while 12 visible gives 81, which is raised
        // to 110.
        int width = (gridWidth - 25) / getVisibleColumnNum();
        if (width < 110) {
            width = 110;
        }

        CheckboxSelectionModel cbSelectionModel = new CheckboxSelectionModel();
        cbSelectionModel.addListener(new RowSelectionListenerAdapter() {
            @Override
            public void onSelectionChange(RowSelectionModel selectionModel) {
                onSelectionChangeValue();
            }
        });
        setSelectionModel(cbSelectionModel);

        bccs[0] = new CheckboxColumnConfig(cbSelectionModel);

        for (int i = 0; i < columnProperties.size(); i++) {
            ColumnProperty property = (ColumnProperty) columnProperties.get(i);

            // An explicit width in the config wins over the computed default; it is parsed with
            // Integer.valueOf, so a non-numeric width throws NumberFormatException.
            ColumnConfig configs = new ColumnConfig("<font style='font-weight:bold' color='#2a2a2a'>" + LocaleUtils.getText(property.getTitle()) + "</font>", property.getProperty(), StringUtils.isEmpty(property.getWidth())
                    ? width : Integer.valueOf(property.getWidth()).intValue());

            // Without an alignment setting the column is centred; an unrecognised value leaves the
            // column model's own default alignment.
            if (!StringUtils.isEmpty(property.getHorizonAlign())) {
                if ("left".equalsIgnoreCase(property.getHorizonAlign())) {
                    configs.setAlign(TextAlign.LEFT);
                } else if ("right".equalsIgnoreCase(property.getHorizonAlign())) {
                    configs.setAlign(TextAlign.RIGHT);
                } else if ("center".equalsIgnoreCase(property.getHorizonAlign())) {
                    configs.setAlign(TextAlign.CENTER);
                }
            } else {
                configs.setAlign(TextAlign.CENTER);
            }

            // Columns with an input UI get a one-click text editor that selects its whole content
            // on focus, plus a renderer that adds the input-cell CSS class.
            if (!StringUtils.isEmpty(property.getInputUI())) {

                final TextField tf = new TextField();
                GridEditor ge = new GridEditor(tf);
                configs.setEditor(ge);
                tf.addListener(new TextFieldListenerAdapter() {
                    @Override
                    public void onFocus(Field field) {
                        tf.selectText();
                    }
                });

                configs.setRenderer(new Renderer() {
                    public String render(Object value, CellMetadata CellMetadata, Record record, int rowIndex, int colNum, Store store) {
                        CellMetadata.setCssClass("editorGrid-cell-input");
                        return value == null ? null : value.toString();
                    }
                });
            }

            configs.setSortable(false);

            if (!property.isVisible()) {
                configs.setHidden(true);
            }

            // Boolean columns always take their labels from the BooleanType keys; this changes the
            // shared ColumnProperty itself, not a copy.
            if ("booleanFormat".equals(property.getFormat())) {
                property.setFormatParam("BooleanType");
            }
            if (!StringUtils.isEmpty(property.getFormat()) && (!StringUtils.isEmpty(property.getFormatParam()))) {


                // Boolean or enum columns show a localized label looked up as formatParam + "." +
                // value, for example BooleanType.true, and show "-" for null. This renderer
                // replaces the input-cell renderer set above when a column has both.
                if ("booleanFormat".equals(property.getFormat())
                        || "enumFormat".equals(property.getFormat())) {
                    configs.setRenderer(new Renderer() {

                        public String render(Object value, CellMetadata CellMetadata, Record record, int rowIndex, int colNum, Store store) {

                            if (value == null) {
                                return "-";
                            }
                            return LocaleUtils.getText(property.getFormatParam() + "." + value);
                        }
                    });
                }
            }
            bccs[i + 1] = configs;

        }

        return new ColumnModel(bccs);
    }

    /**
     * Always goes back to the first page, unlike queryData(), which keeps the current offset.
     */
    public void reload() {
        store.load(0, NUMBER_PAGE);
    }

    public Record[] getSelectedRecords() {
        return getSelectionModel().getSelections();
    }

    public Record getSelectedRecord() {
        return getSelectionModel().getSelected();
    }

    /**
     * Returns an empty RowData when nothing is selected. The first field (the record id) becomes a
     * Long by string conversion, so a non-numeric id throws NumberFormatException; the other
     * fields are copied as they are.
     */
    public RowData getSelectedRowData() {
        RowData rd = new RowData();
        if (unSelected()) {
            return rd;
        }
        Record r = getSelectedRecord();

        String[] strs = r.getFields();
        for (int i = 0; i < strs.length; i++) {
            if (i == 0) {
                rd.addColumnValue(Long.valueOf(r.getAsObject(strs[i]) + ""));
            } else {
                rd.addColumnValue(r.getAsObject(strs[i]));
            }
        }
        return rd;
    }

    /**
     * Same conversion as getSelectedRowData, applied to each selected record in selection order;
     * with no selection it returns an empty array, not null.
     */
    public RowData[] getSelectedRowDatas() {
        if (unSelected()) {
            return new RowData[]{};
        }
        Record[] rs = getSelectedRecords();
        RowData[] rds = new RowData[rs.length];

        for (int j = 0; j < rs.length; j++) {
            Record r = rs[j];

            String[] strs = r.getFields();
            RowData rd = new RowData();
            for (int i = 0; i < strs.length; i++) {
                if (i == 0) {
                    rd.addColumnValue(Long.valueOf(r.getAsObject(strs[i]) + ""));
                } else {
                    rd.addColumnValue(r.getAsObject(strs[i]));
                }
            }
            rds[j] = rd;
        }
        return rds;
    }

    public boolean unSelected() {
        if (getSelectionModel().getSelections().length == 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns null, not an exception, when nothing is selected; with several rows selected it uses
     * the selection model's getSelected record.
     */
    public Long getSelectedId() {

        if (unSelected()) {
            return null;
        }
        return new Long(getSelectedRecord().getId());
    }

    /**
     * Returns null with no selection rather than an empty list, so callers must check for null;
     * adjustExportUrl does.
     */
    public List<Long> getSelectedIds() {


        if (unSelected()) {
            return null;
        }
        Record[] records = getSelectedRecords();

        return getSelectedIds(records);
    }

    public List<Long> getSelectedIds(Record[] records) {

        List<Long> ids = new ArrayList<Long>();
        for (int i = 0; i < records.length; i++) {
            ids.add(new Long(records[i].getId()));
        }

        return ids;
    }

    public int getSelectedRowCount() {
        return getSelectionModel().getSelections().length;
    }

    /**
     * Looks up the clicked row in the array filled by the last load; the index matches because the
     * same list feeds both rowDatas and the store.
     */
    public void onGridRowClick(GridPanel grid, int rowIndex, EventObject e) {
        rowData = rowDatas[rowIndex];

    }

    public void onGridRowDblClick(GridPanel grid, int rowIndex, EventObject e) {
        rowData = rowDatas[rowIndex];
        fireDoubleClicked(grid, rowIndex, e);
    }

    /**
     * Double-click listeners are notified first, then the selection listeners with the row index,
     * skipping invisible table buttons and this grid itself.
     */
    protected void fireDoubleClicked(GridPanel grid, int rowIndex, EventObject e) {

        Iterator it = tableDoubleClickListeners.iterator();
        while (it.hasNext()) {
            TableDoubleClickListener listener = (TableDoubleClickListener) it.next();
            listener.onDoubleClicked(this);
        }

        it = listeners.iterator();
        while (it.hasNext()) {
            ListSelectionListener listener = (ListSelectionListener) it.next();
            if (listener instanceof TableButtonUI) {
                TableButtonUI ui = (TableButtonUI) listener;
                if (ui.isInvisible()) {
                    continue;
                }

            }
            if (listener.equals(this)) {
                continue;
            }
            ListSelectionEvent event = new ListSelectionEvent(this, rowIndex);
            listener.valueChanged(event);
        }
    }

    public void addTableDoubleClickListener(TableDoubleClickListener listener) {
        tableDoubleClickListeners.add(listener);

    }

    public void addListSelectionListener(ListSelectionListener listSelectionlistener) {
        listeners.addListSelectionListener(listSelectionlistener);
    }

    public Map getTableInputUIs() {
        return new HashMap();
    }

    /**
     * Maps each selected record id to its values for the configured input columns, in the order
     * tableConfig lists them; with no selection the map is empty.
     */
    public Map getInputDatas() {
        Map<Long, Object> inputValues = new HashMap<Long, Object>();
        for (Record record : getSelectedRecords()) {
            List<Object> modifyValues = new ArrayList<Object>();
            inputValues.put(Long.valueOf(record.getId()), modifyValues);
            for (String field : tableConfig.getInputColumnProperties()) {

                modifyValues.add(record.getAsObject(field));
            }
        }
        return inputValues;
    }

    /**
     * Subclasses may supply another proxy; the default one routes loads through GridDataCallBack
     * and the server's buildGrid call.
     */
    protected GWTProxy generateGWTProxy() {
        return new GridDataProxy(this);
    }

    public RowData[] listToRowData(List<RowData> rds) {
        int len = rds.size();
        RowData[] rowDatas = new RowData[len];
        for (int i = 0; i < len; i++) {
            rowDatas[i] = rds.get(i);
        }
        return rowDatas;
    }

    /**
     * Turns each row's display values into one array row for the ArrayReader; value 0 of each row
     * becomes the record id.
     */
    public Object[][] listToArray(List<RowData> rds) {
        int len = rds.size();
        Object[][] objs = new Object[len][];
        for (int i = 0; i < len; i++) {
            RowData item = rds.get(i);
            Object[] obj = new Object[item.getDisplayColumnValues().size()];
            for (int j = 0; j < item.getDisplayColumnValues().size(); j++) {
                obj[j] = item.getDisplayColumnValues().get(j);
            }
            objs[i] = obj;
        }
        return objs;
    }

    public void resetSelectedRowDatas() {
        rowData = getSelectedRowData();
    }

    public RowData getCurrentSelectedRowData() {
        return getSelectedRowData();
    }

    public RowData[] getCurrentSelectedRowDatas() {
        return getSelectedRowDatas();
    }

    /**
     * Sends a whole-table change to every listener except this grid. After each TableButtonUI
     * listener has handled the event, its enabled state is copied to the toolbar button whose name
     * equals its id.
     */
    public void fireValueAllChanged() {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ListSelectionListener listener = (ListSelectionListener) it.next();
            if (listener.equals(this)) {
                continue;
            }
            ListSelectionEvent event = new ListSelectionEvent(this);
            listener.valueChanged(event);
            if (listener instanceof TableButtonUI) {
                TableButtonUI ui = (TableButtonUI) listener;
                for (GridToolbarButton button : toolbarButtons) {
                    if (ui.getId().equals(button.getName())) {
                        button.setDisabled(!ui.getEnabled());
                    }
                }
            }
        }
    }

    /**
     * Builds the export address from the sort clause, data source type, page id, every parameter
     * and the selected ids; each parameter carries a type tag, so an Integer 5 under key count
     * becomes &count=5_i_, and a value of another type is tagged s.
     */
    public void adjustExportUrl(Map params) {
        String url = "*.exportGrid?";

        url = url + "sortUrl=" + tableConfig.getSortHql().replaceAll(" ", "%20") + "&";
        url = url + "dataSourceType=" + tableConfig.getDataSourceType() + "&";

        url = url + "pageId=" + tableConfig.getPageId();
        Iterator i = params.keySet().iterator();
        while (i.hasNext()) {
            String key = (String) i.next();
            Object value = params.get(key);
            // List values under ids and parentIds are joined with commas, for example [3, 7]
            // becomes 3,7, and then tagged as a string.
            if ("ids".equals(key) || "parentIds".equals(key)) {
                String temp = "";
                for (int queryIds = 0; queryIds < ((List) value).size(); queryIds++) {
                    if ("".equals(temp)) {
                        temp += ((List) value).get(queryIds).toString();
                    } else {
                        temp += "," + ((List) value).get(queryIds).toString();
                    }
                }
                value = temp;
            }
            String valueType = "s";
            if (value instanceof Boolean) {
                valueType = "b";
            } else if (value instanceof Date) {
                Date temp = (Date) value;
                value = temp.getYear() + 1900 + "-" + (temp.getMonth() + 1) + "-" + temp.getDate() + " "
                        + temp.getHours() + ":" + temp.getMinutes() + ":" + temp.getSeconds();
                valueType = "t";
            } else if (value instanceof Integer) {
                valueType = "i";
            } else if (value instanceof Long) {
                valueType = "l";
            } else if (value instanceof Double) {
                valueType = "d";
            } else if (value instanceof Float) {
                valueType = "f";
            }
            value = URL.encode(String.valueOf(value));

            url += "&" + key + "=" + value + "_" + valueType + "_";
        }

        // Appends the selected ids as a comma list: ids 4 and 9 give &ids=4,9, and no selection
        // gives an empty &ids=.
        String ids = "";
        List<Long> selectedIds = getSelectedIds();
        if (selectedIds != null && !selectedIds.isEmpty()) {
            for (Long id : selectedIds) {
                ids += id + ",";
            }
            ids = ids.substring(0, ids.length() - 1);
        }
        url += ("&ids=" + ids);

        url = URL.encode(url);
        this.url = url;

    }

    /**
     * Starts a new query at the first page and clears the status message.
     */
    public void queryData(Map params) {
        addParameters(params);
        ApplicationWindow.setNormalMessageLabel("");
        store.load(0, NUMBER_PAGE);
    }

    public void queryData() {

        addParameters(new HashMap());
        store.load(getStartData(), NUMBER_PAGE);
    }

    public void reloadQueryData(Map params) {
        addParameters(params);
        store.load(getStartData(), NUMBER_PAGE);
    }

    /**
     * Merges the owning page's parameters into the given map, then hands that map to tableConfig,
     * which carries it to the server or the export.
     */
    public void addParameters(Map params) {
        params.putAll(getQueryParameter());
        tableConfig.addQueryParameter(params);
    }

    /**
     * Only an ICommitPage contributes parameters; for any other page, or null commit data, the map
     * is empty.
     */
    public Map getQueryParameter() {
        Map params = new HashMap();
        if (page instanceof ICommitPage) {
            Map commitData = ((ICommitPage) page).getCommitData();
            if (commitData != null) {
                params.putAll(commitData);
            }
        }
        return params;

    }

    public List getButtons() {

        return buttons;
    }

    public int getGridWidth() {
        return gridWidth;
    }

    public void setGridWidth(int gridWidth) {
        this.gridWidth = gridWidth;
    }

    public int getGridHeight() {
        return gridHeight;
    }

    public void setGridHeight(int gridHeight) {
        this.gridHeight = gridHeight;
    }

    public void setButtons(List buttons) {
        this.buttons = buttons;
    }

    public TableConfig getTableConfig() {
        return tableConfig;
    }

    public void setTableConfig(TableConfig tableConfig) {
        this.tableConfig = tableConfig;
    }

    public Map<Long, List<Field>> getGridFields() {
        return gridFields;
    }

    public void setGridFields(Map<Long, List<Field>> gridFields) {
        this.gridFields = gridFields;
    }

    public Map getParams() {
        return params;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public PageConfig getPageConfig() {
        return pageConfig;
    }

    public void setPageConfig(PageConfig pageConfig) {
        this.pageConfig = pageConfig;
    }

    public IPage getPage() {
        return page;
    }

    public void setPage(IPage page) {
        this.page = page;
    }

    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public PageConfig getPopupConfig() {
        return popupConfig;
    }

    public void setPopupConfig(PageConfig popupConfig) {
        this.popupConfig = popupConfig;
    }

    public Timer getCurrentTimer() {
        return currentTimer;
    }

    public void setCurrentTimer(Timer timer) {
        this.currentTimer = timer;
    }

    public Checkbox getAutoRefresh() {
        return autoRefresh;
    }



    public int getStartData() {
        return startData;
    }

    public void setStartData(int startData) {
        this.startData = startData;
    }

    /**
     * Cancels the auto refresh timer and nulls the shared state; after this most methods fail on
     * null fields, so it must be the last call on the grid.
     */
    public void release() {
        this.removeAll();
        if (store != null) {
            store.removeAll();
        }
        store = null;
        pageConfig = null;
        popupConfig = null;

        if (tableConfig != null) {
            tableConfig.release();
        }
        tableConfig = null;

        store = null;

        buttons.clear();

        buttons = null;

        listeners.clear();
        listeners = null;

        tableDoubleClickListeners.clear();
        tableDoubleClickListeners = null;

        page = null;

        menu = null;

        menuRightFactory = null;

        gridFields.clear();
        gridFields = null;

        params.clear();
        params = null;

        if (currentTimer != null) {
            currentTimer.cancel();
        }
        currentTimer = null;
        autoRefreshInterval = null;

        link = null;
        url = "";

        pagingToolbar = null;
        autoRefresh = null;

    }


}
