package com.drarara.basedata.excel.utils;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.IoUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 用于File类型文件或者byte字节文件通过 Response导出的工具
 */
public class ExportFileUtils {

	/**
	 * 获取Logger日志对象
	 */
	private static final Logger log = LoggerFactory.getLogger(ExportFileUtils.class);

	/**
	 * 把文件数据写入Response流，返回给前端
	 *
	 * @param response 前端响应流
	 * @param fis      文件输入流
	 * @param fileName 文件名
	 * @param fileType 文件类型
	 * @throws UnsupportedEncodingException
	 */
	public static void fileWriteToResponse(HttpServletResponse response, FileInputStream fis, String fileName, String fileType) throws UnsupportedEncodingException {
		response.setCharacterEncoding("utf-8");
		response.setContentType("text/plain");

		String dataStr = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");

		// The name is percent-encoded so non-ASCII names survive in the header. The timestamp sits
		// before the extension. For example, fileType " XLSX " becomes ".xlsx".
		String filename = URLEncoder.encode(fileName + dataStr, "UTF-8") + "." + fileType.trim().toLowerCase();
		response.addHeader("Content-Disposition", "attachment;filename=" + filename);

		try {
			ServletOutputStream outputStream = response.getOutputStream();
			byte[] bytes = fileInputStreamToByte(fis);
			// The bytes are null when reading failed. The headers are already set, so the failure is
			// reported as an error.
			if (bytes != null) {
				// Passing true makes the stream close after the bytes are written.
				IoUtil.write(outputStream, true, bytes);
			} else {
				throw new IOException("Reading the export file failed: " + fileName);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * 文件输入流转换为Byte数组
	 *
	 * @param fis 文件输入流
	 * @return
	 */
	public static byte[] fileInputStreamToByte(FileInputStream fis) {

		byte[] buffer = null;

		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// The file is read in 1024-byte chunks. Only n bytes are copied each time, because the
			// last read may be partial.
			byte[] b = new byte[1024];
			int n;
			while ((n = fis.read(b)) != -1) {
				bos.write(b, 0, n);
			}
			// The caller's stream is closed here, so it cannot be reused afterwards.
			fis.close();
			bos.close();
			buffer = bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IoUtil.close(fis);
		}

		return buffer;

	}

}
