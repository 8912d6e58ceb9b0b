package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.IpUserLimit;
import com.drarara.basedata.vo.IpUserLimitVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 用户IP限制 Mapper 接口
 *
 */
public interface IpUserLimitMapper extends BaseMapper<IpUserLimit> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param ipUserLimit
	 * @return
	 */
	List<IpUserLimitVO> selectIpUserLimitPage(IPage page, @Param("query") IpUserLimitVO ipUserLimit);

	/**
	 * 获取所有的数据
	 * @return
	 */
	List<IpUserLimit> getAllData();
}
