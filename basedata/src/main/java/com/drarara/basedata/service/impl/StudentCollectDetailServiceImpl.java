/*
 * Serves student information collection detail rows, either paged with a LIKE-style query key or
 * as a full list. The list form also resolves region codes to readable names through BaseCache for
 * rows whose field type is "07".
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCollectDetail;
import com.drarara.basedata.mapper.StudentCollectDetailMapper;
import com.drarara.basedata.service.IStudentCollectDetailService;
import com.drarara.basedata.vo.StudentCollectDetailVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 学生基础信息采集明细表 服务实现类
 *
 */
@Service
public class StudentCollectDetailServiceImpl extends BasicServiceImpl<StudentCollectDetailMapper, StudentCollectDetail> implements IStudentCollectDetailService {

	@Override
	public IPage<StudentCollectDetailVO> selectStudentCollectDetailPage(IPage<StudentCollectDetailVO> page, StudentCollectDetailVO studentCollectDetail) {
		if (StrUtil.isNotBlank(studentCollectDetail.getQueryKey())) {
			// The key is wrapped in place, so "abc" becomes "%abc%".
			studentCollectDetail.setQueryKey("%" + studentCollectDetail.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectStudentCollectDetailPage(page, studentCollectDetail));
	}

	@Override
	public List<StudentCollectDetailVO> getList(StudentCollectDetailVO studentCollectDetail) {
		List<StudentCollectDetailVO> studentCollectDetailVOList = baseMapper.getList(studentCollectDetail);
		// A null or empty list from the mapper is returned unchanged.
		if (studentCollectDetailVOList != null && !studentCollectDetailVOList.isEmpty()) {
			//地区类型
			studentCollectDetailVOList.forEach(vo -> {
				// Only rows with field type "07" are translated; other rows keep whatever name
				// fields the mapper set.
				if ("07".equals(vo.getFieldType())) {
					// Original and modified values are translated independently, so a blank value
					// leaves its name unset while the other side is still filled.
					if (StrUtil.isNotBlank(vo.getOriginalValue())) {
						vo.setOriginalValueName(BaseCache.getProvinceCityCountyName(vo.getOriginalValue()));
					}
					if (StrUtil.isNotBlank(vo.getModifyValue())) {
						vo.setModifyValueName(BaseCache.getProvinceCityCountyName(vo.getModifyValue()));
					}
				}
			});
		}
		return studentCollectDetailVOList;
	}
}
