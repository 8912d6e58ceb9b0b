/*
 * Binds a row of student number and training level from a sheet, plus an id field the sheet never
 * fills.
 */
package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生培养层次修改导入模板类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SimStuTraEditTemplate extends ExcelTemplate {

    /**
     * ApiModelProperty describes the field in Swagger docs, while ExcelProperty ties it to the
     * sheet header.
     */
    @ApiModelProperty("学号")
    @ExcelProperty("*学号")
    private String studentNo;

    @ApiModelProperty("培养层次")
    @ExcelProperty("*培养层次")
    private String trainingLevel;

    /**
     * ExcelIgnore keeps this out of reading and writing, so it stays null after parsing until
     * other code sets it.
     */
    @ExcelIgnore
    private Long studentId;
}
