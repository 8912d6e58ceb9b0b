/*
 * Manages school year and term records: paging, creating, updating, marking the current term, and
 * turning rows into value/label lists and lookup maps. The write paths share one rule. Before a
 * row flagged "1" as the current term is written, updateCurrent resets every row already flagged
 * "1" to "0", inside the same transaction, so the new row ends up as the only current term.
 * Creates and updates first reject a term code that another row already uses. The dictionary and
 * map readers filter by tenant and sort by year, term code or term.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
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
 * 学年学期服务实现类
 */
@Service
public class SchoolCalendarServiceImpl extends BasicServiceImpl<SchoolCalendarMapper, SchoolCalendar> implements ISchoolCalendarService {
    @Override
    public IPage<SchoolCalendarVO> selectSchoolCalendarPage(IPage<SchoolCalendarVO> page, SchoolCalendarVO schoolCalendar) {
		// The caller's page object goes to the mapper for its limits, and the rows come back
		// attached to that same page.
		return page.setRecords(baseMapper.selectSchoolCalendarPage(page, schoolCalendar));
    }

    @Override
    @Deprecated
    @Transactional
    public boolean updateSchoolCalendar(SchoolCalendar schoolCalendar) {
        // Rows with the same term code are counted, but this row's own id is left out, so an
        // update that keeps its own code still passes.
        long count=count(Wrappers.<SchoolCalendar>lambdaQuery().eq(SchoolCalendar::getSchoolTermCode,schoolCalendar.getSchoolTermCode()).
            ne(SchoolCalendar::getId,schoolCalendar.getId()));
        if(count>0){
            throw new RuntimeException("该学年学期已经存在！");
        }
        // The old current flags must be cleared before updateById runs. If this row was already
        // current, its flag is reset here and then written back as "1".
        updateCurrent(schoolCalendar);
        int c=baseMapper.updateById(schoolCalendar);
        if(c>0){
            return true;
        }
        // If updateById changed no row, for example because the id does not exist, the transaction
        // is marked rollback-only. This undoes the flag clearing while still returning false
        // instead of throwing.
        TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        return false;
    }

	@Override
	@Transactional
	public R submitSchoolCalendar(SchoolCalendar schoolCalendar) {
		// The id exclusion is added only when an id is present. For a new record, any row with the
		// same code counts as a duplicate; for an edit, the record itself is skipped.
		long count = this.count(Wrappers.<SchoolCalendar>lambdaQuery()
			.eq(SchoolCalendar::getSchoolTermCode, schoolCalendar.getSchoolTermCode())
			.ne(ObjectUtil.isNotNull(schoolCalendar.getId()), SchoolCalendar::getId, schoolCalendar.getId()));
		if (count > 0) {
			// Returning a failure result before any write leaves the table unchanged.
			return R.fail("该学年学期已经存在，不可重复添加！");
		}
		updateCurrent(schoolCalendar);
		// saveOrUpdate inserts or updates depending on the id, and R.status turns the boolean into
		// a success or failure result.
		return R.status(this.saveOrUpdate(schoolCalendar));

	}

	@Override
	public SchoolCalendar getNowSchoolTerm() {
    	// This expects at most one row flagged "1", which updateCurrent maintains on every write
    	// path. It yields null when no term is flagged.
    	return (R.data(this.getOne(Wrappers.<SchoolCalendar>lambdaQuery().eq(SchoolCalendar::getIsCurrentTerm,"1")))).getData();
	}

	@Override
	@Transactional
    public boolean saveSchoolCalendar(SchoolCalendar schoolCalendar) {
        // No id exclusion is needed here, because the record is new.
        long count=count(Wrappers.<SchoolCalendar>lambdaQuery().eq(SchoolCalendar::getSchoolTermCode,schoolCalendar.getSchoolTermCode()));
        if(count>0){
            throw new RuntimeException("该学年学期已经存在！");
        }
        updateCurrent(schoolCalendar);
        int c=baseMapper.insert(schoolCalendar);
        if(c>0){
            return true;
        }
        return false;
    }

    @Override
    public List<HashMap<String, Object>> getCurrentYear() {
        List<HashMap<String, Object>>list=new LinkedList<>();
        // Each row becomes one map with the keys "value" and "label", kept in the order the mapper
        // returns; repeated years are not merged.
        List<SchoolCalendar> calendarList=baseMapper.selectSchoolCalendarList();
        calendarList.forEach(schoolCalendar -> {
            HashMap<String, Object>hashMap=new HashMap<>();
            hashMap.put("value",schoolCalendar.getSchoolYear());
            hashMap.put("label",schoolCalendar.getSchoolYearName());
            list.add(hashMap);
        });
        return list;
    }

    @Override
    @Transactional
    public boolean updateCurrentTerm(SchoolCalendar schoolCalendar) {
        updateCurrent(schoolCalendar);
        // The update count is ignored, so this reports true even when no row matched.
        baseMapper.updateById(schoolCalendar);
        return true;
    }

    /**
     * 更新当前学期
     */
    private void updateCurrent(SchoolCalendar schoolCalendar){
        // The method only acts when the incoming flag is exactly "1". Any other value leaves the
        // existing current term as it is.
        if("1".equals(schoolCalendar.getIsCurrentTerm())){
            List<SchoolCalendar> list=baseMapper.selectList(Wrappers.<SchoolCalendar>lambdaQuery().eq(SchoolCalendar::getIsCurrentTerm,"1"));
            list.forEach(sc ->{
                sc.setIsCurrentTerm("0");
                baseMapper.updateById(sc);
            });
        }
    }

	/**
	 * 获取学年信息map
	 */
	@Override
	public Map<String , String> getSchoolYearMap(String tenantId) {
		List<SchoolCalendar> list = this.list(Wrappers.<SchoolCalendar>lambdaQuery()
			.eq(SchoolCalendar::getTenantId, tenantId).orderByDesc(SchoolCalendar::getSchoolYear));
		Map<String , String> map = new HashMap<>();
		if (list != null && !list.isEmpty()) {
			list.forEach(entity -> {
				// Several terms share one school year, so later rows overwrite the same key with
				// their name. A null year or name throws NullPointerException at trim.
				map.put(entity.getSchoolYear().trim(), entity.getSchoolYearName().trim());
			});
		}

		return map;
	}

	@Override
	public Map<String, String> getSemesterMap(String tenantId) {
		List<SchoolCalendar> list = this.list(Wrappers.<SchoolCalendar>lambdaQuery()
			.eq(SchoolCalendar::getTenantId, tenantId).orderByDesc(SchoolCalendar::getSchoolYear));
		Map<String , String> map = new HashMap<>();
		if (list != null && !list.isEmpty()) {
			list.forEach(entity -> {
				// Each term code is trimmed and used as the key.
				map.put(entity.getSchoolTermCode().trim(), entity.getSchoolTermName().trim());
			});
		}

		return map;
	}

	/**
	 * 学年学期
	 */
	@Override
	public List<SchoolYearTermVO> schoolYearTermDict(String tenantId) {
    	List<SchoolYearTermVO> schoolYearTermList = new ArrayList<>();
		LambdaQueryWrapper<SchoolCalendar> wrapper = Wrappers.<SchoolCalendar>lambdaQuery().eq(SchoolCalendar::getTenantId, tenantId) ;
		wrapper.orderByDesc(SchoolCalendar::getSchoolTermCode) ;
		List<SchoolCalendar> list = list(wrapper);

		if(list != null && list.size() > 0) {
			list.forEach(s -> {
				SchoolYearTermVO schoolYearTermVO = new SchoolYearTermVO() ;
				schoolYearTermVO.setLabel(s.getSchoolTermName());
				schoolYearTermVO.setValue(s.getSchoolTermCode());
				// The entry is marked current only for the row flagged "1".
				schoolYearTermVO.setCurrent("1".equals(s.getIsCurrentTerm()));
				schoolYearTermList.add(schoolYearTermVO) ;

			});
		}
		return schoolYearTermList;
	}

	/**
	 * 学年
	 */
	@Override
	public List<SchoolYearTermVO> getSchoolYearDict(String tenantId) {
		List<SchoolYearTermVO> schoolYearTermList = new ArrayList<>();
		List<SchoolCalendar> list = list(Wrappers.<SchoolCalendar>lambdaQuery().eq(SchoolCalendar::getTenantId, tenantId).orderByDesc(SchoolCalendar::getSchoolYear));

		if(list != null && list.size() > 0) {

			//当前学年只保留当前学期那一条，使其标记为当前
			List<SchoolCalendar> currentList = list.stream().filter(s -> "1".equals(s.getIsCurrentTerm())).collect(Collectors.toList());
			if(currentList != null && currentList.size() > 0) {
				// If several rows are flagged, the first one in descending year order is kept.
				SchoolCalendar current = currentList.get(0);
				//去除当前学年的其他学期
				list.removeIf(s -> s.getSchoolYear().equals(current.getSchoolYear()) && !s.getId().equals(current.getId()));
			}

			// The lambda needs an effectively final reference, because schoolYearTermList is
			// reassigned after the loop.
			List<SchoolYearTermVO> finalschoolYearTermList = schoolYearTermList;
			list.forEach(s -> {
				SchoolYearTermVO schoolYearTermVO = new SchoolYearTermVO();
				schoolYearTermVO.setLabel(s.getSchoolYearName());
				schoolYearTermVO.setValue(s.getSchoolYear());
				schoolYearTermVO.setCurrent("1".equals(s.getIsCurrentTerm()));
				finalschoolYearTermList.add(schoolYearTermVO);

			});

			// Years of other terms collapse only as far as the VO's equality allows. Values are
			// compared as strings in descending order, so "2024" sorts before "2023".
			schoolYearTermList = schoolYearTermList.stream().distinct().sorted((a, b) -> b.getValue().compareTo(a.getValue())).collect(Collectors.toList());
		}
		return schoolYearTermList;
	}

	/**
	 * 学期
	 */
	@Override
	public List<SchoolYearTermVO> getSchoolTermDict(String schoolYear, String tenantId) {
		List<SchoolYearTermVO> schoolYearTermList = new ArrayList<>();
		LambdaQueryWrapper<SchoolCalendar> wrapper = Wrappers.<SchoolCalendar>lambdaQuery().eq(SchoolCalendar::getTenantId, tenantId) ;
		// A blank year falls back to the cached current term's year. If no term is cached, the
		// current calendar year is used as a string.
		if(StrUtil.isBlank(schoolYear)) {
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if(nowSchoolTerm != null) {
				schoolYear = nowSchoolTerm.getSchoolYear();
			}else {
				schoolYear = LocalDate.now().getYear() + "";
			}
		}

		wrapper.eq(SchoolCalendar::getSchoolYear, schoolYear);

		// Terms are listed in ascending order within the chosen year.
		wrapper.orderByAsc(SchoolCalendar::getSchoolTerm);
		List<SchoolCalendar> list = list(wrapper);

		if(list != null && list.size() > 0) {
			list.forEach(s -> {
				SchoolYearTermVO schoolYearTermVO = new SchoolYearTermVO() ;
				String termName = "";
				if(StrUtil.isNotBlank(s.getSchoolYearName()) && StrUtil.isNotBlank(s.getSchoolTermName()) ) {
					// The year name is stripped out of the term name. With a year name "A " and a
					// term name "A Term 1", the label becomes "Term 1".
					termName = s.getSchoolTermName().replace(s.getSchoolYearName(), "");
				}
				// The label stays empty when either name is blank.
				schoolYearTermVO.setLabel(termName);
				schoolYearTermVO.setValue(s.getSchoolTerm());
				schoolYearTermVO.setCurrent("1".equals(s.getIsCurrentTerm()));
				schoolYearTermList.add(schoolYearTermVO) ;

			});
		}
		return schoolYearTermList;
	}

}
