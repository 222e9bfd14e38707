package com.sdk.commplatform.utils;

import io.sigpipe.jbsdiff.ui.FileUI;

import java.io.File;

/**
 * bspatch: builds newFile from oldFile and a bsdiff patch.
 */
public class PatchUtils {

	public static void patch(String oldFile, String newFile, String patchFile) throws Exception {
		FileUI.patch(new File(oldFile), new File(newFile), new File(patchFile));
	}
}
