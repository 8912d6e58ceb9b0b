package com.drarara.basedata.excel.utils;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelReader;
import com.alibaba.excel.read.listener.ReadListener;
import com.alibaba.excel.read.metadata.ReadSheet;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV2;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.excel.template.ExcelTemplate;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.tool.api.R;
import org.springframework.web.multipart.MultipartFile;

/**
 * Excel上传工具类
 */

public class ExcelImportUtils {

	private static final Logger log = LoggerFactory.getLogger(ExcelImportUtils.class);

	/**
	 * 根据Excel模板类型导入数据
	 *
	 * @param file        导入文件
	 * @param listener    导入事件监听器
	 * @param template    导入模板
	 * @param <T>		事件监听器，extends ExcelTemplateReadListenerV2
	 * @param <K>		导入模板，extends ExcelTemplate
	 * @return
	 */
	public static <T extends ExcelTemplateReadListenerV2,K extends ExcelTemplate> R importExcel(MultipartFile file, T listener, K template) {
		// 判断文件是否合法
		if (!MultipartFileTransformFileUtils.verifyMultipartFile(file)) {
			log.error("导入失败:导入文件不合法");
			return R.fail("导入失败，导入文件不合法");
		}
		InputStream inputStream = null;
		try {
			inputStream = file.getInputStream();
		} catch (IOException e) {
			log.error("导入失败:读取导入文件失败", e);
			return R.fail("导入失败，读取导入文件失败");
		}
		// The lambda may only capture effectively final locals, so the stream is copied into one.
		InputStream finalInputStream = inputStream;
		// 异步执行导入
		CompletableFuture.runAsync(() -> readFirstSheet(finalInputStream, template.getClass(), listener));
		String errorKey = listener.getRedisKeyImportErrorList();
		String scheduleKey = listener.getRedisKeySchedule();
		// A capacity of 4 holds the two entries without a resize, since 4 × 0.75 = 3 ≥ 2.
		Map<String, String> map = new HashMap<>(4);
		map.put("errorKey", errorKey);
		map.put("scheduleKey", scheduleKey);
		return R.data(map);
	}

	/**
	 * 根据Excel模板类型导入数据
	 *
	 * @param file        	导入文件
	 * @param listener    	导入事件监听器
	 * @param template    	导入模板
	 * @param <T>			事件监听器，extends ExcelTemplateReadListenerV1
	 * @param <K>			导入模板，extends ExcelTemplate
	 * @return
	 */
	public static <T extends ExcelTemplateReadListenerV1,K extends ExcelTemplate> R importExcel(MultipartFile file, T listener, K template) {
		// 判断文件是否合法
		if (!MultipartFileTransformFileUtils.verifyMultipartFile(file)) {
			log.error("导入失败:导入文件不合法");
			return R.fail("导入失败，导入文件不合法");
		}
		InputStream inputStream = null;
		try {
			inputStream = file.getInputStream();
		} catch (IOException e) {
			log.error("导入失败:读取导入文件失败", e);
			return R.fail("导入失败，读取导入文件失败");
		}
		InputStream finalInputStream = inputStream;
		// 异步执行导入
		CompletableFuture.runAsync(() -> readFirstSheet(finalInputStream, template.getClass(), listener));
		// This returns the same pair of keys as the other overload. The compiler picks the
		// overload from the listener's declared type.
		String errorKey = listener.getRedisKeyImportErrorList();
		String scheduleKey = listener.getRedisKeySchedule();
		Map<String, String> map = new HashMap<>(4);
		map.put("errorKey", errorKey);
		map.put("scheduleKey", scheduleKey);
		return R.data(map);
	}

	/**
	 * Reads the first sheet (index 0), its rows mapped onto the template's class. A failure is logged;
	 * finish() releases the reader's resources, or the stream is closed when no reader was built.
	 */
	private static void readFirstSheet(InputStream inputStream, Class<?> head, ReadListener<?> listener) {
		log.info("异步执行");
		ExcelReader excelReader = null;
		try {
			excelReader = EasyExcel.read(inputStream, head, listener).build();
			ReadSheet readSheet = EasyExcel.readSheet(0).build();
			excelReader.read(readSheet);
		} catch (Exception e) {
			log.error("导入失败:读取Excel失败", e);
		} finally {
			if (excelReader != null) {
				excelReader.finish();
			} else {
				try {
					inputStream.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
