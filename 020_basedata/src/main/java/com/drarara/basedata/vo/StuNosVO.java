package com.drarara.basedata.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 学生实体VO
 */
@Data
@ApiModel(value = "学生学号、考生号、身份证号对象", description = "学生学号、考生号、身份证号对象")
public class StuNosVO {
    /**
     * 学号
     */
    @ApiModelProperty(value = "学号")
    private String studentNo;

    /**
     * 高考考生号
     */
    @ApiModelProperty(value = "高考考生号")
    private String candidateNo;

    /**
     * 身份证号
     */
    @ApiModelProperty(value = "身份证号")
    private String idCard;

    /**
     * 姓名
     */
    @ApiModelProperty(value = "姓名")
    private String studentName;
}
