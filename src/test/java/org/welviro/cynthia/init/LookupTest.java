/*
 * Checks the lookup helpers against the test data. It covers SysCodeService's queries by catalog
 * and by condition, and the static SysPropertyUtil, SysSettingUtil and LocaleUtil getters. For
 * each typed getter it also checks what comes back for a missing key or a value of the wrong type.
 */
package org.welviro.cynthia.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.welviro.cynthia.WebTestCase;
import org.welviro.cynthia.init.model.SysCode;
import org.welviro.cynthia.init.service.SysCodeService;
import org.welviro.cynthia.sysmanage.model.SysSetting;
import org.welviro.cynthia.util.LocaleUtil;

public class LookupTest extends WebTestCase<Object> {

	@Test
	public void aCatalogGivesItsCodesWithTheirMessageKeys() {
		SysCodeService service = applicationContext.getBean("sysCodeService", SysCodeService.class);
		List<String> codes = new ArrayList<String>();
		for (SysCode code : service.querySysCode("RT")) {
			codes.add(code.getCode() + "=" + code.getName());
		}
		// Each code's name is a message key rather than display text, and catalog RT gives these
		// three codes in this order.
		assertEquals(Arrays.asList("RT01=syscode.rt01", "RT03=syscode.rt03", "RT04=syscode.rt04"), codes);
		SysCode condition = new SysCode();
		condition.setCodeCatalog("SE");
		// The same lookup through a SysCode condition: catalog SE holds two codes.
		assertEquals(2, service.querySysCode(condition).size());
		// An unknown catalog gives an empty list, while an empty catalog name gives null.
		assertTrue(service.querySysCode("XX").isEmpty());
		assertNull(service.querySysCode(""));
	}

	@Test
	public void theTypedGettersReadPropertiesAndSettings() throws Exception {
		assertTrue(SysPropertyUtil.getBooleanSysProperty("show.protal"));
		assertFalse(SysPropertyUtil.getBooleanSysProperty("dev.mode"));
		// A key that is absent reads as false instead of failing.
		assertFalse(SysPropertyUtil.getBooleanSysProperty("no.such.key"));
		assertEquals(5, SysPropertyUtil.getIntSysProperty("menu.max.level"));
		// The integer text of menu.max.level also parses as the double 5.0.
		assertEquals(5.0, SysPropertyUtil.getDoubleSysProperty("menu.max.level"), 0);
		// A value that is not a date gives null.
		assertNull(SysPropertyUtil.getDateSysProperty("locale.default"));
		assertTrue(SysPropertyUtil.isUsingMySQL() && SysPropertyUtil.isFormLogin() && SysPropertyUtil.isShowPortal());
		assertTrue(SysPropertyUtil.getAuthenticationIgnoreUri().contains("/login!login.action"));
		assertEquals(Locale.ENGLISH, LocaleUtil.createLocale("en"));
		assertTrue(LocaleUtil.isEnglish("en") && LocaleUtil.isChinese("zh"));

		assertEquals("1800", SysSettingUtil.getSysSetting("basic", "sessiontimeout"));
		assertEquals(1800.0, SysSettingUtil.getDoubleSysSetting("basic", "sessiontimeout"), 0);
		// The same rules hold for settings: "1800" is no boolean, so false, and no date, so null.
		assertFalse(SysSettingUtil.getBooleanSysSetting("basic", "sessiontimeout"));
		assertNull(SysSettingUtil.getDateSysSetting("basic", "sessiontimeout"));
		SysSetting day = new SysSetting();
		day.setSettingCatalog("test");
		day.setSettingKey("day");
		day.setSettingValue("20240102");
		// updateCache puts the setting into the cache, so it can be read with no database row; its
		// eight-digit year-month-day value parses to a date.
		SysSettingUtil.updateCache(Arrays.asList(day));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2024-01-02"), SysSettingUtil.getDateSysSetting("test", "day"));
	}
}
