// Does the app runtime's part: asks AssetCryptImpl for each asset path given on the command line.
import org.appcelerator.kroll.util.KrollAssetHelper;

import com.bi.ti.dakwatuna.AssetCryptImpl;

public class ReadAsset {

	public static void main(String[] args)
	{
		KrollAssetHelper.AssetCrypt crypt = new AssetCryptImpl();
		for (String path : args) {
			// Null means the path has no stored range, as the test checks with missing.js.
			String asset = crypt.readAsset(path);
			System.out.println(asset == null ? path + ": no such asset" : path + ": " + asset.length() + " chars");
		}
	}
}
