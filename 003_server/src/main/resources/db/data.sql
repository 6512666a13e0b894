-- Seed data, run once after Hibernate has created the schema (see applicationContext.xml).
-- Passwords are the SHA-1 hex of the plain password (admin/admin, user/user), as LoginServlet checks.

INSERT INTO sys_role (id, code, name) VALUES (1, 'ROLE_SUPERVISOR', 'Supervisor');
INSERT INTO sys_role (id, code, name) VALUES (2, 'ROLE_USER', 'User');

INSERT INTO sys_group (id, name) VALUES (1, 'Administrators');
INSERT INTO sys_group (id, name) VALUES (2, 'Users');

INSERT INTO sys_group_role (group_id, role_id) VALUES (1, 1);
INSERT INTO sys_group_role (group_id, role_id) VALUES (2, 2);

INSERT INTO sys_user (id, login_name, name, password, email, locale, expiry_date, password_expiry_date, enabled, locked)
    VALUES (1, 'admin', 'Administrator', 'd033e22ae348aeb5660fc2140aec35850c4da997', 'admin@localhost', 'zh', '2099-12-31 00:00:00', NULL, TRUE, FALSE);
INSERT INTO sys_user (id, login_name, name, password, email, locale, expiry_date, password_expiry_date, enabled, locked)
    VALUES (2, 'user', 'User', '12dea96fec20593566ab75692c9949596833adc9', 'user@localhost', 'zh', '2099-12-31 00:00:00', NULL, TRUE, FALSE);

INSERT INTO sys_user_group (user_id, group_id) VALUES (1, 1);
INSERT INTO sys_user_group (user_id, group_id) VALUES (2, 2);

-- Pages (element id = page id) and buttons (element id = pageId.buttonId) of reference model enhance
-- that the plain user's role may use; the admin sees everything.
INSERT INTO sys_permission (id, permission_type, project, role_id, element_id, reference_model, expression)
    VALUES (1, 'PAGE', 'energy', 2, 'userMaintain', 'enhance', NULL);
INSERT INTO sys_permission (id, permission_type, project, role_id, element_id, reference_model, expression)
    VALUES (2, 'PAGE', 'energy', 2, 'userMaintain.lock', 'enhance', NULL);
INSERT INTO sys_permission (id, permission_type, project, role_id, element_id, reference_model, expression)
    VALUES (3, 'PAGE', 'energy', 2, 'userMaintain.unlock', 'enhance', NULL);
INSERT INTO sys_permission (id, permission_type, project, role_id, element_id, reference_model, expression)
    VALUES (4, 'PAGE', 'energy', 2, 'globalParamMaintain', 'enhance', NULL);
INSERT INTO sys_permission (id, permission_type, project, role_id, element_id, reference_model, expression)
    VALUES (5, 'PAGE', 'energy', 2, 'globalParamEdit', 'enhance', NULL);
INSERT INTO sys_permission (id, permission_type, project, role_id, element_id, reference_model, expression)
    VALUES (6, 'PAGE', 'energy', 2, 'globalParamEdit.save', 'enhance', NULL);

-- The plain user's own welcome page (the admin gets the one of global param welcomepage).
INSERT INTO welcome_page (id, wp_key, wp_value, is_energy_page, ref_model, description)
    VALUES (1, 'globalParamMaintain', 'globalParamMaintain', 'T', 'enhance', 'Global parameters');
UPDATE sys_user SET first_page_id = 1 WHERE id = 2;

-- Values the pages offer in lists (Enumerate rows by type).
INSERT INTO enumerate (id, enum_type, enum_value) VALUES (1, 'Locale', 'zh');
INSERT INTO enumerate (id, enum_type, enum_value) VALUES (2, 'Locale', 'en');
INSERT INTO enumerate (id, enum_type, enum_value) VALUES (3, 'Locale', 'fr');
INSERT INTO enumerate (id, enum_type, enum_value) VALUES (4, 'GlobalParamType', 'P_STRING');
INSERT INTO enumerate (id, enum_type, enum_value) VALUES (5, 'GlobalParamType', 'P_INT');
INSERT INTO enumerate (id, enum_type, enum_value) VALUES (6, 'GlobalParamType', 'P_DOUBLE');
INSERT INTO enumerate (id, enum_type, enum_value) VALUES (7, 'GlobalParamType', 'P_BOOLEAN');
INSERT INTO enumerate (id, enum_type, enum_value) VALUES (8, 'GlobalParamType', 'P_CHAR');
INSERT INTO enumerate (id, enum_type, enum_value) VALUES (9, 'GlobalParamType', 'P_BEAN');

-- The global params the code reads, as config/enhance.xml configures them (stored rows override the XML ones).
INSERT INTO global_param (id, param_key, param_value, param_type, bean, description, reference_model, module)
    VALUES (1, 'IS_DEFAULT_PAGE', 'false', 'P_BOOLEAN', NULL, 'keep the built-in welcome page when none is configured', 'enhance', NULL);
INSERT INTO global_param (id, param_key, param_value, param_type, bean, description, reference_model, module)
    VALUES (2, 'IS_ASH', 'true', 'P_BOOLEAN', NULL, 'grey out disabled buttons instead of hiding them', 'enhance', NULL);
INSERT INTO global_param (id, param_key, param_value, param_type, bean, description, reference_model, module)
    VALUES (3, 'REPORT_BUTTON_RELEASE', '3', 'P_INT', NULL, 'seconds before a report button can be pressed again', 'enhance', NULL);
INSERT INTO global_param (id, param_key, param_value, param_type, bean, description, reference_model, module)
    VALUES (4, 'reportURL', 'http://localhost:8090/report', 'P_STRING', NULL, 'report server', 'enhance', NULL);
INSERT INTO global_param (id, param_key, param_value, param_type, bean, description, reference_model, module)
    VALUES (5, 'REMOTE_TABLE_ROWS', '10', 'P_INT', NULL, 'rows of a remote selector', 'enhance', NULL);
INSERT INTO global_param (id, param_key, param_value, param_type, bean, description, reference_model, module)
    VALUES (6, 'SUPPORT_MENU', 'true', 'P_STRING', NULL, 'grid context menu', 'enhance', NULL);
INSERT INTO global_param (id, param_key, param_value, param_type, bean, description, reference_model, module)
    VALUES (7, 'maintainTableDecimal', '2', 'P_INT', NULL, 'decimals of numbers in grids', 'enhance', NULL);
INSERT INTO global_param (id, param_key, param_value, param_type, bean, description, reference_model, module)
    VALUES (8, 'tempFileDir', 'energy-files/temp', 'P_STRING', NULL, 'upload directory', 'enhance', NULL);
INSERT INTO global_param (id, param_key, param_value, param_type, bean, description, reference_model, module)
    VALUES (9, 'imageFileDir', 'energy-files/image', 'P_STRING', NULL, 'image directory', 'enhance', NULL);
INSERT INTO global_param (id, param_key, param_value, param_type, bean, description, reference_model, module)
    VALUES (10, 'otherFileDir', 'energy-files/other', 'P_STRING', NULL, 'file directory', 'enhance', NULL);
INSERT INTO global_param (id, param_key, param_value, param_type, bean, description, reference_model, module)
    VALUES (11, 'welcomepage', 'userMaintain', 'P_STRING', NULL, 'welcome.title', 'enhance', NULL);
INSERT INTO global_param (id, param_key, param_value, param_type, bean, description, reference_model, module)
    VALUES (12, 'clientUserInfo', '', 'P_STRING', 'userNameDisplayInfo', 'user name in the main window', 'enhance', NULL);
