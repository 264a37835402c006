package com.valdetra.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	/**
	 * Reads the whole stream as UTF-8 text and closes it. A leading byte-order mark is dropped. A
	 * null stream (for example a raw resource that was not found) throws IOException.
	 */
	public static String readStrFromStream(InputStream in) throws IOException {
		if (in == null) {
			throw new IOException("no input stream");
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Decoding once at the end keeps a multi-byte character intact even when it is split
			// across two reads.
			String str = out.toString("UTF-8");
			// An empty stream gives "".
			return str.length() > 0 && str.charAt(0) == '\uFEFF' ? str.substring(1) : str;
		} finally {
			in.close();
		}
	}
}
