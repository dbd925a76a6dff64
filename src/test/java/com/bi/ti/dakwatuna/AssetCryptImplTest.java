/*
 * Checks AssetCryptImpl through the AssetCrypt interface: known paths give text of fixed lengths,
 * an unknown path gives null, and a copy loaded without TiVerify gives empty text.
 */
package com.bi.ti.dakwatuna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.URL;
import java.net.URLClassLoader;

import org.appcelerator.kroll.util.KrollAssetHelper;
import org.junit.Test;

public class AssetCryptImplTest {

	@Test
	public void readAssetGivesEachRangeAndNullForUnknownPath()
	{
		KrollAssetHelper.AssetCrypt crypt = new AssetCryptImpl();
		assertEquals(304, crypt.readAsset("app.js").length());
		assertEquals(64, crypt.readAsset("alloy/CFG.js").length());
		assertEquals(64, crypt.readAsset("_app_props_.json").length());
		assertNull(crypt.readAsset("missing.js"));
	}

	@Test
	public void readAssetGivesEmptyTextWhenFilterIsMissing() throws Exception
	{
		URL classes = AssetCryptImpl.class.getProtectionDomain().getCodeSource().getLocation();
		// A null parent stops lookup from reaching the test's own loader, so classes come from
		// this URL, where findClass below can refuse TiVerify.
		ClassLoader withoutFilter = new URLClassLoader(new URL[] { classes }, null) {
			@Override
			protected Class<?> findClass(String name) throws ClassNotFoundException
			{
				if (name.equals("org.appcelerator.titanium.TiVerify")) {
					throw new ClassNotFoundException(name);
				}
				return super.findClass(name);
			}
		};
		// This class differs from the test's AssetCryptImpl, so reflection calls it.
		Class<?> impl = withoutFilter.loadClass(AssetCryptImpl.class.getName());
		assertEquals("", impl.getMethod("readAsset", String.class).invoke(impl.getDeclaredConstructor().newInstance(), "app.js"));
	}
}
