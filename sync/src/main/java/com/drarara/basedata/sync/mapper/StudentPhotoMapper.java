package com.drarara.basedata.sync.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.sync.entity.StudentPhoto;

/**
 * 学生照片读取接口
 *
 */
public interface StudentPhotoMapper extends BaseMapper<StudentPhoto> {


}
