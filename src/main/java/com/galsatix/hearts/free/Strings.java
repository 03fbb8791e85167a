/*
 * Loads each language's text from a raw resource once and looks lines up by index for the language
 * set in MainActivity.Language. init must run before getString; otherwise every lookup hits a null
 * list and returns an empty string.
 */
package com.galsatix.hearts.free;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class Strings {
	private static Vector <String> strings_en;
	private static Vector <String> strings_de;
	private static Vector <String> strings_es;
	private static Vector <String> strings_fr;
	
	public static void init() {
		strings_en = loadStrings(R.raw.strings_en);
		strings_fr = loadStrings(R.raw.strings_fr);
		strings_es = loadStrings(R.raw.strings_es);
		strings_de = loadStrings(R.raw.strings_de);
	}
	
	public static String getString(int n) {
		try {
			// Values 0 to 3 pick the en, fr, es and de lists; any other value falls back to en.
			switch (MainActivity.Language) {
			case 0:		return strings_en.get(n);
			case 1:		return strings_fr.get(n);
			case 2:		return strings_es.get(n);
			case 3:		return strings_de.get(n);
		
			default:	return strings_en.get(n);
			}
		} catch (Exception e) {
			// An out-of-range index or an unloaded list yields an empty string.
			return "";
		}
	}
	
	public static Vector <String> loadStrings(int id) {
		Vector <String> v = new Vector <String> ();
		try (InputStream inputStream = MainActivity.activity.getResources().openRawResource(id);
				BufferedReader di = new BufferedReader(new InputStreamReader(inputStream))) {
			
			String s = di.readLine();
			while (s != null) {
				if (s.contains("<string>")) {
					// Takes the text between the first <string> tag, 8 characters long, and
					// </string> on the same line; a line without the closing tag throws and ends
					// the load, so each string's index is its order among tagged lines.
					s = s.substring(s.indexOf("<string>") + 8, s.indexOf("</string>"));
					// Turns each backslash-n pair into a real newline.
					v.addElement(s.replace("\\n", "\n"));
				}
				s = di.readLine();
			}
		} catch (Exception e) {
			// keep whatever was read before the failure
		}
		return v;
	}
}
