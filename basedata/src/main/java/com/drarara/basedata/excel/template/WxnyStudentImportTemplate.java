/*
 * Maps one row of a student import sheet for EasyExcel: each @ExcelProperty field takes the cell
 * under its named header as text, and the reader skips each @ExcelIgnore field, which sits beside
 * a text column (sex beside sexValue, deptId beside deptName) to hold a coded value. Lombok
 * generates the accessors, and equality also compares the ExcelTemplate fields.
 */
package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生自定义导入模板
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WxnyStudentImportTemplate extends ExcelTemplate {

	/**
	 * The leading asterisk is part of the header text, so the sheet's header must carry it too.
	 */
	@ExcelProperty("*姓名")
	private String studentName;

	@ExcelProperty("*学号")
	private String studentNo;

	@ExcelIgnore
	private String sex;

	@ExcelProperty("*性别")
	private String sexValue;

	@ExcelIgnore
	private String nation;

	@ExcelProperty("民族")
	private String nationValue;

	@ExcelProperty("*身份证号码")
	private String idCard;

	/**
	 * The reader leaves this null, since the sheet supplies only deptName.
	 */
	@ExcelIgnore
	private Long deptId;

	@ExcelProperty("*学院")
	private String deptName;

	@ExcelIgnore
	private Long majorId;

	@ExcelProperty("*专业")
	private String majorName;

	@ExcelProperty("*年级")
	private String grade;

	@ExcelIgnore
	private Long classId;

	@ExcelProperty("班级")
	private String className;

	@ExcelProperty("班主任")
	private String headmaster;

	/**
	 * 是否工学交替
	 */
	@ExcelIgnore
	private Integer isStudyWorkAlternate;

	/**
	 * The sheet gives this flag as text, and the reader does not fill the Integer field above from
	 * it.
	 */
	@ExcelProperty("*是否工学交替")
	private String isStudyWorkAlternateValue;

	@ExcelProperty("原学院")
	private String undergraduateDept;

	@ExcelProperty("原专业")
	private String undergraduateMajor;

	@ExcelProperty("原班级")
	private String undergraduateClass;

	@ExcelProperty("原班主任")
	private String undergraduateHeadmaster;

	@ExcelProperty("本科年级")
	private String undergraduateGrade;

	@ExcelProperty("手机号码")
	private String personalTel;

	@ExcelProperty("家庭联系人")
	private String emergencyPerson;

	@ExcelProperty("家庭联系电话")
	private String emergencyTel;

	@ExcelProperty("家庭地址")
	private String familyDetailAddress;

	@ExcelProperty("银行卡号")
	private String bankNumber;

	/**
	 * The sheet's column for this flag is isEducationSycnValue below.
	 */
	@ExcelIgnore
	private Integer isEducationSycn;

	@ExcelProperty("是否与教务同步")
	private String isEducationSycnValue;

}
