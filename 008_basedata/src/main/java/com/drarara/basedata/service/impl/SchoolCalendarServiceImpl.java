/*
 * Manages school year and term calendar rows. The submit, save and update paths first reject a
 * term code already used by another row. They then call updateCurrent, which resets every existing
 * current row to "0" when the incoming row is flagged current ("1"), and only after that write the
 * incoming row inside one transaction. The read methods build selector data: code-to-name maps for
 * years and terms, label/value lists of terms and years with a current flag, and the terms of one
 * year.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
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

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 学年学期表 服务实现类
 */
@Service
public class SchoolCalendarServiceImpl extends BasicServiceImpl<SchoolCalendarMapper, SchoolCalendar> implements ISchoolCalendarService {

	@Override
	public IPage<SchoolCalendarVO> selectSchoolCalendarPage(IPage<SchoolCalendarVO> page, SchoolCalendarVO schoolCalendar) {
		// Sets the rows returned by the mapper's page query as the page's records and returns that
		// same page object.
		return page.setRecords(baseMapper.selectSchoolCalendarPage(page, schoolCalendar));
	}

	@Override
	@Deprecated
	@Transactional
	public boolean updateSchoolCalendar(SchoolCalendar schoolCalendar) {
		// Counts only other rows (id differs) that have the same term code, so an update may keep
		// its own code while a clash raises ApiException.
		int count = count(Wrappers.<SchoolCalendar>lambdaQuery().eq(SchoolCalendar::getSchoolTermCode, schoolCalendar.getSchoolTermCode()).ne(SchoolCalendar::getId, schoolCalendar.getId()));
		if (count > 0) {
			throw new ApiException("该学年学期已经存在！");
		}
		updateCurrent(schoolCalendar);
		int c = baseMapper.updateById(schoolCalendar);
		if (c > 0) {
			return true;
		}
		// When updateById touched no row, the transaction is marked rollback-only so the flag
		// resets done by updateCurrent are undone too.
		TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
		return false;
	}

	@Override
	@Transactional
	public R submitSchoolCalendar(SchoolCalendar schoolCalendar) {
		// The id exclusion is applied only when an id is present, so a new row is checked against
		// every row and an existing row against the others; a clash returns a failed R instead of
		// throwing.
		int count = this.count(Wrappers.<SchoolCalendar>lambdaQuery()
			.eq(SchoolCalendar::getSchoolTermCode, schoolCalendar.getSchoolTermCode())
			.ne(ObjectUtil.isNotNull(schoolCalendar.getId()), SchoolCalendar::getId, schoolCalendar.getId())
		);
		if(count > 0){
			return R.fail("该学年学期已经存在，不可重复添加！");
		}
		updateCurrent(schoolCalendar);
		// saveOrUpdate inserts or updates depending on the id, and R.status wraps its boolean
		// result.
		return R.status(saveOrUpdate(schoolCalendar));
	}

	@Override
	public SchoolCalendar getNowSchoolTerm() {
		// Looks up the row flagged "1"; wrapping it in R.data and calling getData returns that
		// same entity, or null if no row is current.
		return R.data(this.getOne(Wrappers.<SchoolCalendar>lambdaQuery().eq(SchoolCalendar::getIsCurrentTerm, "1"))).getData();

	}

	@Override
	@Transactional
	public boolean saveSchoolCalendar(SchoolCalendar schoolCalendar) {
		// Unlike the update paths there is no id exclusion, so any existing row with this term
		// code blocks the insert.
		int count = count(Wrappers.<SchoolCalendar>lambdaQuery().eq(SchoolCalendar::getSchoolTermCode, schoolCalendar.getSchoolTermCode()));
		if (count > 0) {
			throw new ApiException("该学年学期已经存在！");
		}
		updateCurrent(schoolCalendar);
		int c = baseMapper.insert(schoolCalendar);
		// Success means insert reported at least one affected row.
		if (c > 0) {
			return true;
		}
		return false;
	}

	@Override
	public List<HashMap<String, Object>> getCurrentYear() {
		List<HashMap<String, Object>> list = new LinkedList<>();
		List<SchoolCalendar>  lists=baseMapper.selectSchoolCalendarList();
		// Turns each row from the mapper's list into a map with value = school year and label =
		// year name, keeping the mapper's order.
		lists.forEach(schoolCalendar -> {
			HashMap<String, Object> hashMap= new HashMap<>();
			hashMap.put("value",schoolCalendar.getSchoolYear());
			hashMap.put("label",schoolCalendar.getSchoolYearName());
			list.add(hashMap);
		});
		return list;
	}

	@Override
	@Transactional
	public boolean updateCurrentTerm(SchoolCalendar schoolCalendar) {
		// Clears other current flags first if this row is current, then updates by id; the method
		// returns true whatever the update count is.
		updateCurrent(schoolCalendar);
		baseMapper.updateById(schoolCalendar);
		return true;
	}

	private void updateCurrent(SchoolCalendar schoolCalendar){
		// Only a row flagged "1" triggers the reset: every row flagged "1" is loaded and set to
		// "0" one by one by id. A row flagged "0" or null changes nothing, and the caller writes
		// the incoming row afterwards.
		if ("1".equals(schoolCalendar.getIsCurrentTerm())) {
			List<SchoolCalendar> list = baseMapper.selectList(Wrappers.<SchoolCalendar>lambdaQuery().eq(SchoolCalendar::getIsCurrentTerm, "1"));
			list.forEach(sc -> {
				sc.setIsCurrentTerm("0");
				baseMapper.updateById(sc);
			});
		}
	}

	@Override
	public Map<String, String> getSchoolYearMap(String tenantId) {
		// Takes the tenant's rows, newest year first. Keys and values are trimmed, and when
		// several rows share a year, the row listed last among them wins.
		List<SchoolCalendar> list = this.list(Wrappers.<SchoolCalendar>lambdaQuery().eq(SchoolCalendar::getTenantId, tenantId).orderByDesc(SchoolCalendar::getSchoolYear));
		Map<String, String> map = new HashMap<String, String>();
		if(list!=null && !list.isEmpty()) {
			list.forEach(entity->{
				String s = map.put(entity.getSchoolYear().trim(), entity.getSchoolYearName().trim());
			});
		}
		return map;
	}

	@Override
	public Map<String, String> getSemesterMap(String tenantId) {
		// Works like getSchoolYearMap, but maps the trimmed term code to the trimmed term name.
		List<SchoolCalendar> list = this.list(Wrappers.<SchoolCalendar>lambdaQuery().eq(SchoolCalendar::getTenantId, tenantId).orderByDesc(SchoolCalendar::getSchoolYear));
		Map<String, String> map = new HashMap<String, String>();
		if(list!=null && !list.isEmpty()) {
			list.forEach(entity->{
				String s = map.put(entity.getSchoolTermCode().trim(), entity.getSchoolTermName().trim());
			});
		}
		return map;
	}

	@Override
	public List<SchoolYearTermVO> schoolYearTermDict(String tenantId) {
		List<SchoolYearTermVO> schoolYearTermList = new ArrayList<>();
		LambdaQueryWrapper<SchoolCalendar> wrapper = Wrappers.<SchoolCalendar>lambdaQuery().eq(SchoolCalendar::getTenantId, tenantId);
		// Orders the tenant's terms by term code, descending; each becomes a label/value item
		// flagged current when isCurrentTerm is "1".
		wrapper.orderByDesc(SchoolCalendar::getSchoolTermCode);
		List<SchoolCalendar> list = this.list(wrapper);
		if(list!=null && list.size()>0){
			list.forEach(s->{
				SchoolYearTermVO schoolYearTermVO = new SchoolYearTermVO();
				schoolYearTermVO.setLabel(s.getSchoolTermName());
				schoolYearTermVO.setValue(s.getSchoolTermCode());
				schoolYearTermVO.setCurrent("1".equals(s.getIsCurrentTerm()));
				schoolYearTermList.add(schoolYearTermVO);
			});
		}
		return schoolYearTermList;
	}

	@Override
	public List<SchoolYearTermVO> getSchoolYearDict(String tenantId) {
		List<SchoolYearTermVO> schoolYearTermList = new ArrayList<>();
		List<SchoolCalendar> list = this.list(Wrappers.<SchoolCalendar>lambdaQuery().eq(SchoolCalendar::getTenantId, tenantId).orderByDesc(SchoolCalendar::getSchoolYear));
		if(list!=null && list.size()>0){
			List<SchoolCalendar> currentList = list.stream().filter(s -> "1".equals(s.getIsCurrentTerm())).collect(Collectors.toList());
			// If some row is current, the first such row is kept and the other rows of its year
			// are removed. This way that year's item carries current = true; for example, year Y
			// with terms A (current) and B leaves only A.
			if(currentList!=null && currentList.size()>0) {
				SchoolCalendar current = currentList.get(0);
				list.removeIf(s -> s.getSchoolYear().equals(current.getSchoolYear()) && !s.getId().equals(current.getId()));
			}
			List<SchoolYearTermVO> finalschoolYearTermList = schoolYearTermList;
			list.forEach(s->{
				SchoolYearTermVO schoolYearTermVO = new SchoolYearTermVO();
				schoolYearTermVO.setLabel(s.getSchoolYearName());
				schoolYearTermVO.setValue(s.getSchoolYear());
				schoolYearTermVO.setCurrent("1".equals(s.getIsCurrentTerm()));
				finalschoolYearTermList.add(schoolYearTermVO);
			});
			// distinct removes items that are equal under SchoolYearTermVO's equals; the rest are
			// sorted by value as strings, largest first.
			schoolYearTermList = schoolYearTermList.stream().distinct().sorted((a,b)->b.getValue().compareTo(a.getValue())).collect(Collectors.toList());
		}
		return schoolYearTermList;
	}

	@Override
	public List<SchoolYearTermVO> getSchoolTermDict(String schoolYear, String tenantId) {
		List<SchoolYearTermVO> schoolYearTermList = new ArrayList<>();
		LambdaQueryWrapper<SchoolCalendar> wrapper = Wrappers.<SchoolCalendar>lambdaQuery().eq(SchoolCalendar::getTenantId, tenantId);
		// A blank year falls back to the cached current term's year, or else to the system's
		// current calendar year as a string.
		if(StrUtil.isBlank(schoolYear)){
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if(nowSchoolTerm!=null){
				schoolYear = nowSchoolTerm.getSchoolYear();
			}else{
				schoolYear = LocalDate.now().getYear()+"";
			}
		}
		wrapper.eq(SchoolCalendar::getSchoolYear,schoolYear);
		// Lists the terms of the chosen year in ascending term order.
		wrapper.orderByAsc(SchoolCalendar::getSchoolTerm);
		List<SchoolCalendar> list = this.list(wrapper);
		if(list!=null && list.size()>0){
			list.forEach(s->{
				SchoolYearTermVO schoolYearTermVO = new SchoolYearTermVO();
				String termName = "";
                // The label is the term name with every occurrence of the year name removed,
                // leaving only the term part; it stays empty when either name is blank.
                if(StrUtil.isNotBlank(s.getSchoolYearName()) && StrUtil.isNotBlank(s.getSchoolTermName())){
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
