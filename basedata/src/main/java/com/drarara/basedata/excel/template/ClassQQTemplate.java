/*
 * Binds each row of a class group sheet to five string fields by exact header title, asterisk
 * included.
 */
package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 班级群导入模板类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ClassQQTemplate extends ExcelTemplate {
    /**
     * Only this column sets a width, 25 characters when a sheet is written; the other columns keep
     * the default.
     */
    @ExcelProperty("*班级代码")
    @ColumnWidth(25)
    private String classCode;
    @ExcelProperty("*班级名称")
    private String className;
    @ExcelProperty("*群类型")
    private String groupType;
    /**
     * Held apart from the QQ group number column below; each field reads its own header.
     */
    @ExcelProperty("*群号码")
    private String classGroup;

    /**
     * 班级QQ群号
     */
    @ExcelProperty("*QQ群号")
    private String classQQ;
}
