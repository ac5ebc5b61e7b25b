/*
 * Handles menu administration and navigation rendering for a web action whose model is one SysMenu
 * bound from the request. Add and update check a depth limit and a duplicate lookup through
 * SysMenuService before saving. Delete first checks that every id is numeric, is not the root id 1
 * and has no child menus, then removes the menus together with SysFuncResource and
 * SysFuncOperation records for the same ids. After a save or delete, both static caches are
 * dropped, so the flat list and the combo-tree views are rebuilt from the database on their next
 * request. genMenu turns the menus the current login may see into script literal text for the
 * navigation bar.
 */
package org.welviro.cynthia.sysmanage.action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringEscapeUtils;
import org.welviro.cynthia.accesscontrol.model.ResourceVo;
import org.welviro.cynthia.accesscontrol.model.SysFuncResource;
import org.welviro.cynthia.core.ComboTree;
import org.welviro.cynthia.core.Constants;
import org.welviro.cynthia.core.security.auth.SecurityContext;
import org.welviro.cynthia.core.web.action.CrudAction;
import org.welviro.cynthia.init.SysPropertyUtil;
import org.welviro.cynthia.sysmanage.model.SysMenu;
import org.welviro.cynthia.sysmanage.service.SysMenuService;
import org.welviro.cynthia.util.StringUtil;

/**
 * Each request works on its own sysMenu, while MENU_LIST_DATA and MENU_COMBO_TREE_LIST are static
 * and shared by all instances until clearMenuData nulls them.
 */
public class SysMenuManageAction extends CrudAction<SysMenu> {

    private static final long serialVersionUID = 5384135278432529435L;

    /**
     * Returned by getModel, so submitted fields such as menuId, parentMenuId, menuKey and ids land
     * here before the validate and do methods read them.
     */
    private SysMenu sysMenu = new SysMenu();

    private SysMenuService sysMenuService;

    /* 系统菜单层次配置 */
    public static final int MENU_MAX_LVL = Integer.parseInt(SysPropertyUtil.getSysProperty("menu.max.level"));

    /* 菜单列表缓存 */
    private static Collection<SysMenu> MENU_LIST_DATA = null;

    /* 生成系统菜单树状json串 */
    private String menuData;

    /* 菜单下拉框展示树状数据 */
    private List<ComboTree> menuList = new ArrayList<ComboTree>();

    /* 菜单下拉框树状展示缓存 */
    private static List<ComboTree> MENU_COMBO_TREE_LIST = null;

    public String getMenuData() {
        return menuData;
    }

    public void setMenuData(String menuData) {
        this.menuData = menuData;
    }

    public List<ComboTree> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<ComboTree> menuList) {
        this.menuList = menuList;
    }

    public SysMenuService getSysMenuService() {
        return sysMenuService;
    }

    public void setSysMenuService(SysMenuService sysMenuService) {
        this.sysMenuService = sysMenuService;
    }

    /**
     * Both checks run and each adds its own field error; a parent id of null, 0 or below is
     * refused, so a menu without a parent cannot be created through add.
     */
    @Override
    public void validateAdd() throws Exception {
        if (sysMenu.getParentMenuId() == null || sysMenu.getParentMenuId() <= 0) {
            addFieldError("parentMenuKey", getText("sysmenu.error.parentMenuKey"));
        }
        if (isEmpty(sysMenu.getMenuKey())) {
            addFieldError("menuKey", getText("sysmenu.error.menuKey"));
        }
    }

    /**
     * Two guards run in order, and either one stops the save with an action error: first the depth
     * the service reports for the new menu, then a lookup for an existing matching menu.
     */
    @Override
    protected void doAdd() throws Exception {
        // 层次检测
        int currentLvl = sysMenuService.findSysMenuLvl4Save(sysMenu, true);
        // With menu.max.level set to 3, a reported depth of 4 meets 4 >= 3 + 1 and is refused,
        // while 3 is accepted.
        if (currentLvl >= MENU_MAX_LVL + 1) {
            addActionError(getText("sysmenu.error.menu.max.level.for.add",
                    new String[] { String.valueOf(currentLvl), String.valueOf(MENU_MAX_LVL) }));
            return;
        }
        // 菜单已存在检测
        SysMenu data = sysMenuService.findSysMenu4Save(sysMenu, true);
        if (data != null) {
            // The message argument is the translated text of the submitted menu key, not the raw
            // key.
            addActionError(getText("sysmenu.error.menu.existed", new String[] { this.getText(sysMenu.getMenuKey()) }));
            return;
        }
        sysMenuService.save(sysMenu);
    }

    /**
     * Menu id 1 is exempt from the parent check because doUpdate forces its parent id to 0; every
     * other menu must keep a positive parent.
     */
    @Override
    public void validateUpdate() throws Exception {
        if (sysMenu.getMenuId() > 1) {
            if (sysMenu.getParentMenuId() == null || sysMenu.getParentMenuId() <= 0) {
                addFieldError("parentMenuKey", getText("sysmenu.error.parentMenuKey"));
            }
        }
        if (isEmpty(sysMenu.getMenuKey())) {
            addFieldError("menuKey", getText("sysmenu.error.menuKey"));
        }
    }

    /**
     * For a non-root menu the depth is rechecked only when the parent changes, and the duplicate
     * lookup then runs with false instead of the true used by doAdd.
     */
    @Override
    protected void doUpdate() throws Exception {
        if (sysMenu.getMenuId() > 1) {
            // 如果更改从属，则需检测层次
            SysMenu origMenu = sysMenuService.findEntity(SysMenu.class, sysMenu.getMenuId());
            if (!origMenu.getParentMenuId().equals(sysMenu.getParentMenuId())) {
                // The old parent is recorded on the entity, next to the new parent id, before it
                // is saved.
                sysMenu.setOrigParentMenuId(origMenu.getParentMenuId());
                // 父菜单层次
                SysMenu tmp = new SysMenu();
                // The temporary menu carries only the new parent id, so this lookup measures the
                // level at that parent rather than anything about the moved menu.
                tmp.setParentMenuId(sysMenu.getParentMenuId());
                int parentMenuLvl = sysMenuService.findSysMenuLvl4Save(tmp, true);
                // 子菜单层次
                int currentLvl = sysMenuService.findSysMenuLvl4Save(sysMenu, false);
                // The two counts are summed: a parent at level 2 and a moved menu reporting 2 give
                // 4, which exceeds a maximum of 3 and blocks the move.
                currentLvl += parentMenuLvl;
                if (currentLvl >= MENU_MAX_LVL + 1) {
                    addActionError(getText("sysmenu.error.menu.max.level.for.update",
                            new String[] { String.valueOf(currentLvl), String.valueOf(MENU_MAX_LVL) }));
                    return;
                }
            }
            // 菜单已存在检测
            SysMenu data = sysMenuService.findSysMenu4Save(sysMenu, false);
            if (data != null) {
                addActionError(getText("sysmenu.error.menu.existed", new String[] { this.getText(sysMenu.getMenuKey()) }));
                return;
            }
            sysMenuService.save(sysMenu);
        } else {
            // root menu not allowed change parent id
            sysMenu.setParentMenuId(0);
            // The root is saved without the depth or duplicate checks, and its parent id is set to
            // 0 whatever was submitted.
            sysMenuService.save(sysMenu);
        }
    }

    /**
     * Dropping the caches after a save keeps the list and tree views from showing old names or
     * parents.
     */
    @Override
    protected void postSave() throws Exception {
        // 清空「缓存」中的「权限资源菜单」数据
        clearMenuData();
    }

    /**
     * Ids arrive as one comma-separated string; the loop stops at the first failing id, so it adds
     * at most one error for the whole batch.
     */
    @Override
    public void validateDelete() throws Exception {
        String strIds = sysMenu.getIds();
        if (isEmpty(strIds)) {
            addActionError(getText("sysmenu.error.ids"));
        } else {
            // split drops trailing empty pieces, so "3,5," yields two ids, while "3,,5" yields an
            // empty piece that fails the digit check below.
            String[] ids = strIds.split(",");
            for (int i = 0; i < ids.length; i++) {
                // ids are concatenated into queries, so only numeric ids are accepted
                if (!ids[i].trim().matches("\\d+")) {
                    addActionError(getText("sysmenu.error.ids"));
                    break;
                }
                // Compared trimmed and without leading zeros, so " 1" and "01" are the root too.
                if (ids[i].trim().matches("0*1")) {
                    addActionError(getText("sysmenu.error.rootmenu.forbid.delete"));
                    break;
                }
                // parent menus need to be excluded.
                StringBuilder qlString = new StringBuilder("SELECT m FROM SysMenu m WHERE m.parentMenuId=");
                // The id is appended as received; it has already passed the digit check once
                // trimmed.
                qlString.append(ids[i]);
                @SuppressWarnings("unchecked")
                List<SysMenu> list = (List) sysMenuService.getObjectList(qlString.toString());
                // A child blocks deletion even when that child is listed in the same request: for
                // "5,6" where menu 6 has parent 5, the whole batch is refused.
                if (list.size() > 0) {
                    addActionError(getText("sysmenu.error.submenu.existed"));
                    break;
                }
            }
        }
    }

    /**
     * The same id string drives three deletes in order: the menus, then the SysFuncResource
     * entities for those ids, then the SysFuncOperation rows whose funcId is in the list. Nothing
     * is deleted when ids are empty.
     */
    @Override
    protected void doDelete() throws Exception {
        String strIds = sysMenu.getIds();
        if (isNotEmpty(strIds)) {
            sysMenuService.deleteEntity(strIds, SysMenu.class);
            sysMenuService.deleteEntity(strIds, SysFuncResource.class);
            sysMenuService.deleteEntity("delete from SysFuncOperation t where t.funcId in(" + strIds + ")");
        }
    }

    /**
     * Same cache reset as after a save, so removed menus vanish from the list and tree views.
     */
    @Override
    protected void postDelete() throws Exception {
        clearMenuData();
    }


    /**
     * Serves the flat menu list from MENU_LIST_DATA, querying all menus ordered by parent and
     * display order only when the cache is empty, then hands the list to constructJsonListMap.
     */
    @Override
    public String getListData() throws Exception {
        // 仅在第一次加载数据时从库表查询
        // The list is filled before it is shared, and each request keeps the one it read.
        Collection<SysMenu> listData = MENU_LIST_DATA;
        if (listData == null) {
            listData = new ArrayList<SysMenu>();
            @SuppressWarnings("unchecked")
            Collection<SysMenu> data = (Collection<SysMenu>) sysMenuService
                    .getObjectList("SELECT m FROM SysMenu m ORDER BY m.parentMenuId,m.displayOrder ");
            for (SysMenu menu : data) {
                // The translated tip is stored in the cached entities, so every later request sees
                // the text of the request that filled the cache until the cache is cleared.
                menu.setMenuKeyTips(this.getText(menu.getMenuKey()));
                listData.add(menu);
            }
            MENU_LIST_DATA = listData;
        }
        constructJsonListMap(listData);
        return "listData";
    }

    @Override
    public SysMenu getModel() {
        return sysMenu;
    }

    /**
     * Initial system menu structure.
     *
     * @return
     * @throws Exception
     */
    public String genMenu() throws Exception {
        // Picks the admin or foreground level number from the login type and fetches the visible
        // menus. The first menu whose levelNo equals that number exactly serves as the root, and
        // its direct children become the top navigation entries.
        SecurityContext context = getContext();
        boolean isAdminLogin = context.isAdminLogin();
        List<SysMenu> menuList = getMenuNode(isAdminLogin, context);
        // 根级菜单总是做为一级菜单
        Integer rootMenuId = -1;
        // rootMenuId stays -1 when no menu has the exact level number; then only menus whose
        // parent id is -1 become top entries.
        if (isAdminLogin) {
            // 一般「管理员」从属系统管理类
            StringBuilder qlString = new StringBuilder("SELECT m FROM SysMenu m WHERE m.levelNo = '")
                            .append(Constants.MENU_LEVEL_NO_4_BACKSTAGE)
                            .append("' ORDER BY m.parentMenuId,m.displayOrder ");
            // Rows are ordered by parentMenuId first, so the first row is the matching menu with
            // the lowest parent id.
            @SuppressWarnings("unchecked")
            List<SysMenu> origList = (List) sysMenuService.getObjectList(qlString.toString());
            // 逻辑一般不会为空，此处作为保护处理
            if (origList != null && origList.size() > 0) {
                // 管理员级别的根别菜单默认显示为首级菜单，其隐藏的根级菜单为【系统管理】
                rootMenuId = origList.get(0).getMenuId();
            }
        } else {
            // 一般代理商从属代理商管理类
            StringBuilder qlString = new StringBuilder("SELECT m FROM SysMenu m WHERE m.levelNo = '")
                    .append(Constants.MENU_LEVEL_NO_4_FOREGROUND)
                    .append("' ORDER BY m.parentMenuId,m.displayOrder ");
            @SuppressWarnings("unchecked")
            List<SysMenu> origList = (List) sysMenuService.getObjectList(qlString.toString());
            // 逻辑一般不会为空，此处作为保护处理
            if (origList != null && origList.size() > 0) {
                // 由于界面逻辑较为复杂，简单处理，不隐藏登录代理商级别的根级菜单「首页」
                rootMenuId = origList.get(0).getMenuId();
            }
        }
        // buildMenuData renders only three levels below the root, whatever depth menuList holds.
        this.menuData = buildMenuData(menuList, rootMenuId);
        return "menuData";
    }

    /**
     * Get menu node of the current user.
     *
     * @param isAdminLogin
     * @param context
     * @return
     */
    private List<SysMenu> getMenuNode(boolean isAdminLogin, SecurityContext context) {
        // The LIKE prefix fetches every menu whose levelNo starts with the root level number, so
        // the whole backstage or foreground subtree comes back in one query.
        List<SysMenu> menuList = new ArrayList<SysMenu>();
        if (isAdminLogin) {
            // 一般「管理员」从属系统管理类
            StringBuilder qlString = new StringBuilder("SELECT m FROM SysMenu m WHERE m.levelNo LIKE '")
                    .append(Constants.MENU_LEVEL_NO_4_BACKSTAGE)
                    .append("%' ORDER BY m.parentMenuId,m.displayOrder ");
            @SuppressWarnings("unchecked")
            List<SysMenu> origList = (List) sysMenuService.getObjectList(qlString.toString());
            // An administrator gets the query result unfiltered; any other user is reduced to the
            // menus reachable from the functions in the security context.
            if (context.isAdministrator()) {
                return origList;
            }
            menuList = getMenuList(isAdminLogin, origList, context);
        } else {
            // 一般代理商从属代理商管理类
            StringBuilder qlString = new StringBuilder("SELECT m FROM SysMenu m WHERE m.levelNo LIKE '")
                    .append(Constants.MENU_LEVEL_NO_4_FOREGROUND)
                    .append("%' ORDER BY m.parentMenuId,m.displayOrder ");
            @SuppressWarnings("unchecked")
            List<SysMenu> origList = (List) sysMenuService.getObjectList(qlString.toString());
            if (context.isAdministrator()) {
                return origList;
            }
            menuList = getMenuList(isAdminLogin, origList, context);
        }
        return menuList;
    }

    /**
     * Get menu list come from security context.
     *
     * @param isAdminLogin
     * @param origList
     * @param context
     * @return
     */
    private List<SysMenu> getMenuList(boolean isAdminLogin, List<SysMenu> origList, SecurityContext context) {
        // Builds the menu set for a non-administrator. Each menu tied to a granted function is
        // walked up through its parents until it reaches a menu with the exact root level number;
        // that root is left out and its id becomes rootMenuId. For example, a function on menu 12,
        // whose parent is 7, whose parent 1 has the root level number, adds 12 and 7 and sets
        // rootMenuId to 1.
        List<SysMenu> menuList = new ArrayList<SysMenu>();
        Set<SysMenu> menuSet = new HashSet<SysMenu>();
        List<SysMenu> tmpList = new ArrayList<SysMenu>();
        // 根级菜单总是做为一级菜单
        Integer rootMenuId = -1;
        // 遍历动态权限模块中所有最下层[没有子级]权限资源清单[的最后一级id]
        Collection<ResourceVo> funcList = context.getFuncs();
        // A menu that backs several granted functions is added to tmpList once per function and is
        // walked up each time.
        for (ResourceVo vo : funcList) {
            Integer leafMenuId = vo.getMenuId();
            for (SysMenu m : origList) {
                if (m.getMenuId().equals(leafMenuId)) {
                    tmpList.add(m);
                }
            }
        }

        // 遍历上述各最下层[没有子级]权限资源菜单或节点，进行权限节点递归分析，具备权限的节点，其上级节点自动获得相应权限
        for (SysMenu tmpMenu : tmpList) {
            boolean flag = true;
            Integer leafMenuId = tmpMenu.getMenuId();
            // The walk ends only when it reaches the root level number; each pass over origList
            // follows one parent link.
            while (flag) {
                for (SysMenu m : origList) {
                    if (m.getMenuId().equals(leafMenuId)) {
                        // 根级菜单不在基础权限逻辑中计算，通过判断levelNo属性来识别「根级菜单」
                        if (isAdminLogin) {
                            if (Constants.MENU_LEVEL_NO_4_BACKSTAGE.equals(m.getLevelNo())) {
                                flag = false;
                                // 根级菜单动态id
                                rootMenuId = m.getMenuId();
                                break;
                            }
                        } else {
                            if (Constants.MENU_LEVEL_NO_4_FOREGROUND.equals(m.getLevelNo())) {
                                flag = false;
                                // 根级菜单动态id
                                rootMenuId = m.getMenuId();
                                break;
                            }
                        }
                        menuSet.add(m);
                        leafMenuId = m.getParentMenuId();
                        /** 有且仅有一条匹配 **/
                        break;
                    }
                }
            }
        }
        // 上述遍历结束后，menuSet就是一个本系统【按动态权限配置】并集过拟后的【去重】最终遍历清单
        origList.clear();
        // origList is the caller's list and is cleared and refilled in place with the collected
        // menus.
        origList.addAll(menuSet);

        // 构造最终一级清单，实际使用清单结构基本无已序，编码时要刻意控制“数据顺序”，注意！！！
        List<SysMenu> firstLvlMenuList = new ArrayList<SysMenu>();
        // With no granted function on these menus, the set is empty and an empty list is returned.
        for (SysMenu m1 : origList) {
            if (m1.getParentMenuId().equals(rootMenuId)) {
                firstLvlMenuList.add(m1);
            }
        }
        // menuSort sorts the list in place and returns it, so the loops below also visit each
        // level in display order.
        menuList.addAll(menuSort(firstLvlMenuList));

        // Each sorted sibling group is appended before the groups beneath it, five levels deep at
        // most; menus deeper than that are not copied into the result.
        for (SysMenu firstLvlMenu : firstLvlMenuList) {
            List<SysMenu> secondLvlMenuList = new ArrayList<SysMenu>();
            for (SysMenu m2 : origList) {
                if (m2.getParentMenuId().equals(firstLvlMenu.getMenuId())) {
                    secondLvlMenuList.add(m2);
                }
            }
            menuList.addAll(menuSort(secondLvlMenuList));

            for (SysMenu secondLvlMenu : secondLvlMenuList) {
                List<SysMenu> thirdLvlMenuList = new ArrayList<SysMenu>();
                for (SysMenu m3 : origList) {
                    if (m3.getParentMenuId().equals(secondLvlMenu.getMenuId())) {
                        thirdLvlMenuList.add(m3);
                    }
                }
                menuList.addAll(menuSort(thirdLvlMenuList));

                for (SysMenu thirdLvlMenu : thirdLvlMenuList) {
                    List<SysMenu> fourLvlMenuList = new ArrayList<SysMenu>();
                    for (SysMenu m4 : origList) {
                        if (m4.getParentMenuId().equals(thirdLvlMenu.getMenuId())) {
                            fourLvlMenuList.add(m4);
                        }
                    }
                    menuList.addAll(menuSort(fourLvlMenuList));

                    for (SysMenu fourLvlMenu : fourLvlMenuList) {
                        List<SysMenu> fiveLvlMenuList = new ArrayList<SysMenu>();
                        for (SysMenu m5 : origList) {
                            if (m5.getParentMenuId().equals(fourLvlMenu.getMenuId())) {
                                fiveLvlMenuList.add(m5);
                            }
                        }
                        menuList.addAll(menuSort(fiveLvlMenuList));

                    }
                }
            }
        }
        return menuList;
    }

    /**
     * Produces script literal text rather than JSON: keys and strings are single-quoted, and each
     * child list is a chain of quoted pieces joined with +. Children of rootMenuId become main
     * navigation entries, their children become sub-navigation groups, and the level below becomes
     * clickable items; deeper menus are not rendered. Items appear in menuList order.
     */
    private String buildMenuData(List<SysMenu> menuList, Integer rootMenuId) {
        List<SysMenu> firstLvlMenuList = new ArrayList<SysMenu>();
        for (SysMenu m1 : menuList) {
            if (m1.getParentMenuId().equals(rootMenuId)) {
                firstLvlMenuList.add(m1);
            }
        }
        // build data
        StringBuilder menuData = new StringBuilder(500);
        menuData.append("[");
        for (int i = 0; i < firstLvlMenuList.size(); i++) {
            SysMenu firstLvlMenu = firstLvlMenuList.get(i);
            menuData.append("\n").append("{");
            // The same z_ id names the entry, the anchor and the changeSubNavi argument, which
            // ties the three to one menu id.
            menuData.append("\n").append("'mainnaviId':'z_").append(firstLvlMenu.getMenuId()).append("',");
            // Menu text and URIs go into single-quoted script literals: text shown as HTML is
            // escaped for HTML, then for the literal; a value inside an onclick script is escaped
            // for that script first.
            menuData.append("\n").append("'mainnaviContext':'<span><a href=\"javascript:void(0);\" id=\"z_")
                .append(firstLvlMenu.getMenuId()).append("\" onclick=\\'javascript:$.changeSubNavi(\"z_")
                .append(firstLvlMenu.getMenuId()).append("\")\\'>")
                .append(StringUtil.escapeJs(StringEscapeUtils.escapeHtml4(this.getText(firstLvlMenu.getMenuKey())))).append("</a></span>',");
            menuData.append("\n").append("'mainnaviChildren':[");
            // build second level menu
            List<SysMenu> secondLvlMenuList = new ArrayList<SysMenu>();
            for (SysMenu m2 : menuList) {
                if (m2.getParentMenuId().equals(firstLvlMenu.getMenuId())) {
                    secondLvlMenuList.add(m2);
                }
            }
            for (int j = 0; j < secondLvlMenuList.size(); j++) {
                SysMenu secondLvlMenu = secondLvlMenuList.get(j);
                menuData.append("\n").append("{");
                menuData.append("\n").append("'childrenName':'").append(StringUtil.escapeJs(this.getText(secondLvlMenu.getMenuKey()))).append("',");
                menuData.append("\n").append("'childrenList':'<div id=\"zf_").append(secondLvlMenu.getMenuId())
                    .append("\"><ul class=\"subnav\">'");
                // build third level menu
                List<SysMenu> thirdLvlMenuList = new ArrayList<SysMenu>();
                for (SysMenu m3 : menuList) {
                    if (m3.getParentMenuId().equals(secondLvlMenu.getMenuId())) {
                        thirdLvlMenuList.add(m3);
                    }
                }
                for (SysMenu thirdLvlMenu : thirdLvlMenuList) {
                    // The \\' sequences print as \', and the outer single-quoted literal turns
                    // them back into plain quotes around the addMainTab arguments; the URI
                    // argument goes through the same three escapes as the title.
                    menuData.append("\n")
                        .append("+'<li id=\"qd_").append(thirdLvlMenu.getMenuId()).append("a\"><span class=\"liin\"><a class=\"icon_salary\" href=\"javascript:void(0);\"")
                        .append(" onclick=\"javascript:$.addMainTab(\\'qd_").append(thirdLvlMenu.getMenuId()).append("a\\',\\'qd_").append(thirdLvlMenu.getMenuId()).append("\\',\\'").append(StringUtil.escapeJs(StringEscapeUtils.escapeHtml4(StringUtil.escapeJs(this.getText(thirdLvlMenu.getMenuKey())))))
                        .append("\\',\\'icon_salary\\',\\'")
                        .append(StringUtil.escapeJs(StringEscapeUtils.escapeHtml4(StringUtil.escapeJs(thirdLvlMenu.getUri())))).append("\\')\">")
                        .append(StringUtil.escapeJs(StringEscapeUtils.escapeHtml4(this.getText(thirdLvlMenu.getMenuKey())))).append("</a></span></li>'");
                }
                menuData.append("\n").append("+'</ul></div>'");
                menuData.append("\n").append("}");
                // Commas go between entries only, here and for the first-level entries below, so
                // an empty level renders as [].
                if (j < secondLvlMenuList.size() - 1) {
                    menuData.append(",");
                }
            }
            menuData.append("\n").append("]");
            menuData.append("\n").append("}");
            if (i < firstLvlMenuList.size() - 1) {
                menuData.append(",");
            }
        }
        menuData.append("]");
        return menuData.toString();
    }

    /**
     * 生成菜单下拉框树状展示构造数据
     *
     * @return
     */
    public String getMenuTreeList() {
        // 仅在第一次加载数据时从库表查询
        if (MENU_COMBO_TREE_LIST == null) {
            // On the first call every menu becomes a flat ComboTree in this action's menuList; the
            // loop below then nests them.
            @SuppressWarnings("unchecked")
            List<SysMenu> origList = (List) sysMenuService
                    .getObjectList("SELECT m FROM SysMenu m ORDER BY m.parentMenuId,m.displayOrder ");
            for (SysMenu menu : origList) {
                ComboTree comboTree = new ComboTree();
                comboTree.setId(menu.getMenuId());
                // 编码时，若无多语言文件加载，可以考虑直接调用getText("menu.[menucode]"[, Locale.CHINESE])
                comboTree.setText(this.getText(menu.getMenuKey()));
                comboTree.setPid(menu.getParentMenuId());
                menuList.add(comboTree);
            }
            // 构建树结构[递推法]
            List<ComboTree> leafList = new ArrayList<ComboTree>();
            // Repeatedly strips leaf nodes and attaches them to their parents until origList is
            // empty; both lists are built in the same order, but menuList keeps the root nodes, so
            // a stripped leaf is looked up in menuList by its id.
            String leafIndexs = null;
            int sf;
            // For menus 1 (parent 0), 2 (parent 1) and 3 (parent 2): round one attaches 3 under 2
            // and drops it from the top level, round two attaches 2 under 1, and round three finds
            // 1, whose parent 0 keeps it, leaving menuList as 1 > 2 > 3.
            while (origList.size() > 0) {
                leafList.clear();
                StringBuilder tmpIndexs = new StringBuilder();
                for (int i = 0; i < origList.size(); i++) {
                    sf = 0;
                    // sf reaches origList.size() only when no remaining menu has this one as its
                    // parent, which marks it as a leaf for this round.
                    for (int j = 0; j < origList.size()
                            && !origList.get(i).getMenuId().equals(origList.get(j).getParentMenuId()); j++) {
                        sf++;
                    }
                    // 本节点为页节点
                    if (sf == origList.size()) {
                        // 构造页节点，单独放置于叶清单中
                        ComboTree comboTree = new ComboTree();
                        comboTree.setId(origList.get(i).getMenuId());
                        comboTree.setText(this.getText(origList.get(i).getMenuKey()));
                        comboTree.setPid(origList.get(i).getParentMenuId());
                        leafList.add(comboTree);
                        tmpIndexs.append(i).append(",");
                    }
                }
                // The new ComboTree is used only for its id and pid and is never attached itself,
                // so the attached node carries the children added in earlier rounds.
                for (ComboTree ct2 : leafList) {
                    for (int j = 0; j < menuList.size(); j++) {
                        if (ct2.getPid().equals(menuList.get(j).getId())) {
                            for (ComboTree ct3 : menuList) {
                                if (ct2.getId().equals(ct3.getId())) {
                                    menuList.get(j).getChildren().add(ct3);
                                }
                            }
                        }
                    }
                }
                leafIndexs = tmpIndexs.toString();
                if (!"".equals(leafIndexs)) {
                    String[] s = leafIndexs.split(",");
                    // Indices are removed from highest to lowest so that each removal leaves the
                    // smaller recorded indices valid; for example, "0,2," removes index 2 and then
                    // 0.
                    for (int j = s.length - 1; j >= 0; j--) {
                        int index = Integer.parseInt(s[j]);
                        // 删除叶或节点原始数据清单所在结构中的当前叶节点
                        SysMenu leaf = origList.remove(index);
                        // 如果不是页子节点或：如果是根节点，则不删除menuList中的根节点
                        if (leaf.getParentMenuId() != 0) {
                            // 从树结构中删除当前叶节点
                            for (Iterator<ComboTree> it = menuList.iterator(); it.hasNext();) {
                                if (it.next().getId().equals(leaf.getMenuId())) {
                                    it.remove();
                                }
                            }
                        }
                    }
                } else {
                    // No leaf in a round means every remaining menu is some other menu's parent;
                    // clearing origList ends the loop with those menus left as they are.
                    origList.clear();
                }
            }
            // The list built in this action's menuList becomes the shared cache; later calls point
            // menuList at it instead of rebuilding.
            MENU_COMBO_TREE_LIST = menuList;
        }
        menuList = MENU_COMBO_TREE_LIST;
        return "menuTree";
    }

    /**
     * Clear the cache in menu manage function.
     *
     */
    private void clearMenuData() {
        // Nulling both references makes the next getListData and getMenuTreeList call reload from
        // the database.
        if (MENU_LIST_DATA != null) {
            // 清空「缓存」中的「权限资源菜单」数据
            MENU_LIST_DATA = null;
        }

        if (MENU_COMBO_TREE_LIST != null) {
            // Only the reference is dropped: the cached list may still be rendered by another
            // request as its menuList.
            MENU_COMBO_TREE_LIST = null;
        }
    }

    /**
     * Sorts by displayOrder ascending in place and returns the same list; Arrays.sort on objects
     * is stable, so menus with equal order keep their incoming order.
     */
    private List<SysMenu> menuSort(List<SysMenu> menuList) {
        SysMenu[] menus = menuList.toArray(new SysMenu[0]);
        Arrays.sort(menus, new MenuComparator());
        menuList.clear();
        for (SysMenu m : menus) {
            menuList.add(m);
        }
        return menuList;
    }

    /**
     * Maps the displayOrder difference to -1, 0 or 1; for orders 5 and 2 the difference 3 yields
     * 1, placing 5 after 2.
     */
    class MenuComparator implements Comparator<SysMenu> {

        @Override
        public final int compare(SysMenu pFirst, SysMenu pSecond) {
            int firstOrder = pFirst.getDisplayOrder();
            int secondOrder = pSecond.getDisplayOrder();
            int diff = firstOrder - secondOrder;
            if (diff > 0) {
                return 1;
            } else if (diff == 0) {
                return 0;
            } else {
                return -1;
            }
        }
    }
}
