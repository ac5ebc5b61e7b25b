<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE properties SYSTEM "http://java.sun.com/dtd/properties.dtd">
<!-- named SQL read by SQLLoader; the columns of the function tree are the fields of FuncResourceVo -->
<properties>
	<entry key="sys_funcoperation_query_4_function_operation_tree">
		SELECT m.menuId, m.menuKey, m.parentMenuId, m.levelNo, m.uri, m.displayOrder,
		       fo.funcOperId, m.menuId AS funcId, fo.funcOperKey
		FROM sys_menu m LEFT JOIN sys_funcoperation fo ON fo.funcId = m.menuId
		ORDER BY m.levelNo, m.displayOrder, fo.funcOperId
	</entry>
</properties>
