package com.syvodor.push.tool;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 写应用 files 目录下的文件
 */
public final class RemarkWriter {
	private final Context context;
	private final String fileName;
	private final boolean append;

	public RemarkWriter(Context context, String fileName, boolean append) {
		this.context = context;
		this.fileName = fileName;
		this.append = append;
	}

	public void write(String text) throws IOException {
		FileOutputStream os = context.openFileOutput(fileName,
				append ? Context.MODE_APPEND : Context.MODE_PRIVATE);
		try {
			os.write(text.getBytes("UTF-8"));
		} finally {
			os.close();
		}
	}
}
