/*
 * Saves and pages campuses, which are stored as Areas rows at the tree root with the campus area
 * level. Paging goes straight to the mapper's campus query, and saving fills in the level, tenant,
 * audit and sort fields before an insert or update.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.AreaConstant;
import com.drarara.basedata.constant.TreeConstant;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.mapper.AreasMapper;
import com.drarara.basedata.service.ICampusService;
import com.drarara.basedata.vo.AreasVO;
import com.drarara.basedata.vo.CampusVO;

import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.stereotype.Service;

/**
 * 校区表 服务实现类：校区即顶级区域(AREA_LEVEL_CAMPUS)
 *
 */
@Service
public class CampusServiceImpl extends ServiceImpl<AreasMapper, Areas> implements ICampusService {

	@Override
	public IPage<CampusVO> selectCampusPage(IPage<AreasVO> page, AreasVO campus) {
		return baseMapper.selectCampusPage(page, campus);
	}

	@Override
	public boolean saveCampus(Areas campus) {
		// Root parent and campus level are overwritten on every save, whatever the caller sent.
		campus.setParentId(TreeConstant.LEVEL_ROOT);
		campus.setAreaLevel(AreaConstant.AREA_LEVEL_CAMPUS);
		if (campus.getId() == null) {
			campus.setTenantId(AuthUtil.getTenantId());
			campus.setCreateUser(AuthUtil.getUserId());
			campus.setCreateTime(DateUtil.now());
			// A new campus sorts after the tenant's current last one; a maximum sort of 4 gives 5.
			campus.setSort(baseMapper.selectMaxSort(AuthUtil.getTenantId()) + 1);
		} else {
			campus.setUpdateUser(AuthUtil.getUserId());
			campus.setUpdateTime(DateUtil.now());
		}
		// A null id inserts and any other id updates.
		return saveOrUpdate(campus);
	}

}
