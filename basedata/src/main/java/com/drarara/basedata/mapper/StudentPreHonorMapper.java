package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentPreHonor;
import com.drarara.basedata.vo.StudentPreHonorVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 学生入学前荣誉 Mapper 接口
 *
 */
public interface StudentPreHonorMapper extends BaseMapper<StudentPreHonor> {

	/**
	 * 自定义分页
	 */
	List<StudentPreHonorVO> selectStudentPreHonorPage(IPage page, @Param("studentPreHonor") StudentPreHonorVO studentPreHonor);

	/**
	 * 校级申请荣誉详情列表
	 */
	List<StudentPreHonorVO> getHonorDetailListByApply(@Param("studentNo") String studentNo);

	/**
	 * 荣誉分页
	 */
	List<StudentPreHonorVO> getPreHonorPage(IPage page, @Param("studentPreHonor") StudentPreHonorVO studentPreHonor);

	/**
	 * 荣誉获奖排行榜
	 */
	List<Map<String, String>> getHonorWinningRank();

}
