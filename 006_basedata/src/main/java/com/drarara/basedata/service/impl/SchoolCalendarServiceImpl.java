/*
 * Maintains school calendar rows, each a school year and term for a tenant, through MyBatis-Plus.
 * Save and update first reject a term code already used by another row. If the incoming row is
 * flagged "1", they then reset every row flagged current to "0", inside a transaction, so the
 * written row becomes the only current one. Read methods turn rows into label/value pairs for
 * dropdowns: maps keyed by year or term code, or VO lists per tenant and year.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.mapper.SchoolCalendarMapper;
import com.drarara.basedata.service.ISchoolCalendarService;
import com.drarara.basedata.vo.SchoolCalendarVO;
import com.drarara.basedata.vo.SchoolYearTermVO;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * <p>
 * 学校日历 服务实现类
 * </p>
 *
 */
@Service
public class SchoolCalendarServiceImpl extends ServiceImpl<SchoolCalendarMapper, SchoolCalendar> implements ISchoolCalendarService {

	@Override
	public IPage<SchoolCalendarVO> selectSchoolCalendarPage(IPage<SchoolCalendarVO> page, SchoolCalendarVO schoolCalendar) {
		// The page goes to the mapper so the query can apply its limits, and the returned rows
		// become the records of that same page object.
		return page.setRecords(baseMapper.selectSchoolCalendarPage(page, schoolCalendar));
	}

	@Override
	@Transactional
	public boolean updateSchoolCalendar(SchoolCalendar schoolCalendar) {
		// Rows are excluded by their own id, so updating a row without changing its term code
		// passes the check. ApiException aborts the transaction before any flag is cleared.
		int count = this.count(Wrappers.<SchoolCalendar>lambdaQuery().eq(SchoolCalendar::getSchoolTermCode,schoolCalendar.getSchoolTermCode())
			.ne(SchoolCalendar::getId,schoolCalendar.getId()));
		if(count > 0){
			throw new ApiException("该学年学期已经存在！");
		}
		// Flags are cleared before the update so the incoming "1" is written last. If this row
		// itself was current, it is reset to "0" and then set back by updateById.
		updateCurrent(schoolCalendar);
		int c = baseMapper.updateById(schoolCalendar);
		if(c > 0){
			return true;
		}else {
			// When no row matched the id, the transaction is marked for rollback, so the flag
			// resets done by updateCurrent are undone and false is returned instead of an
			// exception.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
	}

	@Override
	public SchoolCalendar getNowSchoolTerm(){
		// Returns null when no row is flagged "1". R.data only wraps the entity, and getData
		// unwraps the same object.
		return R.data(this.getOne(Wrappers.<SchoolCalendar>lambdaQuery().eq(SchoolCalendar::getIsCurrentTerm, "1"))).getData();
	}

	@Override
	@Transactional
	public boolean saveSchoolCalendar(SchoolCalendar schoolCalendar) {
		int count = this.count(Wrappers.<SchoolCalendar>lambdaQuery().eq(SchoolCalendar::getSchoolTermCode,schoolCalendar.getSchoolTermCode()));
		if(count > 0){
			throw new ApiException("该学年学期已经存在！");
		}
		updateCurrent(schoolCalendar);
		int c = baseMapper.insert(schoolCalendar);
		if(c > 0){
			return true;
		}else {
			return false;
		}
	}

	@Override
	public List<HashMap<String, Object>> getCurrentYear() {
		List<HashMap<String, Object>> list = new LinkedList<>();
		// Each row becomes a map with value set to the school year and label set to the year name,
		// in the mapper's order.
		List<SchoolCalendar> lists = baseMapper.selectSchoolCalendarList();
		lists.forEach(schoolCalendar -> {
			HashMap<String, Object> hashMap = new HashMap<>();
			hashMap.put("value", schoolCalendar.getSchoolYear());
			hashMap.put("label", schoolCalendar.getSchoolYearName());
			list.add(hashMap);
		});
		return list;
	}

	@Override
	@Transactional
	public boolean updateCurrentTerm(SchoolCalendar schoolCalendar) {
		// Skips the term code check and ignores the update count, so it always reports true.
		updateCurrent(schoolCalendar);
		baseMapper.updateById(schoolCalendar);
		return true;
	}

	// 保证只有一个当前学期
	private void updateCurrent(SchoolCalendar schoolCalendar){
		// Only a current incoming record triggers the reset, and each flagged row is updated
		// separately. A non-current record leaves existing flags untouched.
		if("1".equals(schoolCalendar.getIsCurrentTerm())){
			List<SchoolCalendar> list = baseMapper.selectList(Wrappers.<SchoolCalendar>lambdaQuery().eq(SchoolCalendar::getIsCurrentTerm,"1"));
			list.forEach(sc ->{
				sc.setIsCurrentTerm("0");
				baseMapper.updateById(sc);
			});
		}
	}

	@Override
	public Map<String, String> getSchoolYearMap(String tenantId) {
		List<SchoolCalendar> list = list(Wrappers.<SchoolCalendar>lambdaQuery().eq(SchoolCalendar::getTenantId,tenantId).orderByDesc(SchoolCalendar::getSchoolYear));
		Map<String, String> map = new HashMap<>();
		if(list!=null && !list.isEmpty()){
			list.forEach(entity -> {
				// Several terms share a school year, so later rows overwrite earlier ones under
				// the same trimmed key. A null year or name throws a NullPointerException.
				String s = map.put(entity.getSchoolYear().trim(), entity.getSchoolYearName().trim());
			});
		}
		return map;
	}

	@Override
	public Map<String, String> getSemesterMap(String tenantId) {
		List<SchoolCalendar> list = list(Wrappers.<SchoolCalendar>lambdaQuery().eq(SchoolCalendar::getTenantId,tenantId).orderByDesc(SchoolCalendar::getSchoolYear));
		Map<String, String> map = new HashMap<>();
		if(list!=null && !list.isEmpty()){
			list.forEach(entity -> {
				// Keyed by term code, so each distinct term code gives one entry.
				String s = map.put(entity.getSchoolTermCode().trim(), entity.getSchoolTermName().trim());
			});
		}
		return map;
	}


	@Override
	public List<SchoolYearTermVO> getSchoolYearDict(String tenantId){
		//返回对象
		List<SchoolYearTermVO> schoolYearTermList=new ArrayList<>();
		//学期查询
		List<SchoolCalendar> list = list(Wrappers.<SchoolCalendar>lambdaQuery().eq(SchoolCalendar::getTenantId,tenantId).orderByDesc(SchoolCalendar::getSchoolYear));
		if(list!=null&& list.size()>0){
			//获取当前学期
			List<SchoolCalendar> currentList=list.stream().filter(s->"1".equals(s.getIsCurrentTerm())).collect(Collectors.toList());
			// Only the first current row is used. Other rows of its year are removed so that year
			// appears once, marked current.
			if(currentList!=null&&currentList.size()>0){
				SchoolCalendar current=currentList.get(0);
				//删除非当前同年学期
				list.removeIf(s->s.getSchoolYear().equals(current.getSchoolYear())&&!s.getId().equals(current.getId()));
			}
			//转成VO对象
			List<SchoolYearTermVO> finalschoolYearTermList = schoolYearTermList;
			list.forEach(s->{
				SchoolYearTermVO schoolYearTermVO=new SchoolYearTermVO();
				schoolYearTermVO.setLabel(s.getSchoolYearName());
				schoolYearTermVO.setValue(s.getSchoolYear());
				schoolYearTermVO.setCurrent("1".equals(s.getIsCurrentTerm()));
				finalschoolYearTermList.add(schoolYearTermVO);
			});
			//去重并排序
			schoolYearTermList=schoolYearTermList.stream().distinct().
				sorted((a,b)->b.getValue().compareTo(a.getValue()))
				.collect(Collectors.toList());
		}
		return schoolYearTermList;
	}


	@Override
	public List<SchoolYearTermVO> getSchoolTermDict(String schoolYear,String tenantId) {
		//返回对象
		List<SchoolYearTermVO> schoolYearTermList = new ArrayList<>();
		//学期查询
		LambdaQueryWrapper<SchoolCalendar> wrapper = Wrappers.<SchoolCalendar>lambdaQuery();
		wrapper.eq(SchoolCalendar::getTenantId,tenantId);
		// A blank year falls back to the cached current term's year, and failing that to the
		// system clock's year as a string.
		if(StrUtil.isBlank(schoolYear)){
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if(nowSchoolTerm != null){
				schoolYear = nowSchoolTerm.getSchoolYear();
			}else{
				schoolYear = LocalDate.now().getYear()+"";
			}
		}
		wrapper.eq(SchoolCalendar::getSchoolYear,schoolYear);
		wrapper.orderByAsc(SchoolCalendar::getSchoolTerm);
		List<SchoolCalendar> list = list(wrapper);
		if (list != null && list.size() > 0) {
			//转成VO对象
			list.forEach(s -> {
				SchoolYearTermVO schoolYearTermVO = new SchoolYearTermVO();
				String termName = "";
				if(StrUtil.isNotBlank(s.getSchoolYearName()) && StrUtil.isNotBlank(s.getSchoolTermName())){
					// The label is the term name with the year name text removed. For example,
					// term name "2023-2024 Term 1" with year name "2023-2024 " gives "Term 1". If
					// either name is blank, the label stays empty.
					termName = s.getSchoolTermName().replace(s.getSchoolYearName(),"");
				}
				schoolYearTermVO.setLabel(termName);
				schoolYearTermVO.setValue(s.getSchoolTerm());
				schoolYearTermVO.setCurrent("1".equals(s.getIsCurrentTerm()));
				schoolYearTermList.add(schoolYearTermVO);
			});
		}
		return schoolYearTermList;
	}
}
