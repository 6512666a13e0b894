/*
 * Vector of selection listeners; adding and removing simply delegate to the inherited Vector
 * methods, so the same listener can be stored twice and a removal drops only its first equal
 * entry.
 */
package com.dev.energy.client.ui.table;

import com.dev.energy.client.ui.button.TableButtonUI;

import java.util.List;
import java.util.Vector;

public class ListSelectionListenerCollection extends Vector {
    private static final long serialVersionUID = -9009444325418837199L;
    /**
     * <p>
     * Description:该tablegrid的操作按钮，需要显示的
     * </p>
     */
    protected List<TableButtonUI> buttons;

    public ListSelectionListenerCollection() {
        super();
    }

    public void addListSelectionListener(ListSelectionListener listener) {
        add(listener);
    }

    public boolean removeListSelectionListener(ListSelectionListener listener) {
        return remove(listener);
    }

}
