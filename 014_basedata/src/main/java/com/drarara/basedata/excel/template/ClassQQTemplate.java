package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Excel导入模板类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ClassQQTemplate extends ExcelTemplate {

    /**
     * 班级代码
     */
    @ExcelProperty("*班级代码")

    @ColumnWidth(25)
    private String classCode;

    /**
     * 班级名称
     */
    @ExcelProperty("*班级名称")

    private String className;

    /**
     * 班级QQ群号
     */
    @ExcelProperty("*QQ群号")

    private String classQQ;

}
