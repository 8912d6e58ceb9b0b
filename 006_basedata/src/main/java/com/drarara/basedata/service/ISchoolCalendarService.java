package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.vo.SchoolCalendarVO;
import com.drarara.basedata.vo.SchoolYearTermVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学校项目时间配置表 服务类
 */
public interface ISchoolCalendarService extends IService<SchoolCalendar> {

	/**
	 * 学校项目时间配置表分页
	 *
	 * @param page
	 * @param schoolCalendar
	 * @return
	 */
	IPage<SchoolCalendarVO> selectSchoolCalendarPage(IPage<SchoolCalendarVO> page, SchoolCalendarVO schoolCalendar);

	/**
	 * 查询学校学生所有的学年
	 *
	 * @return List<HashMap<String, Object>>
	 */
	List<HashMap<String, Object>> getCurrentYear();

	/**
	 * 编辑当前学年学期
	 *
	 * @param schoolCalendar
	 * @return
	 */
	boolean updateCurrentTerm(SchoolCalendar schoolCalendar);

	/**
	 * 保存学前设置
	 * @param schoolCalendar
	 * @return
	 */
	boolean saveSchoolCalendar(SchoolCalendar schoolCalendar);

	/**
	 * 更新学前设置
	 *
	 * @param schoolCalendar
	 * @return
	 */
	boolean updateSchoolCalendar(SchoolCalendar schoolCalendar);

	/**
	 * 获取当前学期学年
	 *
	 * @return
	 */
	SchoolCalendar getNowSchoolTerm();

	/**
	 * 获取学年字典
	 * @param schoolCalendars
	 * @return
	 */
	List<SchoolYearTermVO> getSchoolYearDict(String schoolCalendars);

	/**
	 * 获取学期字典
	 * @param schoolCalendars
	 * @return
	 */
	List<SchoolYearTermVO> getSchoolTermDict(String schoolCalendars, String schoolYear);

	/**
	 * Both maps take the same schoolCalendars String as getSchoolYearDict and getSchoolTermDict,
	 * and both keys and values are String. getSchoolTermDict also needs a schoolYear, but
	 * getSemesterMap takes none.
	 */
	Map<String, String> getSchoolYearMap(String schoolCalendars);
	Map<String, String> getSemesterMap(String schoolCalendars);
}
