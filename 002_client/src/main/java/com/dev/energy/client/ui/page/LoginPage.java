/*
 * Builds the login form and attaches it to the root panel: a grid of name, password, locale and
 * warehouse fields, posted as a URL-encoded form to "*.login". The warehouse list is filled
 * asynchronously from a query. On a successful reply the root panel is cleared and the application
 * window loads its configuration context.
 */
package com.dev.energy.client.ui.page;

import com.dev.energy.client.ApplicationWindow;
import com.dev.energy.client.rpc.AjaxServiceUtil;
import com.dev.energy.client.ui.table.RowData;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FormHandler;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.FormSubmitCompleteEvent;
import com.google.gwt.user.client.ui.FormSubmitEvent;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.PasswordTextBox;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import java.util.HashMap;

public class LoginPage {

    protected TextBox loginName = new TextBox();

    protected PasswordTextBox password = new PasswordTextBox();

    protected ListBox locale = new ListBox();

    protected ListBox warehouse = new ListBox();

    /**
     * Field initializers run before the constructor body, so the form exists when init configures
     * it.
     */
    private FormPanel loginForm = initLoginForm();

    public LoginPage(ApplicationWindow aw) {
        init(aw);
    }

    public void init(ApplicationWindow aw) {
        locale.addItem("zh", "zh");
        locale.addItem("en", "en");
        locale.addItem("fr", "fr");
        locale.setVisibleItemCount(1);
        // Five rows by two columns: labels on the left, inputs on the right, and the button alone
        // in the last row's right cell.
        Grid grid = new Grid(5, 2);
        Label label;
        label = new Label("用户名:");
        grid.setWidget(0, 0, label);
        grid.setWidget(0, 1, loginName);
        loginName.setText("");
        // setName gives the posted parameter name; only named inputs are sent with the form.
        loginName.setName("login_name");
        label = new Label("密码:");
        grid.setWidget(1, 0, label);
        grid.setWidget(1, 1, password);
        password.setName("password");
        password.setText("");
        label = new Label("语言:");
        grid.setWidget(2, 0, label);
        grid.setWidget(2, 1, locale);
        locale.setName("locale");
        label = new Label("仓库:");
        grid.setWidget(3, 0, label);
        grid.setWidget(3, 1, warehouse);
        // LoginServlet reads the reference model of the chosen warehouse.
        warehouse.setName("reference_model");
        // The query reply arrives later, so the warehouse list starts empty and fills in after the
        // form is on screen.
        initWarehouse();
        Button button = new Button("登陆");
        grid.setWidget(4, 1, button);

        loginForm.setWidget(grid);
        RootPanel.get().add(loginForm);
        // The button only submits the form; the reply is handled in onSubmitComplete below.
        button.addClickListener(new ClickListener() {
            public void onClick(Widget sender) {
                loginForm.submit();
            }
        });

        loginForm.addFormHandler(new FormHandler() {
            public void onSubmit(FormSubmitEvent event) {

            }

            public void onSubmitComplete(FormSubmitCompleteEvent event) {
                // LoginServlet answers "success", or else the reason the login failed.
                String results = event.getResults() == null ? "" : event.getResults().replaceAll("<[^>]*>", "").trim();
                // Tags are stripped because the reply may come back wrapped in markup, e.g.
                // "<pre>success</pre>" becomes "success"; a null reply becomes empty text and is
                // alerted as a failure.
                if (!"success".equals(results)) {
                    Window.alert(results);
                    return;
                }
                // Removes the login form before the application loads.
                RootPanel.get().clear();
                aw.initConfigContext();
            }
        });
    }

    private FormPanel initLoginForm() {
        FormPanel loginForm = new FormPanel();
        loginForm.setAction("*.login");
        loginForm.setMethod("post");
        loginForm.setEncoding("application/x-www-form-urlencoded");
        return loginForm;
    }

    private void initWarehouse() {
        String hql = "SELECT warehouse.code,warehouse.name,warehouse.referenceModel FROM Warehouse warehouse";
        // The query runs with an empty parameter map; the HQL selects code, name and reference
        // model in that order.
        AjaxServiceUtil.initialAsyncQueryService("warehouse").remoteQuery(hql, new HashMap(), new AsyncCallback() {
            public void onFailure(Throwable caught) {
                Window.alert("仓库加载失败: " + caught.getMessage());
            }

            public void onSuccess(Object result) {
                RowData[] rowDatas = (RowData[]) result;
                // Each row adds one item, with column 1 as the shown text and column 2 as the
                // value posted under reference_model.
                for (int i = 0; i < rowDatas.length; i++) {
                    warehouse.addItem((String) rowDatas[i].getColumnValue(1),
                            (String) rowDatas[i].getColumnValue(2));
                }
            }
        });
    }

}
