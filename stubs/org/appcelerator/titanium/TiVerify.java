// Stand-in for the app runtime's TiVerify: decodes nothing, it returns the range's bytes as they are.
package org.appcelerator.titanium;

import java.util.Arrays;

public class TiVerify {

	public static byte[] filterDataInRange(byte[] data, int offset, int length)
	{
		return Arrays.copyOfRange(data, offset, offset + length);
	}
}
