/*
 * Manages the change types that student changes are filed under. List, page and detail reads add a
 * display string for the allowed application period. Saving checks a new code and name against the
 * retain_change_type business dictionary, and it freezes both on update. Deletion is refused while
 * any change reason or student change still refers to the type.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.StudentChange;
import com.drarara.basedata.entity.StudentChangeReason;
import com.drarara.basedata.entity.StudentChangeType;
import com.drarara.basedata.mapper.StudentChangeTypeMapper;
import com.drarara.basedata.service.IStudentChangeReasonService;
import com.drarara.basedata.service.IStudentChangeService;
import com.drarara.basedata.service.IStudentChangeTypeService;
import com.drarara.basedata.vo.StudentChangeTypeVO;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictBizCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 异动类型 服务实现类
 */
@Service
@AllArgsConstructor
public class StudentChangeTypeServiceImpl extends BasicServiceImpl<StudentChangeTypeMapper, StudentChangeType> implements IStudentChangeTypeService {

    private IStudentChangeReasonService changeReasonService;

    private IStudentChangeService studentChangeService;

    @Override
    public IPage<StudentChangeTypeVO> selectStudentChangeTypePage(IPage<StudentChangeTypeVO> page, StudentChangeTypeVO studentChangeType) {
	// Both the search key and the name filter are wrapped in % for fuzzy matching, which changes
	// the caller's VO.
	if (StrUtil.isNotBlank(studentChangeType.getQueryKey())){
            studentChangeType.setQueryKey("%"+studentChangeType.getQueryKey()+"%");
		}
        if (StrUtil.isNotBlank(studentChangeType.getChangeTypeName())){
            studentChangeType.setChangeTypeName("%"+studentChangeType.getChangeTypeName()+"%");
        }
        List<StudentChangeTypeVO> list = baseMapper.selectStudentChangeTypePage(page,studentChangeType);
        if(list.size()>0){
            list.forEach(vo->{
                // A type with isLimitDate "1" shows its start and end dates as two yyyy-MM-dd
                // values joined by "~". Every other value, null included, shows the 无限制 label.
                if("1".equals(vo.getIsLimitDate())){
                    vo.setApplyDateStr(DateUtil.format(vo.getStartDate(),"yyyy-MM-dd")+"~"+DateUtil.format(vo.getEndDate(),"yyyy-MM-dd"));
                }else{
                    vo.setApplyDateStr("无限制");
                }
            });
        }
        return page.setRecords(list);
    }

    @Override
    public StudentChangeTypeVO getOneDetail(StudentChangeType studentChangeType){
    // Returns null when no type matches, and in that case the date string is skipped.
    StudentChangeTypeVO detail = baseMapper.getOneDetail(studentChangeType);
        if(detail != null){
            if("1".equals(detail.getIsLimitDate())){
                detail.setApplyDateStr(DateUtil.format(detail.getStartDate(),"yyyy-MM-dd")+"~"+DateUtil.format(detail.getEndDate(),"yyyy-MM-dd"));
            }else{
                detail.setApplyDateStr("无限制");
            }
        }
        return detail;
    }

    @Override
    public R submitChangeType(StudentChangeType studentChangeType){
        // A null id means an insert. Any other id is treated as an edit of an existing row.
        if(studentChangeType.getId() == null){
            // Rejects a second type with the same code before the dictionary is checked.
            StudentChangeType entity = this.getOne(Wrappers.<StudentChangeType>lambdaQuery()
                    .eq(StudentChangeType::getChangeType, studentChangeType.getChangeType()));
            if(entity != null  ){
                return R.fail("异动类型已存在,不可重复新增!");
            }
            Map<String, String> changeTypeMap = DictBizCache.getKeyValueMap("retain_change_type");
            // The code must be a dictionary key, and the name must be some dictionary value.
            if(! changeTypeMap.containsKey(studentChangeType.getChangeType()) || !changeTypeMap.containsValue(studentChangeType.getChangeTypeName())){
                return R.fail("异动类型代码或名称有误!");
            }
            // The name must belong to this code. If code A maps to X and code B maps to Y,
            // submitting A with Y passes the check above but fails here.
            if(! changeTypeMap.get(studentChangeType.getChangeType()).equals(studentChangeType.getChangeTypeName())){
                return R.fail("异动类型代码和名称不符!");
            }
        }else{
            StudentChangeType entity = this.getById(studentChangeType.getId());
            if(entity == null){
                return R.fail("异动类型不存在!");
            }
            // An edit may change other fields, but the code and name must equal the stored ones.
            if(! entity.getChangeType().equals(studentChangeType.getChangeType()) || ! entity.getChangeTypeName().equals(studentChangeType.getChangeTypeName())){
                return R.fail("异动类型代码和异动类型名称不可修改!");
            }
        }
        // Wraps the boolean save result in a success or failure R.
        return R.status(this.saveOrUpdate(studentChangeType));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteById(Long id){
        StudentChangeType studentChangeType = this.getById(id);
        // Returns false for an unknown id rather than throwing.
        if( studentChangeType == null ){
            return false;
        }
        // Reasons are linked by the type's id, while student changes are linked by its code.
        // Either kind of reference blocks the delete.
        List<StudentChangeReason> changeReasonList = changeReasonService.getReasonListByTypeId(studentChangeType.getId());
        List<StudentChange> studentChangeList = studentChangeService.list(Wrappers.<StudentChange>lambdaQuery().eq(StudentChange::getChangeType, studentChangeType.getChangeType()));
        if( changeReasonList.size()>0 || studentChangeList.size()>0){
            return false;
        }
        return this.removeById(id);
    }

    @Override
    public List<StudentChangeTypeVO> getStuChangeTypeList(StudentChangeTypeVO studentChangeType) {
        // A null page makes the paged mapper query return all matches. The filters are not wrapped
        // in %, so they are passed exactly as given.
        List<StudentChangeTypeVO> list = baseMapper.selectStudentChangeTypePage(null, studentChangeType);

	    if(list.size()>0){
		    list.forEach(vo->{
			    if("1".equals(vo.getIsLimitDate())){
				    vo.setApplyDateStr(DateUtil.format(vo.getStartDate(),"yyyy-MM-dd")+"~"+DateUtil.format(vo.getEndDate(),"yyyy-MM-dd"));
			    }else{
				    vo.setApplyDateStr("无限制");
			    }
		    });
	    }
        return list;
    }
}
