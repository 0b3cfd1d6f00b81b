/*
 * Static helpers for the text handling in property rows. They parse key=value pairs and format
 * byte counts with unit labels. They build a space-separated attribute string and a list of keys
 * left unset. They turn version strings into comparable integers and filter option lists by
 * version or by a value. filterByValue turns a skip list into the clear list that both join
 * methods use.
 */
package com.altanex.droidbox.app;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class StringArrays {

	/**
	 * Splits only at the first '=', so "a=b=c" maps a to "b=c". Every entry must contain '='. A
	 * repeated key keeps its last value.
	 */
	public static HashMap parseKeyValues(String[] keyValuePairs) {
		HashMap result = new HashMap();
		for (int i = 0; i < keyValuePairs.length; i++) {
			String[] keyValuePair = keyValuePairs[i].split("=",2);
			result.put(keyValuePair[0], keyValuePair[1]);
		}
		return result;
	}

	/**
	 * Scales by powers of 1024 and picks labels[index], so labels must run from the smallest unit
	 * up. For example, "1536" gives index 1 and "1.5 " plus labels[1]. Null input, zero and
	 * negative counts return null.
	 */
	public static String formatBytes(String bytes, String[] labels) {
		String out = null;
		if (bytes != null) {
			long bytesLong = Long.valueOf(bytes);
			if (bytesLong > 0) {
				// The index is floor(log base 1024 of the count). Any value from 1 to 1023 gives
				// index 0.
				int index = (int) (Math.log10(bytesLong) / Math.log10(1024));
				out = new DecimalFormat("#,##0.#").format(
					bytesLong / Math.pow(1024, index)
					) + " " + labels[index];
			}
		}
		return out;
	}

	/**
	 * Builds key="value" pairs, separated by spaces, in the map's key order. Double quotes inside
	 * values are escaped with a backslash.
	 */
	public static String joinAttributes(Map attributeMap, String[] skipList, String skipIfMatchedValue) {
		String out = "";
		String[] clearList = filterByValue(skipList, skipIfMatchedValue);
		if (attributeMap.size() == 0) {
			out = "";
		} else {
			for (int j = 0; j < attributeMap.keySet().size(); j++) {
				String key = (String) attributeMap.keySet().toArray()[j];

				// A key is kept when its value is non-empty, or when it is absent from the clear
				// list. With clear list ["comment"], an empty comment is dropped, but an empty
				// name gives name="".
				if (
					(
						(attributeMap.get(key) != null) && (
							!TextUtils.isEmpty((String)attributeMap.get(key))
						)
					) || (
						Arrays.asList(clearList).indexOf(key) == -1
					)
				)
				{
					out = out + (!TextUtils.isEmpty(out) ? " " : "") +
						key + "=\"" +
						(
							attributeMap.get(key) != null ?
								((String)attributeMap.get(key)).replace("\"", "\\\"") :
									""
						) +
						"\"";
				}
			}
		}
		return out;
	}

	/**
	 * Lists the keys whose value is null, or whose value is empty and whose key is in the clear
	 * list. The keys are separated by spaces.
	 */
	public static String joinUnmatchedKeys(Map map, String[] skipList, String skipIfMatchedValue) {
		String out = "";
		if (map.size() == 0) {
			out = "";
		} else {
			String[] clearList = filterByValue(skipList, skipIfMatchedValue);

			for (int j = 0; j < map.keySet().size(); j++) {
				String key = (String) map.keySet().toArray()[j];

				// For example, with {a=null, b="", c="x"} and clear list ["b"], the result is "a
				// b".
				if ((
					(map.get(key) == null) || (
							TextUtils.isEmpty((String)map.get(key)) &&
							Arrays.asList(clearList).indexOf(key) != -1
					)
				))
				{
					out = out + (!TextUtils.isEmpty(out) ? " " : "") + key;
				}
			}
		}
		return out;
	}

	/**
	 * A shallow copy: keys and values are shared with the source map.
	 */
	public static HashMap copyMap(Map map) {
		HashMap out = new HashMap();
		out.putAll(map);
		return out;
	}

	// Encodes "major.minor[rcN|betaN]" as major*1000000 + minor*10000 + rc*100 + beta.
	public static int parseVersion(String versionNum) {
		int ver = 0;
		int rc = 0;
		int beta = 0;

		String verSubstr;
		String[] extParts;

		// "rc" is checked before "beta". For example, "6.40rc3" gives verSubstr "6.40" and rc 3,
		// so the result is 6400300.
		extParts = versionNum.split("rc", 2);
		if (extParts.length==2) {
			verSubstr = extParts[0];
			try { rc = Integer.valueOf(extParts[1]); } catch(NumberFormatException e) {}
		} else {
			extParts = versionNum.split("beta", 2);
			if (extParts.length==2) {
				verSubstr = extParts[0];
				try { beta = Integer.valueOf(extParts[1]); } catch(NumberFormatException e) {}
			} else {
				// Without either suffix, the text is cut at the first character that is neither a
				// digit nor a dot. For example, "6.41.3 (stable)" keeps "6.41.3".
				extParts = versionNum.split("[^0-9\\.]+", 2);
				verSubstr = extParts[0];
			}
		}

		if (!TextUtils.isEmpty(verSubstr)) {
			// Only major and minor are used, so "6.41.3" gives 6410000. A part that fails to parse
			// counts as 0.
			String[] verParts = verSubstr.split("\\.", 3);
			int verMajor = 0;
			int verMinor = 0;
			try {
				verMajor = Integer.parseInt(verParts[0]);
			} catch (NumberFormatException e) {
			}
			try {
				if (verParts.length > 1) {
					verMinor = Integer.parseInt(verParts[1]);
				}
			} catch (NumberFormatException e) {
			}

			ver = verMajor * 1000000 + verMinor * 10000 + rc * 100 + beta;
		}

		return ver;
	}

	// Entries of the form "name|minVersion" or "name|minVersion|maxVersion" are kept
	// (as "name") only if the current version falls in range.
	public static String[] filterByVersion(String[] list) {
		// Arrays.asList returns a fixed-size list, so it is copied into a LinkedList to allow
		// removal without touching the caller's array.
		List<String> filtered = new LinkedList<String>(Arrays.asList(list));
		for (int i = 0; i < filtered.size(); i++) {
			String[] elem = filtered.get(i).split("\\|",3);
			switch (elem.length)
			{
				case 3:
					// The range is half-open. With rosVersion 6400000, "foo|6300000|6420000"
					// becomes "foo", and "foo|6420000|6500000" is removed.
					if (
						(MainActivity.rosVersion >= Integer.valueOf(elem[1])) &&
							(MainActivity.rosVersion < Integer.valueOf(elem[2]))
					)
					{
						filtered.set(i, elem[0]);
					}
					else                                                  {
						// Stepping i back re-examines the element that moved into slot i. Entries
						// without '|' match no case and stay unchanged.
						filtered.remove(i);
						i--;
					}
					break;
				case 2:
					if (MainActivity.rosVersion >= Integer.valueOf(elem[1]))
					{
						filtered.set(i, elem[0]);
					}
					else
					{
						filtered.remove(i);
						i--;
					}
					break;
			}
		}
		return filtered.toArray(new String[filtered.size()]);
	}

	// Entries of the form "name=value" are kept (as "name") only if value matches.
	public static String[] filterByValue(String[] list, String value) {
		List<String> filtered = new LinkedList<String>(Arrays.asList(list));
		for (int i = 0; i < filtered.size(); i++) {
			String[] elem = filtered.get(i).split("=",2);
			// Entries without '=' are kept as they are. For example, with value "yes", the list
			// ["a", "b=yes", "c=no"] becomes ["a", "b"].
			if (elem.length == 2) {
				if (value.equals(elem[1]))
				{
					filtered.set(i, elem[0]);
				}
				else
				{
					filtered.remove(i);
					i--;
				}
			}
		}
		return filtered.toArray(new String[filtered.size()]);
	}

	public static boolean isTrue(String string) {
		// The match is exact and case-sensitive, so "True" or "1" count as false.
		return (string.equals("true") || string.equals("yes"));
	}

}
