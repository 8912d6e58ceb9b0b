/*
 * Serves the user's work platform with role data, a page of notices and the current teaching week.
 * The notice query is told whether the TUTOR_NOTIFICATION table exists. The current week is found
 * by checking today's date against the current term's week ranges.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.mapper.WorkPlatformMapper;
import com.drarara.basedata.service.IWorkPlatformService;
import com.drarara.basedata.vo.WorkPlatformVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.mp.service.impl.BladeServiceImpl;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.stereotype.Service;

@Service
public class WorkPlatformServiceImpl extends BladeServiceImpl<WorkPlatformMapper, WorkPlatformVO> implements IWorkPlatformService {
    @Override
    public List<Map<String, Object>> getUserRole(Long userId) {
        return baseMapper.getUserRole(userId);
    }

    @Override
    public IPage<WorkPlatformVO> getWorkPlatformPage(IPage<WorkPlatformVO> page) {
        // Notices are listed for the logged-in user rather than a user id passed in.
        Long userId = SecureUtil.getUserId();
        Integer tabNum = baseMapper.checkHasTable("TUTOR_NOTIFICATION");
        int hasTable = 0;
        // A count above zero is turned into a 1 or 0 flag that the mapper query uses.
        if(tabNum>0){
            hasTable = 1;
        }
        return page.setRecords(baseMapper.getNoticeList(page,userId,hasTable));
    }

    @Override
    public Map<String, Object> getNowWeek() {
        // The term comes from BaseCache, and its year and term pick out the week rows.
        SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
        String schoolYear = nowSchoolTerm.getSchoolYear();
        String schoolTerm = nowSchoolTerm.getSchoolTerm();
        Map<String,Object> resultMap = new HashMap<>();
        resultMap.put("schoolYear",schoolYear);
        resultMap.put("schoolTerm",schoolTerm);
        // Dates and week number stay null when no week row covers today.
        resultMap.put("startDate",null);
        resultMap.put("endDate",null);
        resultMap.put("weekNum",null);
        List<Map<String,Object>> weekList = baseMapper.getWeekBySchoolTerm(schoolYear,schoolTerm);

        if(CollectionUtil.isNotEmpty(weekList)){
            // Dates as yyyy-MM-dd strings compare in date order, so today is kept when it falls
            // inclusively within a week's begin and end.
            weekList  = weekList.stream().filter(obj -> DateUtil.format(DateUtil.now(),"yyyy-MM-dd").compareTo(obj.get("WEEK_BEGIN_DATE").toString()) >= 0
                    && DateUtil.format(DateUtil.now(),"yyyy-MM-dd").compareTo(obj.get("WEEK_END_DATE").toString()) <= 0).collect(Collectors.toList());
            if(CollectionUtil.isNotEmpty(weekList)){
                // The first matching row is used if week ranges overlap; ZC holds the week number.
                resultMap.put("weekNum",weekList.get(0).get("ZC"));
                resultMap.put("startDate",weekList.get(0).get("WEEK_BEGIN_DATE"));
                resultMap.put("endDate",weekList.get(0).get("WEEK_END_DATE"));
            }
        }

        return resultMap;
    }


}
