/*
 * Reads a Reader to its end in 4096-character chunks and returns the text, closing the reader even
 * when a read throws.
 */
package com.selmeria.dqp.utils;

import java.io.IOException;
import java.io.Reader;

public class Strings {

	/**
	 * 读出 Reader 的全部内容
	 */
	public static String toString(Reader reader) throws IOException {
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[4096];
		int n;
		try {
			while ((n = reader.read(buf)) != -1) {
				sb.append(buf, 0, n);
			}
		} finally {
			reader.close();
		}
		return sb.toString();
	}
}
