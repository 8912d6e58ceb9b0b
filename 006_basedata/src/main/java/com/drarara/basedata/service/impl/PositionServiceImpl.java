/*
 * Maintains position records: a paged search, lists filtered by category or by campus that are
 * served through a named cache, and the current user's list combined with the public positions.
 * The category and campus lists share the cache name basedata:position and differ only by key
 * prefix. The per-user list always goes straight to the database.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Position;
import com.drarara.basedata.mapper.PositionMapper;
import com.drarara.basedata.service.IPositionService;
import com.drarara.basedata.vo.PositionVO;

import java.util.List;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.SecureUtil;
import org.springframework.stereotype.Service;

/**
 * 服务实现类
 *
 */
@Service
public class PositionServiceImpl extends BasicServiceImpl<PositionMapper, Position> implements IPositionService {

    /**
     * Category value that marks a position as public and visible to every user.
     */
    private final String POSITION_CATEGORY_PUBLIC = "0"; // 职务大类，公共

    @Override
    public IPage<PositionVO> selectPositionPage(IPage<PositionVO> page, PositionVO position) {
        // Wraps a non-blank keyword in % wildcards, so abc becomes %abc%. The caller's VO is
        // changed in place, so passing the same object twice gives %%abc%%.
        if(StrUtil.isNotBlank(position.getQueryKey())){
            position.setQueryKey("%" + position.getQueryKey() + "%");
        }
        return page.setRecords(baseMapper.selectPositionPage(page, position));
    }

    @Override
    public List getListByCategory(String category) {
        // 以职务大类为二级缓存，运用三段式
        String key = StrUtil.isNotBlank(category) ? category : "all";
        // A blank category maps to the key all, and that key caches the unfiltered list. When the
        // cache has no entry, the lambda runs the query, and its result is stored under that key.
        List<Position> resList = (List) CacheUtil.get("basedata:position",
                "list:category:", key,
                () -> this.list(Wrappers.<Position>lambdaQuery()
                        .eq(StrUtil.isNotBlank(category), Position::getPositionCategory, category)));
        return resList;
    }

    @Override
    public List getListByCampus(Long campusId) {
        // 以校区id为二级缓存，运用三段式
        String key = campusId != null ? campusId.toString() : "all";
        // A null campus id maps to the key all, and that key caches every position. Otherwise the
        // key is the id as text, for example 12.
        List<Position> resList = (List) CacheUtil.get("basedata:position",
                "list:campus:", key,
                () -> this.list(Wrappers.<Position>lambdaQuery()
                        .eq(campusId != null, Position::getPositionCampus, campusId)));
        return resList;
    }

    @Override
    public List getMyPositionsWithPublic(String category) {
        // Hutool's Assert throws IllegalArgumentException when no logged-in user id is found.
        Long userId = SecureUtil.getUserId();
        Assert.notNull(userId, "用户身份获取失败");
        // 公共 or (用户 and 大类)
        List<Position> resList = this.list(Wrappers.<Position>lambdaQuery()
                .eq(Position::getPositionCategory, POSITION_CATEGORY_PUBLIC)
                .or(query ->
                        query.ne(Position::getPositionCategory, POSITION_CATEGORY_PUBLIC)
                        .eq(StrUtil.isNotBlank(category), Position::getPositionCategory, category)
                        .eq(Position::getCreateUser, userId)
                ));
        // The filter reads as public OR (not public AND matching category AND created by the
        // user). For category 2 it returns all public rows plus the user's own category-2 rows. A
        // blank category returns all public rows plus every non-public row the user created.
        return resList;
    }
}
