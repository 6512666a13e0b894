/*
 * Builds telnet menus from XML resources, keeping one Menu per reference model, named after the
 * directory that holds the file. getTelnetMenu loads lazily on first use. load reads each resource
 * with dom4j and registers its menu. parse turns every Menus/Menu element into a top-level
 * MenuItem, and each nested Item element becomes a child item recursively.
 */
package com.dev.energy.server.config.menu.telnet;

import com.dev.energy.client.model.menu.Menu;
import com.dev.energy.client.model.menu.MenuItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.springframework.core.io.Resource;

public class MenuLoader {
    private final Resource[] resources;
    /**
     * Keyed by the resource's parent directory name; a later resource in the same directory
     * replaces the earlier menu.
     */
    private Map<String, Menu> menus = new HashMap<String, Menu>();

    public MenuLoader(Resource[] resources) {
        this.resources = resources;
    }

    public Menu getTelnetMenu(String model) {
        // Loading runs only while the map is empty, so if every resource fails, each call retries
        // the whole load.
        if (menus.size() == 0) {
            load();
        }
        return menus.get(model);
    }


    public void load() {
        SAXReader reader = new SAXReader();
        for (Resource resource : resources) {
            try {
                Menu mainMenu = new Menu();
                // getFile needs the resource to resolve to a file on disk; if it throws, the catch
                // below skips this resource and the loop goes on.
                String refModel = resource.getFile().getParentFile().getName();
                if (refModel == null || "".equals(refModel)) {
                    throw new Exception("resource[" + resource.getFile().getName() + "] should be placed into some refModel,such as 'origen'");
                }
                Document document;
                try (InputStream in = resource.getInputStream()) {
                    document = reader.read(in);
                }

                // The menu is registered before parsing, so a parse error leaves this entry in
                // place with no items set.
                menus.put(refModel, mainMenu);

                parse(mainMenu, document, refModel);
            } catch (Exception e) {
                continue;
            }
        }
    }

    private void parse(Menu menu, Document document, String refModel) {
        // The absolute path selects Menu elements under any Menus element, in document order.
        List menus = document.selectNodes("//Menus/Menu");
        int index = 0;
        List<MenuItem> menuItems = new ArrayList<MenuItem>();
        for (Iterator it = menus.iterator(); it.hasNext();) {
            Node node = (Node) it.next();
            index += 1;
            MenuItem mi = parseMenu((Element) node, index);
            menuItems.add(mi);
        }
        menu.setMenuItems(menuItems);
    }

    @SuppressWarnings("unchecked")
    private MenuItem parseMenu(Element element, int index) {
        MenuItem menu = new MenuItem();
        // Only the name and location attributes are used, becoming the item's name and page id.
        for (Iterator<Attribute> it = element.attributeIterator(); it.hasNext();) {
            Attribute attr = it.next();
            if ("name".equals(attr.getQName().getName())) {
                menu.setName(attr.getValue());
                continue;
            }
            if ("location".equals(attr.getQName().getName())) {
                menu.setPageId(attr.getValue());
                continue;
            }
            if ("title".equals(attr.getQName().getName())) {
            }
        }

        int subIndex = 0;
        List<MenuItem> menuItems = new ArrayList<MenuItem>();
        // Recurses into direct Item children only, so <Menu name="A"><Item name="B"><Item
        // name="C"/></Item></Menu> yields A containing B containing C, each with its own item
        // list.
        for (Iterator<Element> it = element.elementIterator("Item"); it.hasNext();) {
            subIndex += 1;
            Element elem = it.next();
            MenuItem subMi = parseMenu(elem, subIndex);
            menuItems.add(subMi);
        }
        menu.setMenuItems(menuItems);
        return menu;
    }

}
