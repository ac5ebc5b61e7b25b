<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE properties SYSTEM "http://java.sun.com/dtd/properties.dtd">
<!-- named SQL of the tests only; JdbcPaginationTest has SQLLoader read it beside the program's -->
<properties>
	<entry key="test_codes">SELECT code, name FROM sys_code WHERE codeCatalog = ?</entry>
	<entry key="test_code_count">SELECT COUNT(*) FROM sys_code WHERE codeCatalog = ?</entry>
	<entry key="test_code_name">
		SELECT name
		FROM sys_code
		WHERE code = ?
	</entry>
	<entry key="test_code_rename">UPDATE sys_code SET name = ? WHERE codeCatalog = ?</entry>
	<entry key="test_code_clear">DELETE FROM sys_code WHERE codeCatalog = 'MT'</entry>
</properties>
