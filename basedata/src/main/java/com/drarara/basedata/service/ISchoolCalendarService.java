/*
 * Declares the SchoolCalendar service over IService with separate save, update and submit paths
 * and a lookup of the current term. It also provides year and term dictionaries, as lists or maps,
 * that are each filtered by a school code.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.vo.SchoolCalendarVO;
import com.drarara.basedata.vo.SchoolYearTermVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;

public interface ISchoolCalendarService extends IService<SchoolCalendar> {

	/**
	 * 自定义分页
	 *
	 */
	IPage<SchoolCalendarVO> selectSchoolCalendarPage(IPage<SchoolCalendarVO> page, SchoolCalendarVO schoolCalendar);

    /**
     * Returns rows as untyped HashMap<String, Object> values, so callers read fields by string key
     * and cast them.
     */
    List<HashMap<String,Object>> getCurrentYear();

    boolean updateCurrentTerm(SchoolCalendar one);

    boolean saveSchoolCalendar(SchoolCalendar schoolCalendar);

	boolean updateSchoolCalendar(SchoolCalendar schoolCalendar);

    SchoolCalendar getNowSchoolTerm();

    List<SchoolYearTermVO> getSchoolYearDict(String schoolCode);

    /**
     * Takes the school year as well as the school code, so the term list can be narrowed to one
     * year, unlike getSemesterMap, which takes only the code.
     */
    List<SchoolYearTermVO> getSchoolTermDict(String schoolYear,  String schoolCode);

	/**
	 * 获取学年字典
	 * @param schoolCode
	 * @return
	 */
	Map<String, String> getSchoolYearMap(String schoolCode);

	/**
	 * 获取学期字典
	 * @param schoolCode
	 * @return
	 */
	Map<String, String> getSemesterMap(String schoolCode);

	/**
	 * 获取学年学期字典
	 * @return
	 */
	List<SchoolYearTermVO> schoolYearTermDict(String schoolCode);

	/**
	 * 新增或修改校历（学年学期编码不可重复）
	 */
	R submitSchoolCalendar(SchoolCalendar schoolCalendar);
}
