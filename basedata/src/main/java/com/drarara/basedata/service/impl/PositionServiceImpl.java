/*
 * Serves position (job post) lists filtered by category, campus or creator, and a paged query. The
 * category and campus lookups are read through CacheUtil under POSITION_CACHE, with one entry per
 * filter value. The per-user query is read straight from the database.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.entity.Position;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.mapper.PositionMapper;
import com.drarara.basedata.service.IPositionService;
import com.drarara.basedata.vo.PositionVO;

import java.util.List;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springframework.stereotype.Service;

/**
 * 岗位表 服务实现类
 *
 */
@Service
public class PositionServiceImpl extends BasicServiceImpl<PositionMapper, Position> implements IPositionService {

    /**
     * 公共岗位标识
     */
    private final String POSITION_CATEGORY_PUBLIC = "0";

	@Override
	public IPage<PositionVO> selectPositionPage(IPage<PositionVO> page, PositionVO position) {
	    if (StrUtil.isNotBlank(position.getQueryKey())) {
	        // Wraps the key for a contains-style LIKE match, e.g. "lab" becomes "%lab%".
	        position.setQueryKey("%"+position.getQueryKey()+"%");
        }
		return page.setRecords(baseMapper.selectPositionPage(page, position));
	}

    @Override
    public List getListByCategory(String category) {
        // A blank category is cached under "all" and its loader skips the category condition, so
        // the "all" entry holds every position.
        String key = StrUtil.isNotBlank(category) ? category : "all";
        List<Position> resList = CacheUtil.get(CacheConstant.POSITION_CACHE, CacheConstant.POSITION_LIST_CATEGORY_CACHE, key, () -> {
            return list(Wrappers.<Position>lambdaQuery().eq(StrUtil.isNotBlank(category), Position::getPositionCategory, category));
        });
        return resList;
    }

    @Override
    public List getListByCampus(Long campusId) {
        // A null campus is cached under "all" and its loader adds no campus condition.
        String key = campusId != null ? campusId.toString() : "all";
        List<Position> resList = CacheUtil.get(CacheConstant.POSITION_CACHE, CacheConstant.POSITION_LIST_CAMPUS_CACHE, key, () -> {
            return list(Wrappers.<Position>lambdaQuery().eq(campusId != null, Position::getPositionCampus, campusId));
        });
        return resList;
    }

    @Override
    public List getMyPositionsWithPublic(String category) {
        Long userId = SecureUtil.getUserId();
        Assert.notNull(userId, "用户身份获取失败");
        // Returns every public position plus the current user's own non-public positions, narrowed
        // to the given category when one is supplied. The result depends on the user, which is why
        // it is not cached.
        List<Position> resList = list(Wrappers.<Position>lambdaQuery().eq(Position::getPositionCategory, POSITION_CATEGORY_PUBLIC)
                .or(orWrapper -> orWrapper.ne(Position::getPositionCategory, POSITION_CATEGORY_PUBLIC).eq(StrUtil.isNotBlank(category), Position::getPositionCategory, category)
                        .eq(BasicEntity::getCreateUser, userId)));
        return resList;
    }

    @Override
    public List getPositionsByMyCampus(String category) {
        Long userId = AuthUtil.getUserId();
        Assert.notNull(userId, "用户身份获取失败");
        // The caller must be a student: the campus comes from the cached student record with the
        // same id as the user.
        Student student = BaseCache.getBaseStudentById(userId);
        Assert.notNull(student, "学生身份获取失败");
        // The cache key combines category and campus, e.g. "A-1". A blank campus matches only
        // positions whose campus is null, not all campuses.
        List<Position> resList = CacheUtil.get(CacheConstant.POSITION_CACHE, "list:category:campus:", StrUtil.format("{}-{}", category, student.getCampus()), () -> {
            return list(Wrappers.<Position>lambdaQuery().eq(Position::getPositionCategory, category).eq(StrUtil.isNotBlank(student.getCampus()), Position::getPositionCampus, student.getCampus()).isNull(StrUtil.isBlank(student.getCampus()), Position::getPositionCampus));
        });
        return resList;
    }

}
