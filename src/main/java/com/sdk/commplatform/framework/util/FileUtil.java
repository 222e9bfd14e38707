package com.sdk.commplatform.framework.util;

import java.io.Closeable;
import java.io.IOException;

public class FileUtil {

	public static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// nothing left to do with a stream that will not close
			}
		}
	}
}
