/*
 * Streams a list of strings to the client as a downloadable UTF-8 text attachment, one line per
 * element. The headers are set first, then the whole body is built in memory and written in one
 * go.
 */
package com.drarara.basedata.excel.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * 文本文件导出工具类
 */
public class ExportTxtUtils {

	/**
	 * 将每条数据写为一行，以 fileName.txt 附件形式输出
	 *
	 * @param response 响应
	 * @param list     行数据，为 null 时输出空文件
	 * @param fileName 文件名（不含扩展名）
	 * @throws IOException
	 */
	public static void writeToTxt(HttpServletResponse response, List<String> list, String fileName) throws IOException {
		// Headers only take effect if they are set before the body is written.
		response.setContentType("text/plain");
		response.setCharacterEncoding(StandardCharsets.UTF_8.name());
		// The name is percent-encoded as UTF-8 so that non-ASCII names fit in the header, and
		// ".txt" is added after encoding.
		response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(fileName, StandardCharsets.UTF_8.name()) + ".txt");
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (String line : list) {
				// Every line ends in CRLF, including the last one, and a null element is written
				// as the text "null".
				sb.append(line).append("\r\n");
			}
		}
		OutputStream out = response.getOutputStream();
		// The bytes are UTF-8, which matches the charset declared above.
		out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
		out.flush();
	}
}
