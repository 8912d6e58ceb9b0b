/*
 * Data access for the links between floors and student administrators: single-link lookup, paged
 * listing and removal by floor, on top of the inherited CRUD.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.FloorsStuadmin;
import com.drarara.basedata.vo.FloorsStuadminVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生管理员楼层关联 Mapper 接口
 *
 */
public interface FloorsStuadminMapper extends BaseMapper<FloorsStuadmin> {

    FloorsStuadmin selectUserById(Long floor,Long stuadminId);

    /**
     * The IPage argument lets MyBatis-Plus paging apply, and the SQL reads filter fields under the
     * "query" prefix.
     */
    List<FloorsStuadminVO> floorStuPage(IPage<FloorsStuadminVO> page, @Param("query") FloorsStuadminVO floorsStuadmin);


    void deleteFloorStu(Long floorId);
}
