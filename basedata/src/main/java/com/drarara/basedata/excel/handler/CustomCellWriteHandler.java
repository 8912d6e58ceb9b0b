/*
 * An EasyExcel cell write handler that restyles every cell once it is fully written and decides,
 * per sheet, whether the error-message column is hidden or highlighted. Only afterCellDispose does
 * anything. It first applies the default white style, then switches asterisk-marked heading cells
 * to a red-font style. It then checks the sheet number and name to choose between hiding the error
 * column and colouring its non-empty cells orange. The three styles are built once on first use
 * and cached in fields, so they belong to the workbook that first triggered them.
 */
package com.drarara.basedata.excel.handler;

import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.metadata.CellData;
import com.alibaba.excel.metadata.Head;
import com.alibaba.excel.write.handler.CellWriteHandler;
import com.alibaba.excel.write.metadata.holder.WriteSheetHolder;
import com.alibaba.excel.write.metadata.holder.WriteTableHolder;

import java.util.List;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.springblade.core.tool.utils.Func;

/**
 * @description 自定义excel操作类
 */
public class CustomCellWriteHandler implements CellWriteHandler {
	/**
	 * Cached styles stay null until first needed and are then reused, so all cells share one style
	 * object each instead of adding a new style to the workbook per cell.
	 */
	private CellStyle cellStyle;
	private CellStyle errorCellStyle;
	private CellStyle redHeadFontCellStyle;
	private static final String ERROR_MSG_CODE = "errorMsg";
	private static final String ERROR_MSG_STRING = "错误信息";
	private static final String TEMPLATE_SHEET_STRING = "模板";
	private static final String ERROR_SHEET_STRING = "错误数据";
	private static final String ASTERISK_STRING = "*";


	/**
	 * @param writeSheetHolder 样式设置
	 * @return 样式
	 */
	private CellStyle getDefaultCellStyle(WriteSheetHolder writeSheetHolder) {
		if (cellStyle == null) {
			cellStyle = getCellStyle(writeSheetHolder, IndexedColors.WHITE.getIndex(), IndexedColors.BLACK.getIndex());
		}
		return cellStyle;
	}

	/**
	 * @param writeSheetHolder 样式设置
	 * @return 样式
	 */
	private CellStyle getRedHeadFontCellStyle(WriteSheetHolder writeSheetHolder) {
		if (redHeadFontCellStyle == null) {
			redHeadFontCellStyle = getCellStyle(writeSheetHolder, IndexedColors.GREY_50_PERCENT.getIndex(), IndexedColors.RED.getIndex());
		}
		return redHeadFontCellStyle;
	}

	/**
	 * @param writeSheetHolder 样式设置
	 * @return 样式
	 */
	private CellStyle getErrorCellStyle(WriteSheetHolder writeSheetHolder) {
		if (errorCellStyle == null) {
			errorCellStyle = getCellStyle(writeSheetHolder, IndexedColors.LIGHT_ORANGE.getIndex(), IndexedColors.BLACK.getIndex());
		}
		return errorCellStyle;
	}

	/**
	 * 具体的样式设置
	 *
	 * @param writeSheetHolder 样式设置
	 * @param color            背景
	 * @param fontColor        字体颜色
	 * @return 样式
	 */
	private CellStyle getCellStyle(WriteSheetHolder writeSheetHolder, short color, short fontColor) {
		// 设置背景颜色
		CellStyle cellStyle = writeSheetHolder.getSheet().getWorkbook().createCellStyle();
		cellStyle.setFillForegroundColor(color);
		cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		//设置边框颜色
		cellStyle.setBorderBottom(BorderStyle.THIN);
		cellStyle.setBorderLeft(BorderStyle.THIN);
		cellStyle.setBorderRight(BorderStyle.THIN);
		cellStyle.setBorderTop(BorderStyle.THIN);
		cellStyle.setWrapText(false);
		//设置居中
		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyle.setAlignment(HorizontalAlignment.CENTER);
		//设置字体
		Font dataFont = writeSheetHolder.getSheet().getWorkbook().createFont();
		dataFont.setFontName("宋体");
		dataFont.setColor(fontColor);
		cellStyle.setFont(dataFont);
		//设置数据格式
		cellStyle.setDataFormat((short)48);
		return cellStyle;
	}

	/**
	 * @param cell 单元格
	 * @return 文本值，非文本单元格返回 null
	 */
	private static String getStringValue(Cell cell) {
		// getStringCellValue throws IllegalStateException for numeric or other non-text cells;
		// returning null lets the asterisk check skip those cells instead of failing.
		try {
			return cell.getStringCellValue();
		} catch (IllegalStateException e) {
			return null;
		}
	}


	/**
	 * Left empty because styling waits until afterCellDispose, when the cell already holds its
	 * value.
	 */
	@Override
	public void beforeCellCreate(WriteSheetHolder writeSheetHolder, WriteTableHolder writeTableHolder, Row row,
		Head head, Integer relativeRowIndex, Integer integer, Boolean isHead) {

	}

	@Override
	public void afterCellCreate(WriteSheetHolder writeSheetHolder, WriteTableHolder writeTableHolder, Cell cell,
		Head head, Integer integer, Boolean isHead) {

	}

	@Override
	public void afterCellDataConverted(WriteSheetHolder writeSheetHolder, WriteTableHolder writeTableHolder,
		CellData cellData, Cell cell, Head head, Integer integer, Boolean isHead) {

	}

	@Override
	public void afterCellDispose(WriteSheetHolder writeSheetHolder, WriteTableHolder writeTableHolder,
		List<CellData> list, Cell cell, Head head, Integer relativeRowIndex, Boolean isHead) {
		// Every cell starts with the default style; the later steps may replace it.
		CellStyle style = getDefaultCellStyle(writeSheetHolder);
		cell.setCellStyle(style);
		String fieldName = head.getFieldName();
		List<String> headNameList = head.getHeadNameList();
		// Defaults to "" so the contains and equals checks below never see null when the head has
		// no names.
		String headName = "";
		if (headNameList != null && headNameList.size() > 0) {
			headName = headNameList.get(0);
		}
		//标题行
		if (headName.contains(ASTERISK_STRING) && getStringValue(cell) != null && getStringValue(cell).contains(ASTERISK_STRING)) {
			style = getRedHeadFontCellStyle(writeSheetHolder);
			cell.setCellStyle(style);
		}
		// The error column is matched either by field name "errorMsg" or by first head name
		// "错误信息". On sheet 0 whose name contains "模板", that column is hidden; a name holding both
		// markers takes this branch.
		if (Func.notNull(writeSheetHolder.getSheetNo()) && writeSheetHolder.getSheetNo() == 0 && writeSheetHolder.getSheetName().contains(TEMPLATE_SHEET_STRING)) {
			if (StrUtil.equals(ERROR_MSG_CODE, fieldName) || StrUtil.equals(ERROR_MSG_STRING, headName)) {
				Integer columnIndex = head.getColumnIndex();
				writeSheetHolder.getSheet().setColumnHidden(columnIndex, true);
			}
		} else if (Func.notNull(writeSheetHolder.getSheetNo()) && writeSheetHolder.getSheetNo() == 0 && writeSheetHolder.getSheetName().contains(ERROR_SHEET_STRING)) {
			if (StrUtil.equals(ERROR_MSG_CODE, fieldName) || StrUtil.equals(ERROR_MSG_STRING, headName)) {
				// Only non-blank cells turn orange, so rows without an error keep the default
				// style, while the heading cell "错误信息" is non-blank and is highlighted too.
				if (StrUtil.isNotBlank(cell.getStringCellValue())) {
					cell.setCellStyle(getErrorCellStyle(writeSheetHolder));
				}
			}
		} else {
			// Sheet 0 with any other name hides the column as well. Together with the branch below
			// and a null sheet number, the column stays visible only on sheet 0 named with "错误数据".
			if (Func.notNull(writeSheetHolder.getSheetNo()) && writeSheetHolder.getSheetNo() == 0) {
				if (StrUtil.equals(ERROR_MSG_CODE, fieldName) || StrUtil.equals(ERROR_MSG_STRING, headName)) {
					Integer columnIndex = head.getColumnIndex();
					writeSheetHolder.getSheet().setColumnHidden(columnIndex, true);
				}
			} else if (StrUtil.equals(ERROR_MSG_CODE, fieldName) || StrUtil.equals(ERROR_MSG_STRING, headName)) {
				Integer columnIndex = head.getColumnIndex();
				writeSheetHolder.getSheet().setColumnHidden(columnIndex, true);
			}
		}
	}

}
