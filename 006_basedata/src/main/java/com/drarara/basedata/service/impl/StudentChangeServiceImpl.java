/*
 * Pages student change records for a query VO, turning a non-blank query key into a SQL LIKE
 * pattern before passing the page and filter to the mapper.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentChange;
import com.drarara.basedata.mapper.StudentChangeMapper;
import com.drarara.basedata.service.ISchoolCalendarService;
import com.drarara.basedata.service.IStudentChangeService;
import com.drarara.basedata.vo.StudentChangeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 异动记录表 服务实现类
 *
 */
@Service
public class StudentChangeServiceImpl extends BasicServiceImpl<StudentChangeMapper, StudentChange> implements IStudentChangeService {
    @Autowired
    private ISchoolCalendarService schoolCalendarService;

    @Override

    public IPage<StudentChangeVO> selectStudentChangePage(IPage<StudentChangeVO> page, StudentChangeVO studentChange) {
        if (StrUtil.isNotBlank(studentChange.getQueryKey())) {
            // The VO is changed in place, so a key "abc" becomes "%abc%"; passing the same VO
            // again would wrap it a second time.
            studentChange.setQueryKey("%" + studentChange.getQueryKey() + "%");
        }

        List<StudentChangeVO> list = baseMapper.selectStudentChangePage(page, studentChange);

        // Fills the caller's page with the mapper's rows and returns that page.
        return page.setRecords(list);
    }
}
