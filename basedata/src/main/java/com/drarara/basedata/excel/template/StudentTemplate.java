/*
 * A row model that EasyExcel uses to map spreadsheet rows of student information to fields and
 * fields back to columns when reading or writing sheets. Each column is tied to a field by its
 * @ExcelProperty header text, and Lombok generates the accessors that EasyExcel uses. Fields
 * marked @ExcelIgnore take no part in the sheet, and @EqualsAndHashCode(callSuper = true) makes
 * equality also compare the fields inherited from ExcelTemplate.
 */
package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.format.DateTimeFormat;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生综合信息模板
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StudentTemplate extends ExcelTemplate {

	/**
	 * Headers that begin with an asterisk carry it as part of their text, so a sheet must use the
	 * same header string, asterisk included, for the column to match this field.
	 */
	@ApiModelProperty(value = "学号")
	@ExcelProperty(value = "*学号")
	private String studentNo;
	@ApiModelProperty(value = "姓名")
	@ExcelProperty(value = "*姓名")
	private String studentName;
	@ApiModelProperty(value = "性别")
	@ExcelProperty(value = "*性别")
	private String sex;
	/**
	 * The field is a String, so when a date cell is read EasyExcel formats it with this pattern,
	 * giving text such as 2001/09/01 rather than a date object.
	 */
	@ApiModelProperty(value = "出生日期")
	@DateTimeFormat("yyyy/MM/dd")
	@ExcelProperty(value = "出生日期")
	private String birthday;
	@ApiModelProperty(value = "民族")
	@ExcelProperty(value = "民族")
	private String nation;
	/**
	 * ColumnWidth only sets the column width in written sheets and has no effect on which cells
	 * are read.
	 */
	@ApiModelProperty(value = "证件类型")
	@ColumnWidth(value = 20)
	@ExcelProperty(value = "*证件类型")
	private String idType;
	@ApiModelProperty(value = "证件号码")
	@ColumnWidth(value = 20)
	@ExcelProperty(value = "*证件号码")
	private String idCard;
	@ApiModelProperty(value = "政治面貌")
	@ExcelProperty(value = "政治面貌")
	private String politicsCode;
	@ApiModelProperty(value = "校区")
	@ExcelProperty(value = "*校区")
	private String campus;
	@ApiModelProperty(value = "学院")
	@ExcelProperty(value = "*学院")
	private String deptName;
	@ApiModelProperty(value = "专业")
	@ExcelProperty(value = "*专业")
	private String majorName;
	@ApiModelProperty(value = "年级")
	@ExcelProperty(value = "*年级")
	private String grade;
	@ApiModelProperty(value = "班级")
	@ExcelProperty(value = "*班级")
	private String className;
	@ApiModelProperty(value = "培养层次")
	@ExcelProperty(value = "*培养层次")
	private String trainingLevel;
	@ApiModelProperty(value = "学制")
	@ExcelProperty(value = "*学制")
	private String educationalSystem;
	@ApiModelProperty(value = "学生类别")
	@ExcelProperty(value = "学生类别")
	private String studentType;
	/**
	 * Uses the same slash date pattern as the birthday column, so both date columns come out in
	 * one text format.
	 */
	@ApiModelProperty(value = "预毕业日期")
	@DateTimeFormat("yyyy/MM/dd")
	@ExcelProperty(value = "*预毕业日期")
	private String expectedGraduationDate;
	@ExcelProperty(value = "籍贯")
	@ApiModelProperty(value = "籍贯")
	@ColumnWidth(value = 25)
	private String nativePlace;
	@ApiModelProperty(value = "国籍")
	@ExcelProperty(value = "国籍")
	private String nationality;
	@ApiModelProperty(value = "生源地")
	@ColumnWidth(value = 25)
	@ExcelProperty(value = "生源地")
	private String originPlace;
	@ApiModelProperty(value = "户口所在地")
	@ColumnWidth(value = 25)
	@ExcelProperty(value = "户口所在地")
	private String householdPlace;
	@ApiModelProperty(value = "户口性质")
	@ExcelProperty(value = "户口性质")
	private String householdType;
	@ApiModelProperty(value = "开户银行")
	@ExcelProperty(value = "开户银行")
	private String bankName;
	@ApiModelProperty(value = "银行卡号")
	@ExcelProperty(value = "银行卡号")
	private String bankNumber;
	@ApiModelProperty(value = "家庭地址")
	@ColumnWidth(value = 25)
	@ExcelProperty(value = "家庭地址")
	private String familyAddress;
	@ApiModelProperty(value = "家庭详细地址")
	@ColumnWidth(value = 20)
	@ExcelProperty(value = "家庭详细地址")
	private String familyDetailAddress;
	@ApiModelProperty(value = "家庭电话")
	@ExcelProperty(value = "家庭电话")
	private String familyTel;
	@ApiModelProperty(value = "个人电话")
	@ExcelProperty(value = "个人电话")
	private String personalTel;
	@ApiModelProperty(value = "学生状态")
	@ExcelProperty(value = "*学生状态")
	private String status;
	/**
	 * Kept as text, so the sheet's wording for yes or no is taken as written, with no conversion
	 * to a boolean.
	 */
	@ApiModelProperty(value = "是否在籍")
	@ExcelProperty(value = "*是否在籍")
	private String isAbsentee;
	@ApiModelProperty(value = "是否在校")
	@ExcelProperty(value = "*是否在校")
	private String isInSchool;
	@ExcelProperty(value = "电子邮件")
	@ColumnWidth(value = 20)
	@ExcelIgnore
	@ApiModelProperty(value = "电子邮件")
	private String email;

	@ApiModelProperty(value = "备注")
	@ExcelIgnore
	@ExcelProperty(value = "备注")
	private String remark;
	@ApiModelProperty(value = "姓名拼音")
	@ExcelIgnore
	@ExcelProperty(value = "姓名拼音")
	private String namePinyin;
	@ApiModelProperty(value = "曾用名")
	@ExcelIgnore
	@ExcelProperty(value = "曾用名")
	private String usedName;
	@ApiModelProperty(value = "证件有效期")
	@ExcelProperty(value = "证件有效期")
	@ExcelIgnore
	private String idValidity;
	@ApiModelProperty(value = "年龄")
	@ExcelIgnore
	@ExcelProperty(value = "年龄")
	private String age;
	@ApiModelProperty(value = "辅修专业")
	@ExcelIgnore
	@ExcelProperty(value = "辅修专业")
	private String minorName;
	@ApiModelProperty(value = "所属书院")
	@ExcelIgnore
	@ExcelProperty(value = "所属书院")
	private String academy;
	@ApiModelProperty(value = "学历")
	@ExcelIgnore
	@ExcelProperty(value = "学历")
	private String education;
	@ApiModelProperty(value = "学位")
	@ExcelProperty(value = "学位")
	@ExcelIgnore
	private String degree;
	@ApiModelProperty(value = "入学日期")
	@ExcelProperty(value = "入学日期")
	@DateTimeFormat("yyyy/MM/dd")
	private String enrollmentDate;
	@ApiModelProperty(value = "出生地")
	@ExcelProperty(value = "出生地")
	@ColumnWidth(value = 25)
	@ExcelIgnore
	private String birthPlace;
	@ApiModelProperty(value = "毕业证号")
	@ExcelProperty(value = "毕业证号")
	@ExcelIgnore
	private String diplomaNumber;
	@ApiModelProperty(value = "是否双学位")
	@ExcelProperty(value = "是否双学位")
	@ExcelIgnore
	private String isDoubleDegree;

	/**
	 * These ids have no header and are always skipped by the sheet mapping, so an import leaves
	 * them null unless other code sets them from the matching names.
	 */
	@ExcelIgnore
	private Long deptId;
	@ExcelIgnore
	private Long majorId;
	@ExcelIgnore
	private Long classId;

	/**
	 * The fields from here on have no ApiModelProperty, so only their Excel headers describe them.
	 */
	@ExcelProperty(value="高考考生号")
	private String candidateNo;
	@ExcelProperty(value="考生类别")
	private String candidateType;
	@ExcelProperty(value="入学前学校")
	private String preSchool;
	@ExcelProperty(value="招生季度")
	private String enrollQuarter;
	@ExcelProperty(value="入学方式")
	private String entrancewayType;
	/**
	 * The scores are Double, so EasyExcel must convert each cell to a number. A cell it cannot
	 * parse as a number makes that conversion fail instead of leaving the field null.
	 */
	@ExcelProperty(value="语文成绩")
	private Double chineseScore;
	@ExcelProperty(value="数学成绩")
	private Double mathScores;
	@ExcelProperty(value="外语成绩")
	private Double foreignLanguagesScore;
	@ExcelProperty(value="综合成绩")
	private Double synthesizeScore;
	@ExcelProperty(value="高考总分")
	private Double countScore;
	@ExcelProperty(value="通知书号")
	private String noticeNo;
	@ExcelProperty(value="科类")
	private String subjectCategory;
	/**
	 * This is the last mapped column, so a written sheet places it after every other non-ignored
	 * field in this class.
	 */
	@ExcelProperty(value="学生来源")
	private String studentSourceCode;

}
