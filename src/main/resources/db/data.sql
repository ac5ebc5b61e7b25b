-- Seed rows the program reads before anyone can type; bin/db-init loads this after schema.sql.

-- system properties (SysPropertyUtil)
INSERT INTO sys_property (SeqId, PropertyKey, PropertyValue) VALUES
 (1, 'db.type', 'MYSQL'),
 (2, 'auth.scheme', 'FORM'),
 (3, 'auth.ignoreURIs.1', '/login.action;/login!showLogin.action;/login!login.action;/login!logout.action'),
 (4, 'locale.default', 'en_US'),
 (5, 'richClient.enable', 'false'),
 (6, 'show.protal', 'true'),
 (7, 'menu.max.level', '5'),
 (8, 'dev.mode', 'false');

-- system settings (SysSettingUtil); the session timeout is in seconds
INSERT INTO sys_setting (seqId, settingCatalog, settingKey, settingValue) VALUES
 (1, 'basic', 'sessiontimeout', '1800');

-- code catalogs; each name is a message key
INSERT INTO sys_code (SeqId, CodeCatalog, Code, Name) VALUES
 (1, 'SE', 'SE01', 'syscode.se01'),
 (2, 'SE', 'SE02', 'syscode.se02'),
 (3, 'UT', 'UT01', 'syscode.ut01'),
 (4, 'UT', 'UT02', 'syscode.ut02'),
 (5, 'US', 'US01', 'syscode.us01'),
 (6, 'US', 'US02', 'syscode.us02'),
 (7, 'RS', 'RS01', 'syscode.rs01'),
 (8, 'RS', 'RS02', 'syscode.rs02'),
 (9, 'RT', 'RT01', 'syscode.rt01'),
 (10, 'RT', 'RT03', 'syscode.rt03'),
 (11, 'RT', 'RT04', 'syscode.rt04'),
 (12, 'MT', 'MT01', 'syscode.mt01'),
 (13, 'MT', 'MT02', 'syscode.mt02'),
 (14, 'MT', 'MT03', 'syscode.mt03');

-- the administrator, password "admin" stored as Base64(SHA-1)
INSERT INTO sys_user (userId, account, password, userName, email, status, userType, createTime, lastUpdateTime) VALUES
 (1, 'admin', '0DPiKuNIrrVmD8IUCuw1hQxNqZc=', 'Administrator', NULL, 'US01', 'UT01', NOW(), NOW());

INSERT INTO sys_role (roleId, roleName, roleType, status, creatorId, createTime, lastUpdateUser, lastUpdateTime) VALUES
 (1, 'Administrators', 'RT01', 'RS01', 1, NOW(), 1, NOW());

-- company 1 is the virtual root of the company tree
INSERT INTO sys_company (companyId, companyName, parentCompanyId, creatorId, createTime, lastUpdateUser, lastUpdateTime) VALUES
 (1, 'All companies', 0, 1, NOW(), 1, NOW());

-- menu tree: 001 root, 001001 user branch, 001002 admin branch; leaves carry the page uri
INSERT INTO sys_menu (menuId, parentMenuId, menuKey, levelNo, displayOrder, uri) VALUES
 (1, 0, 'menu.root', '001', 1, NULL),
 (2, 1, 'menu.user', '001001', 1, NULL),
 (3, 1, 'menu.admin', '001002', 2, NULL),
 (4, 3, 'menu.sysmanage', '001002001', 1, NULL),
 (5, 4, 'menu.accesscontrol', '001002001001', 1, NULL),
 (6, 4, 'menu.organization', '001002001002', 2, NULL),
 (7, 4, 'menu.system', '001002001003', 3, NULL),
 (8, 2, 'menu.workbench', '001001001', 1, NULL),
 (9, 8, 'menu.personal', '001001001001', 1, NULL),
 (10, 5, 'menu.user.manage', '001002001001001', 1, 'userManage!showList.action'),
 (11, 5, 'menu.role.manage', '001002001001002', 2, 'roleManage!showList.action'),
 (12, 5, 'menu.func.manage', '001002001001003', 3, 'funcManage!showList.action'),
 (13, 6, 'menu.company.manage', '001002001002001', 1, 'sysCompany!showList.action'),
 (14, 6, 'menu.group.manage', '001002001002002', 2, 'sysGroupManage!showList.action'),
 (15, 6, 'menu.title.manage', '001002001002003', 3, 'sysTitleManage!showList.action'),
 (16, 7, 'menu.menu.manage', '001002001003001', 1, 'sysMenuManage!showList.action'),
 (17, 7, 'menu.setting.manage', '001002001003002', 2, 'sysSetting!showInfo.action?settingCatalog=basic'),
 (18, 9, 'menu.profile', '001001001001001', 1, 'userManage!showProfile.action'),
 (19, 9, 'menu.password', '001001001001002', 2, 'userManage!resetPassword.action'),
 (20, 9, 'menu.portal.setting', '001001001001003', 3, 'portal!showPortalSetting.action?portalId=1');

-- every menu is a function resource with the menu's id
INSERT INTO sys_func_resource (funcId, menuId) SELECT menuId, menuId FROM sys_menu;

-- what any logged-in user may call: the main page, its menu and portal
INSERT INTO sys_funcoper_noauth (seqId, actionName, methodName) VALUES
 (1, 'login', 'open'),
 (2, 'sysMenuManage', 'genMenu'),
 (3, 'portal', 'genPortal'),
 (4, 'portal', 'closePortlet');

-- portal on the main page and its portlets; each portlet url is a page of the program
INSERT INTO das_portal (portalId, portalNameKey, columns, widths, shared, displayOrder) VALUES
 (1, 'portal.home', 2, '50,50', 1, 1);
INSERT INTO das_portlet (portletId, portletNameKey, height, resizable, draggable, closable, url, ajaxExtractor, displayOrder) VALUES
 (1, 'portlet.profile', 200, 0, 0, 1, 'userManage!showProfile.action', NULL, 1),
 (2, 'portlet.password', 200, 0, 0, 1, 'userManage!resetPassword.action', NULL, 2);
INSERT INTO das_portlet_member (portalId, portletId, userId) VALUES
 (1, 1, 1),
 (1, 2, 1);

-- next id of each TABLE generator
INSERT INTO sys_id_counter (IdName, Counter) VALUES
 ('sysPropertyId', 100),
 ('sysSettingId', 100),
 ('sysUserId', 100),
 ('sysRoleId', 100),
 ('sysCompanyId', 100),
 ('sysGroupId', 100),
 ('sysMenuId', 100),
 ('sysTitleId', 100),
 ('sysFuncOperId', 100),
 ('sysFuncOperUrlId', 1000),
 ('sysAttachmentId', 100),
 ('sysAttachmentTempId', 100),
 ('dasPortalId', 100),
 ('dasPortletId', 100);

-- ===== users (UserManageAction): funcOperId 1-9, url seqId 1-99, noauth seqId 10-19 =====

-- the user list (menu 10): view takes the list, the form and the select pages other pages open
INSERT INTO sys_funcoperation (funcOperId, funcId, funcOperKey, CanAddDataRes, CanAddFieldRes) VALUES
 (1, 10, 'user.oper.view', NULL, NULL),
 (2, 10, 'user.oper.save', NULL, NULL),
 (3, 10, 'user.oper.delete', NULL, NULL),
 (4, 18, 'user.oper.profile', NULL, NULL),
 (5, 19, 'user.oper.password', NULL, NULL);
INSERT INTO sys_funcoperation_url (seqId, funcOperId, actionName, methodName) VALUES
 (1, 1, 'userManage', 'showList'),
 (2, 1, 'userManage', 'getListData'),
 (3, 1, 'userManage', 'showInfo'),
 (4, 1, 'userManage', 'supervisorSelect'),
 (5, 1, 'userManage', 'multLeaderSelect'),
 (6, 1, 'userManage', 'multiUserSelect'),
 (7, 2, 'userManage', 'save'),
 (8, 2, 'userManage', 'uploadImg'),
 (9, 3, 'userManage', 'delete'),
 (10, 4, 'userManage', 'showProfile'),
 (11, 5, 'userManage', 'resetPassword'),
 (12, 5, 'userManage', 'doResetPassword');
-- every signed-in user sees their profile and changes their own password (the old one is asked
-- of all but the administrator, and the portal shows both pages); the operations of menus 18 and
-- 19 above only put those entries into a role's menu
INSERT INTO sys_funcoper_noauth (seqId, actionName, methodName) VALUES
 (10, 'userManage', 'showProfile'),
 (11, 'userManage', 'resetPassword'),
 (12, 'userManage', 'doResetPassword');

-- ===== end of users =====


-- ===== roles and functions (RoleManageAction, FuncManageAction): funcOperId 10-29, url seqId 100-299, noauth seqId 20-29 =====
-- operations of the Roles page (menu 11) and the Functions page (menu 12); the member operation
-- also takes the select pages' lists, the permission operation the function tree of the role
INSERT INTO sys_funcoperation (funcOperId, funcId, funcOperKey, CanAddDataRes, CanAddFieldRes) VALUES
 (10, 11, 'role.oper.view', NULL, NULL),
 (11, 11, 'role.oper.save', NULL, NULL),
 (12, 11, 'role.oper.delete', NULL, NULL),
 (13, 11, 'role.oper.member', NULL, NULL),
 (14, 11, 'role.oper.permission', NULL, NULL),
 (15, 12, 'func.oper.view', NULL, NULL),
 (16, 12, 'func.oper.save', NULL, NULL),
 (17, 12, 'func.oper.delete', NULL, NULL);
INSERT INTO sys_funcoperation_url (seqId, funcOperId, actionName, methodName) VALUES
 (100, 10, 'roleManage', 'showList'),
 (101, 10, 'roleManage', 'getListData'),
 (102, 10, 'roleManage', 'showInfo'),
 (110, 11, 'roleManage', 'save'),
 (120, 12, 'roleManage', 'delete'),
 (130, 13, 'roleManage', 'toMemberManage'),
 (131, 13, 'roleManage', 'getRoleMemberList'),
 (132, 13, 'roleManage', 'saveMember'),
 (133, 13, 'roleManage', 'deleteMember'),
 (134, 13, 'roleManage', 'toMultGroupSelect'),
 (135, 13, 'roleManage', 'toMultCompanySelect'),
 (136, 13, 'userManage', 'multiUserSelect'),
 (137, 13, 'userManage', 'getListData'),
 (138, 13, 'sysGroupManage', 'getListData'),
 (139, 13, 'sysCompany', 'getDataList'),
 (140, 14, 'roleManage', 'toPermissionManage'),
 (141, 14, 'funcManage', 'getRolePermissionData'),
 (142, 14, 'funcManage', 'saveMember'),
 (150, 15, 'funcManage', 'showList'),
 (151, 15, 'funcManage', 'getListData'),
 (152, 15, 'funcManage', 'showInfo'),
 (160, 16, 'funcManage', 'save'),
 (170, 17, 'funcManage', 'delete');
-- ===== end of roles and functions =====


-- ===== menus, titles, settings (SysMenuManageAction, SysTitleManageAction, SysSettingAction): funcOperId 30-49, url seqId 300-499, noauth seqId 30-39 =====

-- operations of the title (15), menu (16) and system settings (17) pages
INSERT INTO sys_funcoperation (funcOperId, funcId, funcOperKey, CanAddDataRes, CanAddFieldRes) VALUES
 (30, 15, 'systitle.operation.view', NULL, NULL),
 (31, 15, 'systitle.operation.save', NULL, NULL),
 (32, 15, 'systitle.operation.delete', NULL, NULL),
 (33, 16, 'sysmenu.operation.view', NULL, NULL),
 (34, 16, 'sysmenu.operation.save', NULL, NULL),
 (35, 16, 'sysmenu.operation.delete', NULL, NULL),
 (36, 17, 'syssetting.operation.view', NULL, NULL),
 (37, 17, 'syssetting.operation.save', NULL, NULL);
INSERT INTO sys_funcoperation_url (seqId, funcOperId, actionName, methodName) VALUES
 (300, 30, 'sysTitleManage', 'showList'),
 (301, 30, 'sysTitleManage', 'getListData'),
 (302, 30, 'sysTitleManage', 'showInfo'),
 (303, 31, 'sysTitleManage', 'save'),
 (304, 32, 'sysTitleManage', 'delete'),
 (310, 33, 'sysMenuManage', 'showList'),
 (311, 33, 'sysMenuManage', 'getListData'),
 (312, 33, 'sysMenuManage', 'showInfo'),
 (313, 33, 'sysMenuManage', 'getMenuTreeList'),
 (314, 34, 'sysMenuManage', 'save'),
 (315, 35, 'sysMenuManage', 'delete'),
 (320, 36, 'sysSetting', 'showInfo'),
 (321, 37, 'sysSetting', 'save');

-- ===== end of menus, titles, settings =====


-- ===== companies and groups (SysCompanyAction, SysGroupManageAction): funcOperId 50-69, url seqId 500-699, noauth seqId 40-49 =====
INSERT INTO sys_funcoperation (funcOperId, funcId, funcOperKey, CanAddDataRes, CanAddFieldRes) VALUES
 (50, 13, 'syscompany.oper.view', '0', '0'),
 (51, 13, 'syscompany.oper.save', '0', '0'),
 (52, 13, 'syscompany.oper.delete', '0', '0'),
 (53, 13, 'syscompany.oper.member', '0', '0'),
 (60, 14, 'sysgroup.oper.view', '0', '0'),
 (61, 14, 'sysgroup.oper.save', '0', '0'),
 (62, 14, 'sysgroup.oper.delete', '0', '0'),
 (63, 14, 'sysgroup.oper.member', '0', '0');
INSERT INTO sys_funcoperation_url (seqId, funcOperId, actionName, methodName) VALUES
 (500, 50, 'sysCompany', 'showList'),
 (501, 50, 'sysCompany', 'getListData'),
 (502, 50, 'sysCompany', 'showInfo'),
 (503, 50, 'sysCompany', 'getListLikeName'),
 (504, 50, 'sysCompany', 'toMemberManage'),
 (505, 50, 'sysCompany', 'getListFromCompanyId'),
 (510, 51, 'sysCompany', 'save'),
 (520, 52, 'sysCompany', 'delete'),
 (530, 53, 'sysCompany', 'saveMultiUser'),
 (531, 53, 'sysCompany', 'deleteMember'),
 (600, 60, 'sysGroupManage', 'showList'),
 (601, 60, 'sysGroupManage', 'getListData'),
 (602, 60, 'sysGroupManage', 'showInfo'),
 (603, 60, 'sysGroupManage', 'toMemberManage'),
 (604, 60, 'sysGroupManage', 'getMemberListByGroupId'),
 (610, 61, 'sysGroupManage', 'save'),
 (620, 62, 'sysGroupManage', 'delete'),
 (630, 63, 'sysGroupManage', 'saveMember'),
 (631, 63, 'sysGroupManage', 'deleteMember');
-- the company tree-select page is opened from other functions' pages (user form, role members)
INSERT INTO sys_funcoper_noauth (seqId, actionName, methodName) VALUES
 (40, 'sysCompany', 'toSyscompanyTreeSelect'),
 (41, 'sysCompany', 'getDataList');

-- ===== end of companies and groups =====


-- ===== portal, attachments, image view (PortalAction, AttachmentAction, ImageViewAction): funcOperId 70-89, url seqId 700-899, noauth seqId 50-59 =====

-- portal settings (menu 20): view shows the portal's portlets, save sets them
INSERT INTO sys_funcoperation (funcOperId, funcId, funcOperKey, CanAddDataRes, CanAddFieldRes) VALUES
 (70, 20, 'portal.oper.view', NULL, NULL),
 (71, 20, 'portal.oper.save', NULL, NULL);
INSERT INTO sys_funcoperation_url (seqId, funcOperId, actionName, methodName) VALUES
 (700, 70, 'portal', 'showPortalSetting'),
 (701, 71, 'portal', 'savePortalSetting');

-- attachments and the image view have no page of their own: the pages of every module (the user
-- form's picture, the profile) upload, list, show and delete files through them
INSERT INTO sys_funcoper_noauth (seqId, actionName, methodName) VALUES
 (50, 'attachment', 'fileUpload'),
 (51, 'attachment', 'getAttachmentList'),
 (52, 'attachment', 'getFileContent'),
 (53, 'attachment', 'getFileContentDownload'),
 (54, 'attachment', 'getFileTempContent'),
 (55, 'attachment', 'getFileTempContentDownload'),
 (56, 'attachment', 'deleteAttachment'),
 (57, 'attachment', 'deleteAttachmentTemp'),
 (58, 'imageView', 'toImageView');

-- ===== end of portal, attachments, image view =====
