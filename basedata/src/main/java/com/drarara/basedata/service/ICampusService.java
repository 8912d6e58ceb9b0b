package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.vo.AreasVO;
import com.drarara.basedata.vo.CampusVO;

/**
 * 校区表 服务类
 *
 */
public interface ICampusService extends IService<Areas> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param campus
	 * @return
	 */
	IPage<CampusVO> selectCampusPage(IPage<AreasVO> page, AreasVO campus);

	/**
	 *  创建校区
	 * @param campus
	 * @return
	 */
	boolean saveCampus(Areas campus);

}
