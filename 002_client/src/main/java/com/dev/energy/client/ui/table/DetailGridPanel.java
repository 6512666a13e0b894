package com.dev.energy.client.ui.table;

import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.config.page.TableConfig;
import com.dev.energy.client.ui.page.IPage;

/**
 * <p>
 * Description: 详细grid列表panel
 * </p>
 * 
 * 
 */
public class DetailGridPanel extends AbstractGridPanel {

    /**
     * 
     * @param pageInfo
     * @param popupInfo
     * @param columns
     * @param relatePage
     */
    public DetailGridPanel(PageConfig pageInfo, PageConfig popupInfo,
        TableConfig columns, IPage relatePage) {
        // Uses a default grid width of 800.
        this(pageInfo, popupInfo, columns, relatePage, 800);
    }

    /**
     * 
     * @param pageInfo
     * @param popupInfo
     * @param columns
     * @param relatePage
     * @param gridWidth
     */
    public DetailGridPanel(PageConfig pageInfo, PageConfig popupInfo,
        TableConfig columns, IPage relatePage, int gridWidth) {
        // Height is fixed at 300 whatever width is given.
        super(pageInfo, popupInfo, columns, relatePage, gridWidth, 300, true);
        draw();
    }

    @Override
    public void draw() {
        super.draw();
    }

    @Override
    public void setDisplayMsg() {
        // Both paging messages are set to empty strings, so the toolbar shows neither a record
        // count nor an empty-result text.
        this.pagingToolbar.setDisplayMsg("");
        this.pagingToolbar.setEmptyMsg("");
    }

}
