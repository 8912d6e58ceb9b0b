/*
 * Upserts a student's family economics record for one school year and replaces its detail rows.
 * The path clears the student's cache entry, copies the VO into an entity and looks for a row with
 * the same school year and student. If one is found, it reuses that row's id, updates it and
 * deletes its old details. Otherwise it inserts the entity with a snowflake id. The new details
 * are then linked to that id and inserted in one batch. isSuccess carries each step's outcome
 * forward, and a failed step skips the detail insert.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.StudentEconomics;
import com.drarara.basedata.entity.StudentEconomicsDetail;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.mapper.StudentEconomicsMapper;
import com.drarara.basedata.service.IStudentEconomicsDetailService;
import com.drarara.basedata.service.IStudentEconomicsService;
import com.drarara.basedata.vo.StudentEconomicsVO;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.stereotype.Service;

/**
 * 学生家庭经济情况表 服务实现类
 *
 */
@Slf4j
@Service
@AllArgsConstructor
public class StudentEconomicsServiceImpl extends BasicServiceImpl<StudentEconomicsMapper, StudentEconomics> implements IStudentEconomicsService {

	/**
	 * Filled through the Lombok all-args constructor.
	 */
	private IStudentEconomicsDetailService studentEconomicsDetailService;

	@Override
	public IPage<StudentEconomicsVO> selectStudentEconomicsPage(IPage<StudentEconomicsVO> page, StudentEconomicsVO studentEconomics) {
		return page.setRecords(baseMapper.selectStudentEconomicsPage(page, studentEconomics));
	}

	@Override
	public boolean saveOrUpdateStudentEconomics(StudentEconomicsVO studentEconomicsVO) {

		// The VO's createUser becomes the createUser of every new detail row.
		Long currentUserId = studentEconomicsVO.getCreateUser();
		//清除缓存
		String redisKey = "basedata:student::studentEconomics:last:id:" + studentEconomicsVO.getStudentId();
		// For studentId 7 the key is "basedata:student::studentEconomics:last:id:7".
		RedisCacheUtils.clearOne(redisKey);

		//复制数据
		StudentEconomics copy = BeanUtil.copy(studentEconomicsVO, StudentEconomics.class);

		// A null copy returns false with no database write.
		if(copy==null){
			return false;
		}
		boolean isSuccess = false;
		List<StudentEconomics> studentEconomicsList = this.list(Wrappers.<StudentEconomics>lambdaQuery()
			//设置学年
			.eq(StudentEconomics::getSchoolYear,studentEconomicsVO.getSchoolYear())
			//设置学生
			.eq(StudentEconomics::getStudentId, copy.getStudentId()));

		//更新某学生收入表数据
		if(studentEconomicsList != null && !studentEconomicsList.isEmpty()) {
			//使用已存在记录的id
			Long id = studentEconomicsList.get(0).getId();
			// The id of the first match is reused, so the update overwrites that row instead of
			// inserting a second one.
			copy.setId(id);
			//更新基本信息表
			isSuccess = this.updateById(copy);

			// Old details are removed only after the parent update succeeds.
			if (isSuccess) {
				List<StudentEconomicsDetail> studentEconomicsDetailList  = studentEconomicsDetailService.list(Wrappers.<StudentEconomicsDetail>lambdaQuery().eq(StudentEconomicsDetail::getEconomicsId, copy.getId()));
				// Checking first keeps isSuccess true from the update when there are no old
				// details to remove.
				if(studentEconomicsDetailList!=null&&!studentEconomicsDetailList.isEmpty()){
					//删除经济状况明细表
					isSuccess=studentEconomicsDetailService.remove(Wrappers.<StudentEconomicsDetail>lambdaQuery().eq(StudentEconomicsDetail::getEconomicsId, copy.getId()));
				}
			}
		}else{//新增家庭经济
			//设置id为雪花id
			copy.setId(IdWorker.getId());
			// The id is set before save so that copy.getId() can link the details below.
			isSuccess = this.save(copy);
		}
		// A null or empty detail list leaves the earlier result as the return value.
		if(isSuccess&&studentEconomicsVO.getStudentEconomicsDetailList()!=null&&!studentEconomicsVO.getStudentEconomicsDetailList().isEmpty()){
			//封装数据,插入经济状况数据
			studentEconomicsVO.getStudentEconomicsDetailList().forEach(vo -> {
				// Each detail points at the parent id, whether it was reused or newly generated.
				vo.setEconomicsId(copy.getId());
				vo.setCreateUser(currentUserId);
				vo.setCreateTime(DateUtil.now());
			});
			//批量插入经济状况明细
			isSuccess = studentEconomicsDetailService.saveBatch(studentEconomicsVO.getStudentEconomicsDetailList());
		}
		return isSuccess;
	}
}
