package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.format.DateTimeFormat;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
* 学生模板更新数据.
*/
@Data
@EqualsAndHashCode(callSuper = true)
public class StuUpdateImportTemplate extends ExcelTemplate {

    /**
     *学号
     */
    @ExcelProperty("*学号")
    private String studentNo;

    /**
     *姓名
     */
    @ExcelProperty("姓名")
    private String studentName;

    /**
     *学院名称
     */
    @ExcelProperty("学院")
    @ColumnWidth(20)
    private String deptName;

    /**
     *专业名称
     */
    @ExcelProperty("专业")
    @ColumnWidth(20)
    private String majorName;

    /**
     *班级名称
     */
    @ExcelProperty("班级")
    @ColumnWidth(20)
    private String className;

    /**
     *年级
     */
    @ExcelProperty("年级")
    private String grade;

    /**
     *学制
     */
    @ExcelProperty("学制")
    private String educationalSystem;

    /**
     *性别
     */
    @ExcelProperty("性别")
    private String sex;

    /**
     *证件号
     */
    @ExcelProperty("证件号码")
    @ColumnWidth(20)
    private String idCard;

    /**
     *政治面貌
     */
    @ExcelProperty("政治面貌")
    private String politicsCode;

    /**
     *民族
     */
    @ExcelProperty("民族")
    private String nation;

    /**
     *校区
     */
    @ExcelProperty("校区")
    private String campus;

    /**
     *培养层次
     */
    @ExcelProperty("培养层次")
    private String trainingLevel;

    /**
     *学生类别
     */
    @ExcelProperty("学生类别")
    private String studentType;

    /**
     *学生状态
     */
    @ExcelProperty("学生状态")
    private String status;

    /**
     *入学日期
     */
    @ExcelProperty("入学日期")
    @DateTimeFormat("yyyy-MM-dd")
    private String enrollmentDate;

    /**
     *预毕业日期
     */
    @ExcelProperty("预毕业日期")
    @DateTimeFormat("yyyy-MM-dd")
    private String expectedGraduationDate;

    /**
     *个人电话
     */
    @ExcelProperty("个人电话")
    private String personalTel;

    /**
     *家庭地址
     */
    @ExcelProperty("家庭地址")
    private String familyAddress;

    /**
     *家庭详细地址
     */
    @ExcelProperty("家庭详细地址")
    private String familyDetailAddress;

    /**
     *健康状况
     */
    @ExcelProperty("健康状况")
    private String healthStatus;

    /**
     *既往病史
     */
    @ExcelProperty("既往病史")
    private String medicalHistory;

    /**
     *紧急联系人
     */
    @ExcelProperty("紧急联系人")
    private String emergencyPerson;

    /**
     *紧急联系电话
     */
    @ExcelProperty("紧急联系电话")
    private String emergencyTel;

}
