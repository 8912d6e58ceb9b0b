/*
 * Lets the sync package's IStudentTempService work on table base_student_temp through the fields
 * inherited from the base-data entity.
 */
package com.drarara.basedata.sync.entity;

import com.baomidou.mybatisplus.annotation.TableName;

/**
 * 同步学生临时表 实体类：与基础数据的同名实体是同一张表，字段都在那里
 */
@TableName("base_student_temp")
public class StudentTemp extends com.drarara.basedata.entity.StudentTemp {

	private static final long serialVersionUID = 1L;

}
