/*
 * Writes Excel workbooks straight to an HTTP response with EasyExcel: blank import templates,
 * error rows kept in Redis, and data lists written either through a template class or through
 * header/mapper pairs. Each export first sets UTF-8, an Excel content type and an attachment
 * header whose name is URL-encoded and stamped with the current time. It then writes sheet 0 and,
 * when a non-empty help list is given, a second sheet named the file name plus "说明". Template and
 * error exports build an ExcelWriter that is flushed by finish, while the data exports use
 * EasyExcel's one-shot doWrite.
 */
package com.drarara.basedata.excel.utils;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.builder.ExcelWriterBuilder;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.drarara.basedata.excel.handler.CustomCellWriteHandler;
import com.drarara.basedata.excel.template.ExcelTemplate;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.data.util.Pair;

public class ExcelExportUtils {
	private static final Logger log = LoggerFactory.getLogger(ExcelExportUtils.class);

	/**
	 * Resolved in the static initialiser, so the Spring context must be up before this class is
	 * first loaded.
	 */
	private static BladeRedis redisUtil = SpringUtil.getBean(BladeRedis.class);

	public static <T extends ExcelTemplate> void exportTemplate(String fileName, T template, List<T> helpList,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
		// The name becomes fileName + "模板" + a yyyy-MM-dd-HH-mm-ss timestamp, URL-encoded as one
		// string, with ".xlsx" appended after encoding.
		String filename = java.net.URLEncoder.encode(fileName + "模板" + date, "UTF-8") + ".xlsx";
		setResponseExcelInfo(filename, response);

		// An empty row list with the template class yields a sheet that holds only the header row
		// taken from that class.
		List<T> list = new ArrayList<>();
		ExcelWriter excelWriter = EasyExcel.write(response.getOutputStream(), template.getClass()).registerWriteHandler(new CustomCellWriteHandler()).build();
		try {
			WriteSheet templateSheet = EasyExcel.writerSheet(0, fileName).build();
			excelWriter.write(list, templateSheet);
			if (helpList != null && !helpList.isEmpty()) {
				WriteSheet sheetHelpPage = EasyExcel.writerSheet(1, fileName + "说明").build();
				excelWriter.write(helpList, sheetHelpPage);
			}
		} finally {
			// Calling finish in the finally block closes the workbook even when a sheet write
			// throws.
			excelWriter.finish();
		}
	}

	public static <T extends ExcelTemplate> void exportTemplateExcludeColumn(String fileName, T template, List<T> helpList,
			Set<String> excludeColumnFiledNames, HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
		String filename = java.net.URLEncoder.encode(fileName + "模板" + date, "UTF-8") + ".xlsx";
		setResponseExcelInfo(filename, response);

		List<T> list = new ArrayList<>();
		// excludeColumnFiledNames drops the named fields of the template class from both the
		// header and the columns.
		ExcelWriter excelWriter = EasyExcel.write(response.getOutputStream(), template.getClass())
				.excludeColumnFiledNames(excludeColumnFiledNames)
				.registerWriteHandler(new CustomCellWriteHandler()).build();
		WriteSheet templateSheet = EasyExcel.writerSheet(0, fileName).build();
		excelWriter.write(list, templateSheet);
		if (helpList != null && !helpList.isEmpty()) {
			WriteSheet sheetHelpPage = EasyExcel.writerSheet(1, fileName + "说明").build();
			excelWriter.write(helpList, sheetHelpPage);
		}
		excelWriter.finish();
	}

	/**
	 * redis导出错误数据
	 * @throws IOException
	 */
	public static <T extends ExcelTemplate> void exportError(String fileName, T template, List<T> helpList, HttpServletRequest request, HttpServletResponse response) throws IOException {
		// 错误数据导出
		String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
		String filename = java.net.URLEncoder.encode(fileName + "_error_" + date, "UTF-8") + ".xlsx";
		setResponseExcelInfo(filename, response);

		List<T> list = new ArrayList<>();

		// Rows come from the Redis list named by the request's redisKey parameter; the whole list
		// (0 to -1) is read and each element is cast to the template type.
		String redisKey = request.getParameter("redisKey");
		List<Object> redisList = redisUtil.lRange(redisKey, 0L, -1L);
		for (Object obj : redisList) {
			list.add((T)obj);
		}

		// 获取错误数据
		ExcelWriter excelWriter = EasyExcel.write(response.getOutputStream(), template.getClass()).registerWriteHandler(new CustomCellWriteHandler()).build();
		String errorKey = request.getParameter("errorKey");
		// The count in the sheet title is read from a separate Redis value at errorKey and falls
		// back to "0" when the parameter is blank or the key is absent. It is not derived from the
		// rows written.
		String errorCount = "0";
		if (!StrUtil.hasBlank(errorKey) && redisUtil.exists(errorKey)) {
			errorCount = (String) redisUtil.get(errorKey);
		}
		WriteSheet dataSheet = EasyExcel.writerSheet(0, "错误数据共【" + errorCount + "】条").build();
		excelWriter.write(list, dataSheet);
		if (helpList != null && !helpList.isEmpty()) {
			WriteSheet sheetHelpPage = EasyExcel.writerSheet(1, fileName + "说明").build();
			excelWriter.write(helpList, sheetHelpPage);
		}
		excelWriter.finish();
	}

	/**
	 * 这是新的redis导出错误数据
	 * @throws IOException
	 */
	public static <T extends ExcelTemplate> void exportErrorNew(String fileName, T template, List<T> helpList,
																HttpServletRequest request, HttpServletResponse response) throws IOException {
		// 错误数据导出
		String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
		String filename = java.net.URLEncoder.encode(fileName + "_error_" + date, "UTF-8") + ".xlsx";
		setResponseExcelInfo(filename, response);

		List<T> list = new ArrayList<>();
		String errorKey = request.getParameter("errorKey");
		// 获取redis值
		// 判断key是否存在
		if (!redisUtil.exists(errorKey)) {
			log.error("reidis缓存中无此键errorKey={}", errorKey);
			return;
		}
		// Each list element is an array whose entries are themselves row lists, and all of them
		// are flattened in order. For example, batches [listA of 3 rows] and [listB of 2 rows]
		// give 5 rows.
		List<Object[]> redisList = redisUtil.lRange(errorKey, 0L, -1L);
		if (redisList != null && redisList.size() > 0) {
			// 获取redis中所有的批次的错误数据（每个元素是一次 rPush 的 Object[]，与 exportErrorNewExcludeColumn 相同）
			for (Object[] object : redisList) {
				for (Object obj : object) {
					list.addAll((List<T>) obj);
				}
			}
		} else {
			log.error("reidis缓存中根据此键errorKey={}得到的值为空", errorKey);
			return;
		}

		// 获取错误数据
		long errorCount = list.size();
		ExcelWriter excelWriter = EasyExcel.write(response.getOutputStream(), template.getClass())
				.registerWriteHandler(new CustomCellWriteHandler()).build();
		WriteSheet dataSheet = EasyExcel.writerSheet(0, "错误数据共【" + errorCount + "】条").build();
		excelWriter.write(list, dataSheet);
		if (helpList != null && !helpList.isEmpty()) {
			WriteSheet sheetHelpPage = EasyExcel.writerSheet(1, fileName + "说明").build();
			excelWriter.write(helpList, sheetHelpPage);
		}
		excelWriter.finish();
	}

	public static <T extends ExcelTemplate> void exportErrorNewExcludeColumn(String fileName, T template,
	                                                                         List<T> helpList, Set<String> excludeColumnFiledNames,
	                                                                         HttpServletRequest request, HttpServletResponse response) throws IOException {
		// 错误数据导出
		String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
		String filename = java.net.URLEncoder.encode(fileName + "_error_" + date, "UTF-8") + ".xlsx";
		setResponseExcelInfo(filename, response);

		List<T> list = new ArrayList<>();
		String errorKey = request.getParameter("errorKey");
		// 获取redis值
		// 判断key是否存在
		if (!redisUtil.exists(errorKey)) {
			log.error("reidis缓存中无此键errorKey={}", errorKey);
			return;
		}
		// Uses the same batch layout as exportErrorNew; rows are copied one at a time instead of
		// with addAll.
		List<Object[]> redisList = redisUtil.lRange(errorKey, 0L, -1L);
		if (redisList != null && !redisList.isEmpty()) {
			// 获取redis中所有的批次的错误数据
			for (Object[] object : redisList) {
				for (Object obj : object) {
					List<T> objList = (List<T>) obj;
					for (T t : objList) {
						list.add(t);
					}
				}
			}
		} else {
			log.error("reidis缓存中根据此键errorKey={}得到的值为空", errorKey);
			return;
		}

		// 获取错误数据
		long errorCount = list.size();
		// Combines column exclusion with the row-count title.
		ExcelWriter excelWriter = EasyExcel.write(response.getOutputStream(), template.getClass())
				.excludeColumnFiledNames(excludeColumnFiledNames).registerWriteHandler(new CustomCellWriteHandler())
				.build();
		WriteSheet dataSheet = EasyExcel.writerSheet(0, "错误数据共【" + errorCount + "】条").build();
		excelWriter.write(list, dataSheet);
		if (helpList != null && !helpList.isEmpty()) {
			WriteSheet sheetHelpPage = EasyExcel.writerSheet(1, fileName + "说明").build();
			excelWriter.write(helpList, sheetHelpPage);
		}
		excelWriter.finish();
	}

	public static <T extends ExcelTemplate> void exportData(String fileName, T template, List<T> list, HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Data exports name the file through fileNameWithDate, which adds no "模板" or "_error_"
		// marker, and the single sheet is named after the file.
		setResponseExcelInfo(fileNameWithDate(fileName), response);
		EasyExcel.write(response.getOutputStream(), template.getClass())
			.registerWriteHandler(new CustomCellWriteHandler())
			.sheet(fileName)
			.doWrite(list);
	}

	/**
	 * 通过ExcelWriterBuilder提供的方法，对excel表导出
	 * @param fileName 表名
	 * @param dataList 导出数据列表
	 * @param headNameDataMapperList 根据headName转换数据列表的映射
	 * @param sheetName 子表名
	 * @param response HttpServletResponse对象
	 */
	public static <T> void exportExcel(String fileName,
	                                   List<T> dataList,
	                                   List<Pair<String, Function<T, Object>>> headNameDataMapperList,
	                                   String sheetName,
	                                   HttpServletResponse response) throws IOException {
		// Each pair supplies one column: its first value becomes that column's one-level header
		// entry, and its second maps a data item to that column's cell.
		List<List<String>> headerList =
			headNameDataMapperList
				.stream()
				.map(p -> Collections.singletonList(p.getFirst()))
				.collect(Collectors.toList());
		log.info("[{}]需要导出的数据总数为:{}", fileName, dataList.size());
		// Rows are built in pair order, so header i and cell i stay aligned. For example, pairs
		// [("Name", getName), ("Age", getAge)] turn one item into [name, age].
		List<List<Object>> list =
			dataList
				.stream()
				.map(t -> headNameDataMapperList
					.stream()
					.map(p -> p.getSecond().apply(t))
					.collect(Collectors.toList()))
				.collect(Collectors.toList());
		setResponseExcelInfo(fileNameWithDate(fileName), response);
		// No head class is given, so EasyExcel takes its columns from the header list built above.
		EasyExcel.
			write(response.getOutputStream())
			.registerWriteHandler(new CustomCellWriteHandler())
			.head(headerList)
			.sheet(sheetName)
			.doWrite(list);
	}


	/**
	 * The timestamp follows the name with no separator and is encoded together with it; the
	 * extension is added after encoding.
	 */
	private static String fileNameWithDate(String fileName) throws UnsupportedEncodingException {
		String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
		return java.net.URLEncoder.encode(fileName + date, "UTF-8") + ".xlsx";
	}

	/**
	 * 设置响应头中关于excel文件内容
	 * 一般只要使用到 EasyExcel 导出数据到 excel 中，可以使用该方法设置响应头相关内容
	 * @param fullFileName 完整的文件名（包含"."后缀）
	 * @param response Http响应对象
	 */
	private static void setResponseExcelInfo(String fullFileName, HttpServletResponse response) {
		response.setCharacterEncoding("UTF-8");
		response.setHeader("content-Type", "application/vnd.ms-excel");
		// The name is put into Content-Disposition exactly as passed, so the export methods pass
		// their already URL-encoded names.
		response.setHeader("Content-Disposition", "attachment;filename=" + fullFileName);
	}
}
