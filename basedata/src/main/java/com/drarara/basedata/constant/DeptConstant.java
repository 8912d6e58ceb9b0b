/*
 * String codes for the organisational tree levels, department, major, grade and class, plus the
 * teaching-affairs department type code.
 */
package com.drarara.basedata.constant;

public interface DeptConstant {

    /**
     * 部门
     */
    String LEVEL_DEPT="LEVEL_DEPT";

    /**
     * 专业
     */
    String LEVEL_MAJOR="LEVEL_MAJOR";

    /**
     * 年级
     */
    String LEVEL_GRADE="LEVEL_GRADE";

    /**
     * 班级
     */
    String LEVEL_CLASS="LEVEL_CLASS";

    /**
     * 部门类型 - 教务
     */
    String DEPT_CLASSES_TEACH = "1";
}
