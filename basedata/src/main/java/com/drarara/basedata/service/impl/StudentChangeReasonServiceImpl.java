/*
 * Service for student status change reasons. The page, list and single-detail reads all use one
 * mapper query, and the page variant also fills each row's display text from the business
 * dictionary "retain_change_type". Deletion goes id by id and skips any reason a student change
 * references, which is checked through the injected change service. Reason lists by dictionary key
 * or by type id are delegated to the mapper.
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
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 学籍异动原因 服务实现类
 *
 **/
@Service
public class StudentChangeReasonServiceImpl extends BasicServiceImpl<StudentChangeReasonMapper, StudentChangeReason> implements IStudentChangeReasonService {


	@Override
	public List<StudentChangeReasonVO> getOneDetail(StudentChangeReasonVO studentChangeReasonVO) {
		// Runs the query unpaged with the VO as filter, then keeps rows whose id equals the VO's
		// id, so the result may hold zero or more rows.
		return baseMapper.selectStudentChangeReasonPage(null, studentChangeReasonVO).stream().filter(changeReasonVo -> changeReasonVo.getId().equals(studentChangeReasonVO.getId())).collect(Collectors.toList());
	}

	@Override
	public IPage<StudentChangeReasonVO> selectStudentChangeReasonPage(IPage<StudentChangeReasonVO> page, StudentChangeReasonVO studentChangeReason) {
		// The caller's object is changed in place; passing it again would wrap the key in a second
		// pair of wildcards.
		if (StrUtil.isNotBlank(studentChangeReason.getQueryKey())){
			studentChangeReason.setQueryKey("%"+studentChangeReason.getQueryKey()+"%");
		}
		List<StudentChangeReasonVO> list = baseMapper.selectStudentChangeReasonPage(page, studentChangeReason);
		Map<String, String> changeTypeMap = DictBizCache.getKeyValueMap("retain_change_type");
		for (StudentChangeReasonVO vo : list) {
			String dictValue = "";
			// dictKey holds comma-separated keys; each is trimmed and looked up, unknown keys are
			// dropped, and the found names are joined with commas. For example, "1, 3,9" with only
			// 1 and 3 in the map gives "name1,name3".
			String[] dictKeyArr = vo.getDictKey().split(",");
			for (int i = 0; i < dictKeyArr.length; i++) {
				if (changeTypeMap.containsKey(dictKeyArr[i].trim())) {
					if (dictValue.isEmpty()) {
						dictValue = dictValue.concat(changeTypeMap.get(dictKeyArr[i].trim()));
					} else {
						dictValue = dictValue.concat ("," + changeTypeMap.get (dictKeyArr[i].trim()));
					}
				}
			}
			vo.setDictValue(dictValue);
		}
		// The records are set on the same page object that was passed in, and that object is
		// returned.
		return page.setRecords(list);
	}

	@Override
	public List<StudentChangeReasonVO> selectStudentChangeReasonList(StudentChangeReasonVO studentChangeReasonVO) {
		return baseMapper.selectStudentChangeReasonPage(null, studentChangeReasonVO);
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		// Reports success with both counts even when some or all deletions fail, and always
		// appends the in-use reason text.
		for (Long id : ids) {
			boolean res = this.deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail,"学籍异动原因表已被使用，不可删除"));
	}

	/**
	 * 删除学籍异动原因（已被学籍异动使用的原因不删除）
	 *
	 * @param id 原因主键
	 */
	@Transactional
	boolean deleteById(Long id) {
		// Returns false without deleting when any student change references this reason; otherwise
		// returns the result of removeById.
		List<StudentChange> list = changeService.list(Wrappers.<StudentChange>lambdaQuery().eq(StudentChange::getReasonId, id));
		if (list.size() > 0 || !list.isEmpty()) {
			return false;
		} else {
			return removeById(id);
		}
	}


    /**
     * 查询学籍异动原因列表
     * @param studentChangeReasonVO
     * @return
     */
    @Override
    public List<StudentChangeReasonVO> getReasonList(StudentChangeReasonVO studentChangeReasonVO) {
    	//编码为空时查询默认的学籍异动类型
        if (StrUtil.isBlank(studentChangeReasonVO.getCode())){
            studentChangeReasonVO.setCode("retain_change_type");
        }
        // Queries by the VO's dictKey and the code, which defaults to "retain_change_type" when
        // blank.
        return baseMapper.reasonList(studentChangeReasonVO.getDictKey(),studentChangeReasonVO.getCode());
    }

	/**
	 * 学籍异动业务
	 */
	private final IStudentChangeService changeService;


    /**
     * 根据异动类型查询学籍异动原因
     * @param typeId 类型编码
     * @return
     */
    @Override
    public List<StudentChangeReason> getReasonListByTypeId(Long typeId) {
        // Delegates directly to the mapper for the given type id.
        return baseMapper.getReasonListByTypeId(typeId);
    }

	/**
	 * 学籍异动原因构造方法
	 *
	 * @param changeService
	 */
	public StudentChangeReasonServiceImpl(final IStudentChangeService changeService) {
		// Injects the change service that deleteById uses to find references.
		this.changeService = changeService;
	}
}
