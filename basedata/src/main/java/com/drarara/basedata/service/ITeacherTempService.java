package com.drarara.basedata.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.entity.TeacherTemp;

import java.util.Date;
import java.util.List;

import org.springblade.core.secure.BladeUser;

/**
 * 教师临时表 服务类
 */
public interface ITeacherTempService extends IService<TeacherTemp> {

    /**
     * 同步单个教师到主表
     *
     * @param teacherNo
     * @return
     */
    boolean syncTeacher(String teacherNo);

    /**
     * 同步教师简易信息
     *
     * @return
     */
    boolean syncTeacherSimple(String tenantId);

	/***
	 * 批量新增处理
	 * @param teachers
	 * @return
	 */
	boolean dealSaveBatch(List<Teacher> teachers, BladeUser user);

    /***
     * 批量更新处理
     * @param teachers
     * @return
     */
	boolean dealUpdateBatch(List<Teacher> teachers, BladeUser user);

	/**
	 * 临时表最大更新时间
	 *
	 * @param tenantId
	 * @return
	 */
	Date getMaxUpdateTime(String tenantId);
}
