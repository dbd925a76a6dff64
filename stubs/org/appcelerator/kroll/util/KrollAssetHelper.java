// Stand-in for the app runtime's KrollAssetHelper: holds only the interface an asset reader implements.
package org.appcelerator.kroll.util;

public class KrollAssetHelper {

	public interface AssetCrypt {
		String readAsset(String path);
	}
}
