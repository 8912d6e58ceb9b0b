/*
 * Carries a student's three identifiers, namely student number, college entrance exam candidate
 * number and ID card number, as plain strings with Lombok accessors.
 */
package com.drarara.basedata.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 学生学号、考生号、身份证号封装对象
 */
@Data
@ApiModel(value = "学生学号、考生号、身份证号对象", description = "学生学号、考生号、身份证号对象")
public class StuNosVO {

    @ApiModelProperty(value = "学号")
    private String studentNo;

    @ApiModelProperty(value = "高考考生号")
    private String candidateNo;

    @ApiModelProperty(value = "身份证号")
    private String idCard;

}
