/*
 * Manages change-reason records: paged and list queries through the mapper's single page query,
 * labelling of each reason's comma-separated change-type keys from the retain_change_type business
 * dictionary, and deletion checked against the student-change service. Before removing a reason,
 * deletion asks that service whether any change record still points at it, and removes the reason
 * only when none does.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.StudentChange;
import com.drarara.basedata.entity.StudentChangeReason;
import com.drarara.basedata.mapper.StudentChangeReasonMapper;
import com.drarara.basedata.service.IStudentChangeReasonService;
import com.drarara.basedata.service.IStudentChangeService;
import com.drarara.basedata.vo.StudentChangeReasonVO;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.feign.IDictBizClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class StudentChangeReasonServiceImpl extends BasicServiceImpl<StudentChangeReasonMapper, StudentChangeReason> implements IStudentChangeReasonService {

	private final IDictBizClient dictBizClient;

	/**
	 * Used only by deleteById to look for change records that reference a reason.
	 */
	private final IStudentChangeService changeService;

	@Override
	public List<StudentChangeReasonVO> getOneDetail(StudentChangeReasonVO studentChangeReasonVO){
		// Runs the unpaged query with the VO as the filter and keeps only rows whose id equals the
		// VO's id; no match gives an empty list.
		return baseMapper.selectStudentChangeReasonPage(null, studentChangeReasonVO).stream().filter((changeReasonVo) -> changeReasonVo.getId().equals(studentChangeReasonVO.getId())).collect(Collectors.toList());
	}

	@Override
	public IPage<StudentChangeReasonVO> selectStudentChangeReasonPage(IPage<StudentChangeReasonVO> page, StudentChangeReasonVO studentChangeReason) {
		if (StrUtil.isNotBlank(studentChangeReason.getQueryKey())) {
			// Wraps the key in % so the mapper can use it in a LIKE match; the VO passed in is
			// changed in place.
			studentChangeReason.setQueryKey("%" + studentChangeReason.getQueryKey() + "%");
		}
		List<StudentChangeReasonVO> list = baseMapper.selectStudentChangeReasonPage(page, studentChangeReason);
		Map<String, String> changeTypeMap = DictBizCache.getKeyValueMap("retain_change_type");
		for (StudentChangeReasonVO vo : list) {
			String dictValue = "";
			// Each row's dictKey must be non-null. Keys map to labels in order and are joined by
			// commas, and an unknown key adds an empty label, so keys "a,b" with only "a" known
			// give "LabelA,".
			String[] dictKeyArr = vo.getDictKey().split(",");
			for (int i = 0; i < dictKeyArr.length; i++) {
				if (i==0){
					dictValue = dictValue.concat(changeTypeMap.getOrDefault(dictKeyArr[i], ""));
				}else {
					dictValue = dictValue.concat("," + changeTypeMap.getOrDefault(dictKeyArr[i], ""));
				}
			}
			vo.setDictValue(dictValue);
		}

		// The page must be non-null here, unlike the list and detail queries, which pass null to
		// get an unpaged result.
		return page.setRecords(list);
	}

	@Override
	public List<StudentChangeReasonVO> selectStudentChangeReasonList(StudentChangeReasonVO studentChangeReasonVO) {
		return this.baseMapper.selectStudentChangeReasonPage(null, studentChangeReasonVO);
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0, cntFail = 0;
		for (Long id : ids) {
			boolean res = deleteById(id);
			if (!res) {
				cntFail++;
			} else {
				cntSuccess++;
			}
		}
		// Always reports success; the message carries both counts plus a fixed note that a failed
		// reason is already in use.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "学籍异动原因表已被使用，不可删除"));
	}

	@Transactional
	boolean deleteById(Long id) {
		List<StudentChange> list =changeService.list(Wrappers.<StudentChange>lambdaQuery()
			.eq(StudentChange::getReasonId, id));
		// Any referencing change record blocks deletion, and deleteByIds counts that reason as a
		// failure.
		if(list.size()>0 || !list.isEmpty()){
			return false;
		}
		return removeById(id);
	}

	@Override
	public List<StudentChangeReason> getReasonList(StudentChangeReasonVO studentChangeReasonVO) {
		// Passes the VO's dictKey and code as the mapper's two filter arguments.
		return baseMapper.reasonList(studentChangeReasonVO.getDictKey(), studentChangeReasonVO.getCode());
	}

	public StudentChangeReasonServiceImpl(final IDictBizClient dictBizClient, final IStudentChangeService changeService) {
		this.dictBizClient = dictBizClient;
		this.changeService = changeService;
	}
}
