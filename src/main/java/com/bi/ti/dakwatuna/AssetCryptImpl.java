/*
 * Serves app script and data files to the runtime by path, implementing the asset interface of the
 * Titanium Kroll helper. A static initializer fills one shared byte array and an unmodifiable
 * path-to-range table once, when the class is initialized. readAsset looks the path up in the
 * table and passes the whole array, with that entry's offset and length, to a method it finds by
 * reflection. The bytes that method returns become the asset's text.
 */
package com.bi.ti.dakwatuna;

import java.lang.reflect.Method;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;

/*
 * Holds the asset lookup table, the raw asset bytes, and the code that reads
 * an asset out of them.
 */
public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt {

	/**
	 * Log tag used when the reflective call in filterDataInRange fails.
	 */
	private static final String TAG = "AssetCryptImpl";
	/**
	 * Every asset's bytes live back to back in this one array, and the table's ranges index into
	 * it.
	 */
	private static final byte[] assetsBytes;
	/**
	 * Maps each asset path to its slice of assetsBytes; it cannot be modified after the static
	 * initializer builds it.
	 */
	private static final Map<String, Range> assets;
	
    /**
     * One asset's slice of assetsBytes: the start index and the byte count.
     */
    private static class Range {
		public Range(int offset, int length) {
			this.offset = offset;
			this.length = length;
		}
		int offset;
		int length;
	}

	static
	 {
		// ISO-8859-1 turns each char into exactly one byte, so char positions in the buffer are
		// also byte positions in the array the ranges index.
		assetsBytes = Charset.forName("ISO-8859-1").encode(initAssetsBytes()).array();
		assets = initAssets();
	}

	/**
	 * Each range starts where the one before it ends, for example 0+304=304 for alloy/backbone.js.
	 * The last one ends at 132144+64=132208, the size of the buffer from initAssetsBytes.
	 */
	private static Map<String, Range> initAssets()
	{
		Map<String, Range> map = new HashMap<String, Range>();
		map.put("app.js", new Range(0, 304));
		map.put("alloy/backbone.js", new Range(304, 16416));
		map.put("alloy/CFG.js", new Range(16720, 64));
		map.put("alloy/constants.js", new Range(16784, 4720));
		map.put("alloy/controllers/about_app.js", new Range(21504, 1616));
		map.put("alloy/controllers/actionbutton.js", new Range(23120, 816));
		map.put("alloy/controllers/action_bar.js", new Range(23936, 2640));
		map.put("alloy/controllers/action_button.js", new Range(26576, 1392));
		map.put("alloy/controllers/app.js", new Range(27968, 592));
		map.put("alloy/controllers/BaseController.js", new Range(28560, 1584));
		map.put("alloy/controllers/content_wrapper.js", new Range(30144, 2864));
		map.put("alloy/controllers/feed.js", new Range(33008, 2384));
		map.put("alloy/controllers/feed_item.js", new Range(35392, 2080));
		map.put("alloy/controllers/fragment/bookmark.js", new Range(37472, 624));
		map.put("alloy/controllers/fragment/feed.js", new Range(38096, 672));
		map.put("alloy/controllers/fragment/post_list.js", new Range(38768, 2400));
		map.put("alloy/controllers/fragment/search.js", new Range(41168, 560));
		map.put("alloy/controllers/html_content.js", new Range(41728, 6496));
		map.put("alloy/controllers/index.js", new Range(48224, 15760));
		map.put("alloy/controllers/post.js", new Range(63984, 640));
		map.put("alloy/controllers/scrollable_page_indicator.js", new Range(64624, 1216));
		map.put("alloy/controllers/view/action_button.js", new Range(65840, 1280));
		map.put("alloy/controllers/view/banner_item.js", new Range(67120, 2336));
		map.put("alloy/controllers/view/feed_item.js", new Range(69456, 2816));
		map.put("alloy/controllers/view/scrollable_banner.js", new Range(72272, 1376));
		map.put("alloy/controllers/view/scrollable_page_indicator.js", new Range(73648, 1280));
		map.put("alloy/styles/about_app.js", new Range(74928, 784));
		map.put("alloy/styles/actionbutton.js", new Range(75712, 224));
		map.put("alloy/styles/action_bar.js", new Range(75936, 736));
		map.put("alloy/styles/action_button.js", new Range(76672, 272));
		map.put("alloy/styles/app.js", new Range(76944, 32));
		map.put("alloy/styles/content_wrapper.js", new Range(76976, 768));
		map.put("alloy/styles/feed.js", new Range(77744, 352));
		map.put("alloy/styles/feed_item.js", new Range(78096, 768));
		map.put("alloy/styles/fragment/bookmark.js", new Range(78864, 32));
		map.put("alloy/styles/fragment/feed.js", new Range(78896, 32));
		map.put("alloy/styles/fragment/post_list.js", new Range(78928, 576));
		map.put("alloy/styles/fragment/search.js", new Range(79504, 32));
		map.put("alloy/styles/html_content.js", new Range(79536, 992));
		map.put("alloy/styles/index.js", new Range(80528, 2368));
		map.put("alloy/styles/post.js", new Range(82896, 224));
		map.put("alloy/styles/scrollable_page_indicator.js", new Range(83120, 272));
		map.put("alloy/styles/view/action_button.js", new Range(83392, 576));
		map.put("alloy/styles/view/banner_item.js", new Range(83968, 1104));
		map.put("alloy/styles/view/feed_item.js", new Range(85072, 1152));
		map.put("alloy/styles/view/scrollable_banner.js", new Range(86224, 512));
		map.put("alloy/styles/view/scrollable_page_indicator.js", new Range(86736, 512));
		map.put("alloy/sync/localStorage.js", new Range(87248, 1120));
		map.put("alloy/sync/properties.js", new Range(88368, 1104));
		map.put("alloy/sync/sql.js", new Range(89472, 7008));
		map.put("alloy/underscore.js", new Range(96480, 13488));
		map.put("alloy/widget.js", new Range(109968, 816));
		map.put("alloy/widgets/com.alco.headerbar/controllers/widget.js", new Range(110784, 4128));
		map.put("alloy/widgets/com.alco.headerbar/styles/widget.js", new Range(114912, 1248));
		map.put("alloy/widgets/nl.fokkezb.drawer/controllers/widget.js", new Range(116160, 2560));
		map.put("alloy/widgets/nl.fokkezb.drawer/styles/widget.js", new Range(118720, 672));
		map.put("alloy.js", new Range(119392, 6048));
		map.put("bookmark_persist.js", new Range(125440, 816));
		map.put("server_api.js", new Range(126256, 4816));
		map.put("string_cache.js", new Range(131072, 1008));
		map.put("xp.ui.js", new Range(132080, 64));
		map.put("_app_props_.json", new Range(132144, 64));
		return Collections.unmodifiableMap(map);
	}   

	/**
	 * Stands in for the encoded assets, which this source does not hold: a blank buffer as long as
	 * the whole table.
	 */
	private static CharBuffer initAssetsBytes()
	{
		// The length must equal the end of the last range in initAssets, which is 132208.
		return CharBuffer.allocate(132208);
	}
    
	@Override
	public String readAsset(String path)
	{
		// A path that is not in the table, including null, returns null without touching the
		// array.
		final Range r = assets.get(path);
		// The bytes are decoded with the platform's default charset.
		return r == null ? null : new String(filterDataInRange(assetsBytes, r.offset, r.length));
	}
	
	/**
	 * Looks up org.appcelerator.titanium.TiVerify by name and calls its filterDataInRange(byte[],
	 * int, int) on the full array and the given slice.
	 */
	private static byte[] filterDataInRange(byte[] data, int offset, int length)
	{
		byte[] result = new byte[0];
			try {
				Class<?> verify = Class.forName("org.appcelerator.titanium.TiVerify");
				// The parameter types must match exactly; Integer.TYPE is primitive int, and
				// invoke unboxes the offset and length into it.
				Method filterDataInRange = verify.getMethod("filterDataInRange", data.getClass(), Integer.TYPE, Integer.TYPE);
				result = (byte[]) filterDataInRange.invoke(verify, data, offset, length);
			} catch (Exception ex) {
				Log.e(TAG, "Unable to load asset data.", ex);
			}
		// On failure this is still the empty array, so readAsset returns an empty string rather
		// than null.
		return result;
	}
	 
}
